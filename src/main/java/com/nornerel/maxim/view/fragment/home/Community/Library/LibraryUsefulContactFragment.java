/*
 * Lists the selected group's useful contacts under two tabs, with a search box that narrows the
 * current tab by name. Selecting a tab clears the search, picks category 1 for the first tab and 2
 * for the other, and reloads usefulContacts from the database for that category. Typing builds
 * filteredUsefulContacts from usefulContacts and gives that subset to the adapter. On creation a
 * network request replaces the group's stored contacts, then the current tab is reloaded and the
 * current search text applied again. Request errors are only logged, and no progress bar is used.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UsefulContactManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.UsefulContactAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryUsefulContactFragment extends BaseFragment {
    // View
    private View mainView;
    private TextView title_textView;
    private ImageButton back_imageButton;
    private RecyclerView content_recyclerView;
    private EditText search_editText;
    private TabLayout tab_tabLayout;

    // Mediator
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabPosition(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // This runs after every edit, including the setText("") in setTabPosition. An empty string
        // lets every contact through.
        @Override
        public void afterTextChanged(Editable editable) {
            String searchText = editable.toString();
            filterUsefulContact(searchText);
        }
    };

    // Adapter
    private UsefulContactAdapter usefulContactAdapter;

    // ArrayList
    private ArrayList<UsefulContact> usefulContacts;
    /**
     * Holds the subset currently shown while a search applies. It is cleared and rebuilt on every
     * filter call.
     */
    private ArrayList<UsefulContact> filteredUsefulContacts;

    // Other
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * This is 0 until a tab is first selected. setupUsefulContact treats any value other than 2 as
     * category 1.
     */
    private int currentCategory;

    // Fragment
    private LibraryHomeFragment fragment;

    public LibraryUsefulContactFragment()
    {
        usefulContacts = new ArrayList<>();
        filteredUsefulContacts = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_usefulcontact, container, false);

        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();
        getUsefulContact();
        return mainView;
    }

    private void initialView()
    {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_usefulcontact, 0, 0);
        title_textView.setText(context.getString(R.string.library_usefulContacts));

        content_recyclerView = mainView.findViewById(R.id.usefulcontact_content_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        content_recyclerView.setLayoutManager(layoutManager);

        // The fragment field is read here, so setFragment must be called before the view is
        // created for the adapter to receive it.
        usefulContactAdapter = new UsefulContactAdapter(context, fragment);
        content_recyclerView.setAdapter(usefulContactAdapter);

        search_editText = mainView.findViewById(R.id.usefulcontact_search_editText);
        // search_editText must be set up before the tabs are added, because selecting a tab calls
        // setText on it.
        search_editText.addTextChangedListener(textWatcher);

        tab_tabLayout = mainView.findViewById(R.id.usefulcontact_tab_tabLayout);
        // The listener is registered before the tabs are added. Adding the first tab with selected
        // set to true then fires onTabSelected with position 0, which loads category 1 straight
        // away.
        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.library_management)), true);
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.library_committee)));
    }

    public void setFragment(LibraryHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View view)
    {
        if(ClickUtil.isClickEventRunning())
            return;

        int id = view.getId();
        if (id == R.id.toolbar_back_imageButton) {
            fragment.getFragment().showBackView();
        }
    }

    private void setTabPosition(int position)
    {
        // Clearing the text fires the watcher, which filters the old list with an empty string.
        // setupUsefulContact below then replaces the adapter data with the new category's full
        // list.
        search_editText.setText("");

        // Position 0 is the management tab, which maps to category 1. The committee tab at
        // position 1 maps to category 2.
        if(position == 0)
            currentCategory = 1;
        else
            currentCategory = 2;

        setupUsefulContact();
    }

    private void setupUsefulContact()
    {
        usefulContacts.clear();
        // The group ID is read at call time. An unset or unknown category falls back to category
        // 1, as for the initial value 0.
        switch(currentCategory)
        {
            case 1:
                usefulContacts.addAll(UsefulContactManager.getUsefulContacts(myDBHandler, 1, GroupManager.getSelectedGroup().getGroupID()));
                break;

            case 2:
                usefulContacts.addAll(UsefulContactManager.getUsefulContacts(myDBHandler, 2, GroupManager.getSelectedGroup().getGroupID()));
                break;

            default:
                usefulContacts.addAll(UsefulContactManager.getUsefulContacts(myDBHandler, 1, GroupManager.getSelectedGroup().getGroupID()));
                break;
        }

        // The full list is shown because the search text was cleared just before this call.
        usefulContactAdapter.setData(usefulContacts);
    }

    private void filterUsefulContact(String searchText)
    {
        filteredUsefulContacts.clear();
        for(UsefulContact usefulContact : usefulContacts)
        {
            // The match is a case-insensitive substring test. For example, a search for "ann"
            // matches a contact named "Joanna".
            if(usefulContact.getName().toLowerCase().contains(searchText.toLowerCase()))
                filteredUsefulContacts.add(usefulContact);
        }

        // From here the adapter shows the filtered list rather than usefulContacts, until the next
        // setupUsefulContact call.
        usefulContactAdapter.setData(filteredUsefulContacts);
    }

    private void getUsefulContact()
    {
        String userToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String communityID = GroupManager.getSelectedGroup().getGroupID();

        // The response fills the stored contacts for both categories, whichever tab is selected at
        // the time.
        RequestApi.getInstance().libraryManagementContact(context, userToken, credential, new ApiRequestListener<String>()
        {
            @Override
            public void onRequestCompleted(String response) throws Exception
            {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show useful contact response " + response);

                StringToJson jsonParser = new StringToJson(response);
                // All stored contacts for the community are replaced. An empty response leaves
                // both tabs empty.
                UsefulContactManager.deleteUsefulContact(myDBHandler, communityID);
                for(UsefulContact usefulContact : jsonParser.getUsefulContact(communityID))
                    UsefulContactManager.addUsefulContact(myDBHandler, usefulContact);

                // The current tab is reloaded first and the search text applied afterwards. This
                // way a search typed while the request was pending still narrows the fresh list.
                setupUsefulContact();
                filterUsefulContact(search_editText.getText().toString());
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                // On error the cached contacts stay on screen. The user is shown no message.
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show useful contact error " + error);
            }
        });
    }
}
