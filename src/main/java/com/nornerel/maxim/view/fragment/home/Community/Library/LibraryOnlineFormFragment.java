/*
 * Presents the selected group's online forms, drawing the list from the local database and
 * refreshing that database from the server. onCreateView sets up the views. initialView finishes
 * by showing any cached forms, and getOnlineForm then requests fresh ones. A successful reply
 * replaces the group's stored forms, and setupOnlineForm reloads the list from storage. Tapping a
 * form opens it through the parent LibraryHomeFragment, and the back button hands control to that
 * fragment's own parent.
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
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.OnlineFormManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.OnlineFormAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryOnlineFormFragment extends BaseFragment {

    //Variable Declaration
    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Provided by setFragment. Row taps and back taps use it directly, so it must be set before
     * the screen can be touched.
     */
    private LibraryHomeFragment fragment;
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;
    private OnlineFormAdapter onlineFormAdapter;
    /**
     * The adapter is given this same list each time setupOnlineForm clears and refills it. The
     * request callback uses its emptiness to decide on the spinner.
     */
    private ArrayList<OnlineForm> onlineForms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_onlineform, container, false);

        // Throws if the fragment is not attached, and requires the host to be a MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // initialView goes first so cached forms are already in onlineForms when getOnlineForm
        // checks for them.
        initialView();
        getOnlineForm();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_onlineforms, 0, 0);
        title_textView.setText(context.getString(R.string.library_onlineForms));

        // Shown only while a request runs on an empty list.
        loading_progressBar = mainView.findViewById(R.id.onlineform_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.onlineform_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.addItemDecoration(dividerItemDecoration);

        onlineFormAdapter = new OnlineFormAdapter();
        content_recyclerView.setAdapter(onlineFormAdapter);

        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Negative positions have no adapter item and are skipped.
                if (position >= 0) {
                    OnlineForm onlineForm = onlineFormAdapter.getItem(position);
                    fragment.showViewerView(onlineForm);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        setupOnlineForm();
    }

    public void setFragment(LibraryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Ignores the tap while ClickUtil reports a click event still in progress.
        if (ClickUtil.isClickEventRunning()) return;

        switch (view.getId()) {

            case R.id.toolbar_back_imageButton:
                // The back action goes to the LibraryHomeFragment's own parent fragment.
                fragment.getFragment().showBackView();
                break;

            default:
                break;
        }
    }

    private void setupOnlineForm() {
        // Loads forms for whichever group is selected now, then copies OnlineFormManager's result
        // into the field list.
        OnlineFormManager.loadOnlineForms(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        onlineForms.clear();
        onlineForms.addAll(OnlineFormManager.getOnlineForms());
        onlineFormAdapter.setData(onlineForms);
    }

    private void getOnlineForm() {
        String AuthToken = UserSettingManager.getUserSetting().getToken();
        String CredentialID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured by the callbacks, so the reply is saved under the group that was selected when
        // the request was sent.
        String GroupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryOnlineForm(context, AuthToken, CredentialID, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();

                // With cached forms no spinner appears and the old list stays until the reply.
                if (onlineForms.size() == 0) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show online form response " + response);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                StringToJson stringToJson = new StringToJson(response);

                // Deleting the group's stored forms first makes storage match the reply: 4 stored
                // and 1 returned leaves 1.
                OnlineFormManager.deleteOnlineForm(myDBHandler, GroupID);

                // Shadows the field. The displayed list is updated only by setupOnlineForm below.
                ArrayList<OnlineForm> onlineForms = stringToJson.getOnlineForm(GroupID);
                for (OnlineForm onlineForm : onlineForms) {
                    OnlineFormManager.addOnlineForm(myDBHandler, onlineForm);
                }

                setupOnlineForm();

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show online form error " + error);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                // No stored data is touched on error, so previously cached forms stay listed.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

}
