/*
 * Lists the meeting minutes of the selected group, showing the locally stored copy at once and
 * replacing it with the server's copy when a reply arrives. onCreateView inflates the layout and
 * calls initialView, which sets up the list and ends by reading cached minutes from the database.
 * getMeetingMinute then sends the request. A successful reply is written to the database for the
 * group, and the list is rebuilt from that database rather than from the response. Taps on a row
 * or on back are handed to the parent LibraryHomeFragment.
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
import com.nornerel.maxim.entity.nornerel.MeetingMinute;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.MeetingMinuteManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.LibraryMeetingMinuteAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryMeetingMinuteFragment extends BaseFragment {

    //Variable Declaration
    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Set through setFragment by the parent. Both the row-click handler and onClick use it
     * directly, so it must be set before the user can tap.
     */
    private LibraryHomeFragment fragment;
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;
    private LibraryMeetingMinuteAdapter libraryMeetingMinuteAdapter;
    /**
     * Shared with the adapter as the same instance on every refresh. An empty list at request
     * start is what makes the spinner appear.
     */
    private ArrayList<MeetingMinute> meetingMinutes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_meetingminute, container, false);

        // requireNonNull fails fast when the fragment is detached. The cast assumes the host is a
        // MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // The order matters: initialView loads cached minutes, and getMeetingMinute checks whether
        // that load found any before showing the spinner.
        initialView();
        getMeetingMinute();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        // Puts the banner drawable above the title text.
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_minutemeeting, 0, 0);
        title_textView.setText(context.getString(R.string.library_minutemeeting));

        loading_progressBar = mainView.findViewById(R.id.meetingMinute_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.meetingMinute_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // A missing divider drawable throws here rather than being passed on as null.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.addItemDecoration(dividerItemDecoration);

        libraryMeetingMinuteAdapter = new LibraryMeetingMinuteAdapter();
        content_recyclerView.setAdapter(libraryMeetingMinuteAdapter);

        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignores negative positions, which have no matching adapter item.
                if (position >= 0) {
                    MeetingMinute meetingMinute = libraryMeetingMinuteAdapter.getItem(position);
                    fragment.showViewerView(meetingMinute);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        setupMeetingMinute();
    }

    public void setFragment(LibraryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Drops the tap while ClickUtil says a click event is still running, guarding against
        // double taps.
        if (ClickUtil.isClickEventRunning()) return;

        switch (view.getId()) {

            case R.id.toolbar_back_imageButton:
                // Back is delegated to the parent of LibraryHomeFragment, not handled by
                // LibraryHomeFragment itself.
                fragment.getFragment().showBackView();
                break;

            default:
                break;
        }
    }

    private void setupMeetingMinute() {
        // Loads the minutes of the group selected at this moment, then replaces the field list's
        // contents with MeetingMinuteManager's result.
        MeetingMinuteManager.loadMeetingMinutes(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        meetingMinutes.clear();
        meetingMinutes.addAll(MeetingMinuteManager.getMeetingMinutes());
        libraryMeetingMinuteAdapter.setData(meetingMinutes);
    }

    private void getMeetingMinute() {
        String AuthToken = UserSettingManager.getUserSetting().getToken();
        String CredentialID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Read once per request. The callbacks keep this GroupID, so a reply is filed under the
        // group selected when the request was sent.
        String GroupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryMeetingMinute(context, AuthToken, CredentialID, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();

                // Shows the spinner only when no cached minutes exist. Otherwise the stale list
                // stays visible until the reply arrives.
                if (meetingMinutes.size() == 0) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show meeting minute form response " + response);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                StringToJson stringToJson = new StringToJson(response);

                // Clears the group's stored minutes first, so the database ends up holding exactly
                // the parsed reply: 5 stored and 4 returned leaves 4.
                MeetingMinuteManager.deleteMeetingMinute(myDBHandler, GroupID);

                // A local list that shadows the field. The on-screen list is refreshed only
                // through setupMeetingMinute.
                ArrayList<MeetingMinute> meetingMinutes = stringToJson.getMeetingMinute(GroupID);
                for (MeetingMinute meetingMinute : meetingMinutes) {
                    MeetingMinuteManager.addMeetingMinute(myDBHandler, meetingMinute);
                }

                // Rebuilds the list from the database, reading the group selected now.
                setupMeetingMinute();

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show contact form error " + error);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                // On error nothing is deleted, so the cached minutes remain shown.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
