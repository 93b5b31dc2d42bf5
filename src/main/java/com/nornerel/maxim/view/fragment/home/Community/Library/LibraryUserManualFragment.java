/*
 * Shows the selected group's user manuals as a list and refreshes them from the network each time
 * the view is created. Cached manuals are read from the database through UserManualManager and
 * shown first. The request's response then replaces the group's stored manuals, and the list is
 * reloaded from the database. Tapping a row sends its UserManual to the LibraryHomeFragment given
 * through setFragment, and the back button goes through that fragment's parent. The progress bar
 * is shown only while the list starts empty, and a request error shows a toast while keeping the
 * cached rows.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserManualManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.UserManualAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryUserManualFragment extends BaseFragment
{
    // View
    private View mainView;
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;

    // Adapter
    private UserManualAdapter userManualAdapter;

    // ArrayList
    private ArrayList<UserManual> userManuals;

    // Other
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    // Fragment
    private LibraryHomeFragment fragment;

    /**
     * The list is created once and then cleared and refilled in place by setupUserManual.
     */
    public LibraryUserManualFragment()
    {
        userManuals = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_usermanual, container, false);

        // requireNonNull throws if no activity is attached, and the cast assumes the host is
        // MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // The views and adapter from initialView must exist before getUserManual, whose callbacks
        // use them.
        initialView();
        getUserManual();
        return mainView;
    }

    private void initialView()
    {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_usermanual, 0, 0);
        title_textView.setText(mainActivity.getString(R.string.library_userManuals));

        loading_progressBar = mainView.findViewById(R.id.usermanual_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.usermanual_content_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(divider));
        content_recyclerView.addItemDecoration(dividerItemDecoration);

        userManualAdapter = new UserManualAdapter();
        content_recyclerView.setAdapter(userManualAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView,
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are skipped, so getItem only receives a real row
                        // index.
                        if(position >= 0)
                        {
                            UserManual userManual = userManualAdapter.getItem(position);
                            fragment.showViewerView(userManual);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        // Cached manuals appear immediately, before the network response.
        setupUserManual();
    }

    public void setFragment(LibraryHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View view)
    {
        // Unlike the other two library screens, this handler has no ClickUtil check, so every tap
        // on back is acted on.
        int id = view.getId();
        if (id == R.id.toolbar_back_imageButton) {
            fragment.getFragment().showBackView();
        }
    }

    private void setupUserManual()
    {
        // loadUserManuals must run before getUserManuals reads the loaded result. The group ID is
        // taken from the group selected at this moment.
        UserManualManager.loadUserManuals(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        userManuals.clear();
        userManuals.addAll(UserManualManager.getUserManuals());
        userManualAdapter.setData(userManuals);
    }

    private void getUserManual()
    {
        String userToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // The group ID is captured when the request is sent, so the callback deletes and stores
        // rows for that group.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryUserManual(context, userToken, credential, new ApiRequestListener<String>()
        {
            @Override
            public void onRequestStarted() throws Exception
            {
                super.onRequestStarted();

                // The bar appears only when no cached manuals are listed. For example, with 3
                // cached rows it stays hidden during the refresh.
                if(userManuals.size() == 0)
                    loading_progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception
            {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show user manual response " + response);

                // The bar is hidden only when onRequestStarted showed it.
                if(loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                StringToJson jsonParser = new StringToJson(response);
                // The delete and the parse both follow the group the request was sent for. All
                // of that group's rows are replaced, so an empty response leaves the list empty.
                UserManualManager.deleteUserManual(myDBHandler, groupID);
                // Each parsed manual is added to the database one at a time after the delete
                // above.
                for(UserManual userManual : jsonParser.getUserManual(groupID))
                    UserManualManager.addUserManual(myDBHandler, userManual);

                // The list is rebuilt from the database, so it shows only what was just stored.
                setupUserManual();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show user manual error " + error);

                if(loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                // The stored manuals are not touched here, so the list keeps its cached rows under
                // the error toast.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
