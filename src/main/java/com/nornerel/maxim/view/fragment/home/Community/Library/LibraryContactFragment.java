/*
 * Shows the selected group's library contacts as a list, filled first from the local database and
 * then refreshed from the server. onCreateView builds the toolbar and list in initialView, which
 * loads the cached rows through setupContact, then starts the network request in getContact. A
 * successful response replaces the group's stored contacts and reloads the list from the database.
 * A tapped row goes to the parent LibraryHomeFragment's viewer, and the back button goes back
 * through the community fragment, so setFragment must be called before any click.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Contact;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.ContactManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.LibraryContactAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryContactFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Parent library screen, used for row taps and back navigation; it stays null until
     * setFragment is called.
     */
    private LibraryHomeFragment fragment;

    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;

    private LibraryContactAdapter libraryContactAdapter;

    /**
     * Backing list passed to the adapter, cleared and refilled on each reload; its size decides
     * whether the loading bar appears when a request starts.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_contact, container, false);
        mainActivity = (MainActivity) getActivity();
        // requireNonNull throws at once if the fragment has no activity, instead of failing later
        // at the first database call.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        // initialView must run before getContact so the cached rows are already in contacts when
        // the start callback checks whether the list is empty.
        initialView();
        getContact();
        return mainView;
    }

    private void initialView(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.image_banner_usefulcontact,0,0);
        title_textView.setText(context.getString(R.string.library_usefulContacts));

        loading_progressBar = mainView.findViewById(R.id.contact_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.contact_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // ContextCompat.getDrawable can return null; requireNonNull turns that into an immediate
        // NullPointerException.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.addItemDecoration(dividerItemDecoration);
        libraryContactAdapter = new LibraryContactAdapter();
        content_recyclerView.setAdapter(libraryContactAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so getItem is called only with a non-negative
                // index.
                if (position >= 0){
                    Contact contact = libraryContactAdapter.getItem(position);
                    // Hands the tapped Contact to the parent, which passes it to the viewer as a
                    // serializable argument.
                    fragment.showViewerView(contact);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Fills the list from the database before any network call, so the selected group's cached
        // contacts show at once.
        setupContact();
    }

    /**
     * Must be called before the view receives clicks, because both the row tap and the back button
     * dereference this field.
     */
    public void setFragment(LibraryHomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil reports an earlier click event still running.
        if (ClickUtil.isClickEventRunning())
            return;

        if (v.getId() == R.id.toolbar_back_imageButton){
            // Back goes to the community fragment's showBackView, not to
            // LibraryHomeFragment.showBackView.
            fragment.getFragment().showBackView();
        }
    }

    //SETUP ADAPTER
    private void setupContact(){
        // Loads the group's rows into ContactManager, then copies them into contacts; the same
        // ArrayList instance is passed to setData on every reload.
        ContactManager.loadContacts(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        contacts.clear();
        contacts.addAll(ContactManager.getContacts());
        libraryContactAdapter.setData(contacts);
    }

    //API CALL
    private void getContact(){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured once before the request, so the response is stored under the group selected at
        // request time; setupContact still reads whichever group is selected when it runs.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryUsefulContact(context, token, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The spinner appears only when nothing came from the database; with cached rows
                // the refresh runs without it.
                if (contacts.size() == 0){
                    loading_progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show contact form response " + response);
                if (loading_progressBar.getVisibility() == View.VISIBLE){
                    loading_progressBar.setVisibility(View.GONE);
                }
                StringToJson stringToJson = new StringToJson(response);
                // The group's stored contacts are deleted before the parsed ones are inserted, so
                // rows missing from the response do not survive; an empty response leaves the
                // group with no contacts.
                ContactManager.deleteContact(myDBHandler, groupID);
                ArrayList<Contact> contactList = stringToJson.getLibraryContact(groupID);
                for (Contact contact:contactList){
                    ContactManager.addContact(myDBHandler, contact);
                }
                // Reloads from the database rather than using contactList directly, so the list
                // shows what was stored.
                setupContact();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show contact form error " + error);
                if (loading_progressBar.getVisibility() == View.VISIBLE){
                    loading_progressBar.setVisibility(View.GONE);
                }
                // On failure the current list is kept; only the spinner is hidden and the error
                // text is shown as a toast.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
