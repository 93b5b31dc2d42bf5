/*
 * Lists the selected group's cameras and opens the camera, demo, snapshot and snapshot detail
 * screens as pages of the parent CommunityFragment, at index 2 for the third page and 3 for the
 * fourth. The list is first filled from the local database, then refreshed from the server; a
 * successful response replaces that group's stored cameras and reloads the list. Each child screen
 * gets this fragment as its back-reference, and showBackView picks where to return from the
 * parent's current page. setFragment must be called before clicks or any show method, since they
 * all use the parent.
 */
package com.nornerel.maxim.view.fragment.home.Community.CCTV;

import android.os.Bundle;
import android.os.Handler;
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
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.CCTVManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CCTVAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class CCTVHomeFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    /**
     * Child screens are kept so deselectCCTV can stop playback and showBackView can refresh the
     * snapshot list.
     */
    private CCTVCameraFragment cctvCameraFragment;
    private CCTVCameraDemoFragment cctvCameraDemoFragment;
    private CCTVSnapshotFragment cctvSnapshotFragment;
    private CCTVSnapshotDetailFragment cctvSnapshotDetailFragment;
    private CommunityFragment fragment;
    private CCTVAdapter cctvAdapter;
    private MyDBHandler myDBHandler;

    private RecyclerView cctv_recyclerView;
    /**
     * One list instance is cleared and refilled by setupCCTV and handed to the adapter each time.
     */
    private ArrayList<CCTV> cctvs = new ArrayList<>();
    private TextView title_textView;
    private ImageButton back_imageButton, snapshot_imageButton;
    private ProgressBar loading_progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_cctv_home, container, false);
        mainActivity = (MainActivity) getActivity();
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initialView();
        // Runs after initialView has shown the cached list, so the spinner appears only when
        // nothing was cached.
        getCCTV();
        return mainView;
    }

    private void initialView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_banner_cctv, 0, 0);
        title_textView.setText(context.getString(R.string.cctv_cctv));
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        snapshot_imageButton = mainView.findViewById(R.id.toolbar_snapshot_imageButton);
        back_imageButton.setOnClickListener(this);
        snapshot_imageButton.setOnClickListener(this);
        loading_progressBar = mainView.findViewById(R.id.home_loading_progressBar);

        cctv_recyclerView = mainView.findViewById(R.id.home_cctv_recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        cctv_recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration otherItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        otherItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        cctv_recyclerView.addItemDecoration(otherItemDecoration);
        cctvAdapter = new CCTVAdapter();
        cctv_recyclerView.setAdapter(cctvAdapter);

        cctv_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, cctv_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so no camera screen opens for a touch that maps
                // to no item.
                if (position >= 0) {
                    CCTV cctv = cctvAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // This key must match the one CCTVCameraFragment reads in onCreateView.
                    bundle.putSerializable("cctv_camera_extra", cctv);
                    showCameraView(bundle);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        setupCCTV();
    }


    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;

            case R.id.toolbar_snapshot_imageButton:
                showSnapshotView();
                break;
        }
    }

    /**
     * A new camera fragment is built on every call and given its back-reference and arguments
     * before it is placed as the third page; hiding the bottom bar and switching to page 2 are
     * posted 200 ms later.
     */
    public void showCameraView(Bundle bundle) {
        cctvCameraFragment = new CCTVCameraFragment();
        cctvCameraFragment.setFragment(this);
        cctvCameraFragment.setArguments(bundle);
        fragment.changeThirdFragment(cctvCameraFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Follows the same steps as showCameraView, but with the demo fragment.
     */
    public void showCameraDemoView(Bundle bundle) {
        cctvCameraDemoFragment = new CCTVCameraDemoFragment();
        cctvCameraDemoFragment.setFragment(this);
        cctvCameraDemoFragment.setArguments(bundle);
        fragment.changeThirdFragment(cctvCameraDemoFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    public void showSnapshotView() {
        // Counts only the selected group's snapshots; with none, an info dialog is shown and no
        // page changes.
        int count = CCTVImageManager.getCCTVImagesAmount(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        if (count == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_emptySnapshot_title), context.getString(R.string.home_emptySnapshot_message));
        } else {
            cctvSnapshotFragment = new CCTVSnapshotFragment();
            cctvSnapshotFragment.setFragment(this);
            fragment.changeThirdFragment(cctvSnapshotFragment);
            // Unlike the camera screens, this leaves the bottom bar as it is.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.setCurrentItem(2);
                }
            }, 200);
        }
    }

    public void showSnapshotDetailView(Bundle bundle) {
        cctvSnapshotDetailFragment = new CCTVSnapshotDetailFragment();
        cctvSnapshotDetailFragment.setFragment(this);
        cctvSnapshotDetailFragment.setArguments(bundle);
        // The detail screen goes on the fourth page and is shown at index 3.
        fragment.changeFourthFragment(cctvSnapshotDetailFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(3);
            }
        }, 200);
    }

    /**
     * Page 1 returns to community home and page 2 to the CCTV view. Page 3 goes back to page 2,
     * restores the bottom bar and refreshes the snapshot list; any other page does nothing.
     */
    public void showBackView() {
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.showCCTVView();
        } else if (fragment.getCurrentItem() == 3) {
            mainActivity.showBottomBar(true);
            fragment.setCurrentItem(2);
            // The list is reloaded only when the snapshot fragment exists and is visible.
            if (cctvSnapshotFragment != null) {
                if (cctvSnapshotFragment.isVisible()) {
                    cctvSnapshotFragment.setupCctvImage();
                }
            }
        }
    }

    /**
     * Stops whichever camera screens have been created; their own null checks make repeated calls
     * harmless.
     */
    public void deselectCCTV() {
        LogManager.ShowLog("bc207_cctv ","stopping cctv");
        if (cctvCameraFragment != null) {
            LogManager.ShowLog("bc207_cctv ","stop cctv");
            cctvCameraFragment.stopCCTV();
        }
        if (cctvCameraDemoFragment != null) cctvCameraDemoFragment.stopCCTV();
    }

    private void setupCCTV() {
        // loadCCTVs fills the manager's list for the group and getCCTVs reads it back, so the
        // order of these calls matters.
        CCTVManager.loadCCTVs(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        cctvs.clear();
        cctvs.addAll(CCTVManager.getCCTVs());
        cctvAdapter.setData(cctvs);
    }

    private void getCCTV() {
        String accessToken = UserSettingManager.getUserSetting().getToken();
        String json = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured before the request so the response is stored under the group that was selected
        // when it was sent.
        final String communityID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().cctvList(context, accessToken, json, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The spinner shows only when there is no cached camera to display.
                if (cctvs.size() == 0) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                if (loading_progressBar.getVisibility() == View.VISIBLE) {
                    loading_progressBar.setVisibility(View.GONE);
                }

                StringToJson stringToJson = new StringToJson(result);
                // When the status is false, the cached list stays and no message is shown.
                if (stringToJson.getStatus()) {
                    // Deleting the group's rows before adding the new ones replaces the stored
                    // list, so cameras missing from the response disappear.
                    CCTVManager.deleteCCTV(myDBHandler, communityID);
                    for (CCTV cctv : stringToJson.getCCTV(communityID)) {
                        CCTVManager.addCCTV(myDBHandler, cctv);
                    }
                    setupCCTV();
                    // An empty list after a successful refresh gets an info dialog.
                    if (cctvs.size() == 0) {
                        AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.home_emptyCctv_message));
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_cctv ","show cctv list error " + StringToJson.getError(error));
                if (loading_progressBar.getVisibility() == View.VISIBLE) {
                    loading_progressBar.setVisibility(View.GONE);
                }
                // On a network error the server's error text is shown as a toast, and the cached
                // list is left unchanged.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
