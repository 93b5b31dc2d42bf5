/*
 * Shows the selected group's construction stages in a list split into current and completed tabs,
 * and drives the pager of the hosting CommunityFragment to open attachment, gallery, viewer and
 * slider pages. onCreateView builds the views and then requests construction info from the server.
 * On a response it replaces the group's stored constructions and attachments in the local
 * database, and on success or failure it reloads from the database, so stored rows are still shown
 * when the request fails. The tab listener sets isCurrent and refilters the list. setFragment must
 * be called before any navigation method, and setIsArchived before onCreateView for it to affect
 * the tabs.
 */
package com.nornerel.maxim.view.fragment.home.Community.Construction;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.entity.nornerel.Construction;
import com.nornerel.maxim.manager.nornerel.AttachmentManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.ConstructionManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.ConstructionStageAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

import java.util.ArrayList;
import java.util.Objects;

public class ConstructionHomeFragment extends BaseFragment {

    private View mainView;

    private MainActivity mainActivity;

    private TextView title_textView;

    private ImageButton back_imageButton, action_imageButton;

    /**
     * Child pages are created on demand by the show methods, and each call replaces the previous
     * instance; the viewer reference is kept so showBackView can stop its media.
     */
    private ConstructionAttachmentFragment constructionAttachmentFragment;
    private ConstructionGalleryFragment constructionGalleryFragment;
    private ConstructionViewerFragment constructionViewerFragment;
    private ConstructionSliderFragment constructionSliderFragment;

    /**
     * Hosting fragment whose pager is navigated; positions 2 and 3 hold the pages swapped in by
     * changeThirdFragment and changeFourthFragment.
     */
    private CommunityFragment fragment;
    private ConstructionStageAdapter constructionStageAdapter;

    /**
     * All constructions for the selected group as loaded from the database; filteredConstructions
     * is the subset shown for the selected tab and is the list getRootUrl reads.
     */
    private ArrayList<Construction> constructions = new ArrayList<>();
    private ArrayList<Construction> filteredConstructions = new ArrayList<>();

    private RecyclerView content_recyclerView;

    private TabLayout tab_tabLayout;

    private MyDBHandler myDBHandler;

    /**
     * isArchived picks the tab set in initView; isCurrent picks which statuses filterConstruction
     * keeps and is rewritten on every tab selection.
     */
    private boolean isArchived = false, isCurrent = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_construction_home, container, false);

        // requireNonNull makes a detached fragment fail here with a NullPointerException rather
        // than later.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());

        myDBHandler = mainActivity.myDBHandler();

        initView();
        // Runs after initView because the response callbacks filter into the adapter created
        // there.
        getConstructionInfo();

        return mainView;
    }

    private void initView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.construction_construction));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);

        action_imageButton = mainView.findViewById(R.id.toolbar_action_imageButton);
        action_imageButton.setVisibility(View.VISIBLE);
        action_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_gallery_v2));

        back_imageButton.setOnClickListener(this);
        action_imageButton.setOnClickListener(this);

        content_recyclerView = mainView.findViewById(R.id.home_content_recyclerView);
        LinearLayoutManager linearLayoutManagerPast = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManagerPast);

        constructionStageAdapter = new ConstructionStageAdapter(context, this);
        content_recyclerView.setAdapter(constructionStageAdapter);

        tab_tabLayout = mainView.findViewById(R.id.home_tab_tabLayout);
        // The listener is attached before the tabs are added, so adding the first tab with
        // selected set to true fires onTabSelected and filters the still empty list once.
        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // An archived view gets a single completed tab at position 0; otherwise position 0 is
        // current and position 1 is completed.
        if (isArchived) {
            tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.construction_completed)), true);
        } else {
            tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.construction_current)), true);
            tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.construction_completed)));
        }

    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Example: not archived with tab 1 selected gives isCurrent false; archived with tab 0
            // selected also gives false, because its only tab is the completed one.
            if (tab.getPosition() == 0) {
                if (isArchived) {
                    isCurrent = false;
                } else {
                    isCurrent = true;
                }
            } else {
                isCurrent = false;
            }

            filterConstruction();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public void setFragment(CommunityFragment activityFragment) {
        this.fragment = activityFragment;
    }

    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    /**
     * Returns the root URL of the first construction in the shown list; on an empty list get
     * throws, the exception is caught, and the empty string is returned. Viewer pages put this
     * value in front of attachment paths.
     */
    public String getRootUrl() {
        String rootUrl = "";
        try {
            rootUrl = filteredConstructions.get(0).getRootUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootUrl;
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while ClickUtil reports another click in progress is dropped, so a
        // quick double tap does not open two pages.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                showBackView();
                break;

            case R.id.toolbar_action_imageButton:
                showGalleryView();
                break;
        }
    }

    private void setupConstruction() {
        // Reads the stored constructions and attachments for the currently selected group from the
        // database and pairs them; this is the only place constructions is filled.
        ConstructionManager.loadConstructions(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        AttachmentManager.loadAttachments(myDBHandler, GroupManager.getSelectedGroup().getGroupID());

        constructions.clear();
        constructions.addAll(ConstructionManager.getConstructionWithAttachments(AttachmentManager.getAttachments()));

        // An empty result shows the empty dialog instead of filtering, so the adapter keeps the
        // data it was last given.
        if (constructions.size() > 0) {
            filterConstruction();
        } else {
            AlertDialogBuilder.ConstructionEmptyDialog(context, this);
        }
    }

    private void filterConstruction() {
        // Rebuilt from constructions on every call and passed to the adapter as a whole.
        filteredConstructions.clear();
        for (Construction construction : constructions) {
            // Status 0 and 1 count as current, status 2 as completed
            if (isCurrent) {
                if (construction.getStatus() == 0 || construction.getStatus() == 1) {
                    filteredConstructions.add(construction);
                }
            } else {
                if (construction.getStatus() == 2) {
                    filteredConstructions.add(construction);
                }
            }
        }

        constructionStageAdapter.setData(filteredConstructions);
    }

    public void showBackView() {
        // Back moves one pager level up: from 1 to the community home, from 2 to 1, and from 3 to
        // 2; any other position does nothing.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.setCurrentItem(1);
        } else if (fragment.getCurrentItem() == 3) {

            // Only the most recently opened viewer is stopped, and the reference is null until
            // showViewerView has run.
            if (constructionViewerFragment != null) {
                constructionViewerFragment.stopMedia();
            }

            fragment.setCurrentItem(2);
        }
    }

    public void showAttachmentView(final Bundle bundle) {
        // A new page is built on each call with the bundle as its arguments and installed as the
        // pager's third page; the move to position 2 is posted through a Handler to run 200 ms
        // later.
        constructionAttachmentFragment = new ConstructionAttachmentFragment();
        constructionAttachmentFragment.setFragment(this);
        constructionAttachmentFragment.setArguments(bundle);
        fragment.changeThirdFragment(constructionAttachmentFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    public void showGalleryView() {
        // Same pattern as showAttachmentView, but the gallery page gets no arguments.
        constructionGalleryFragment = new ConstructionGalleryFragment();
        constructionGalleryFragment.setFragment(this);
        fragment.changeThirdFragment(constructionGalleryFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    public void showViewerView(final Bundle bundle) {
        // Installs the page as the pager's fourth page and moves to position 3; the reference is
        // kept so showBackView can call stopMedia on it.
        constructionViewerFragment = new ConstructionViewerFragment();
        constructionViewerFragment.setFragment(this);
        constructionViewerFragment.setArguments(bundle);
        fragment.changeFourthFragment(constructionViewerFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(3);
            }
        }, 200);
    }

    public void showSliderView(final Bundle bundle) {
        // Same as showViewerView but for the image slider, whose reference is not used to stop
        // media.
        constructionSliderFragment = new ConstructionSliderFragment();
        constructionSliderFragment.setFragment(this);
        constructionSliderFragment.setArguments(bundle);
        fragment.changeFourthFragment(constructionSliderFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(3);
            }
        }, 200);
    }

    private void getConstructionInfo() {
        // The token, credential type and ID sent with the request come from the user settings and
        // the currently selected group.
        String token = UserSettingManager.getUserSetting().getToken();
        String type = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String id = GroupManager.getSelectedGroup().getID();

        // Captured once, so the callback deletes and inserts rows under the group that was
        // selected when the request was made.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().constructionInfo(context, token, type, id, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_construction ", "show construction info response " + response);

                StringToJson json = new StringToJson(response);

                // Old rows for the group are deleted before the new ones are added, so
                // constructions removed on the server also disappear locally; a response that
                // parses to no constructions leaves the group empty.
                ConstructionManager.deleteConstruction(myDBHandler, groupID);
                AttachmentManager.deleteAttachment(myDBHandler, groupID);

                ArrayList<Construction> constructions = json.getConstructionInfo(groupID);
                for (Construction construction : constructions) {
                    ConstructionManager.addConstruction(myDBHandler, construction);

                    // Attachments are stored separately and joined back to their constructions by
                    // setupConstruction through getConstructionWithAttachments.
                    for (Attachment attachment : construction.getAttachments()) {
                        AttachmentManager.addAttachment(myDBHandler, attachment);
                    }
                }

                // Reloads from the database instead of using the parsed list, so both callbacks
                // share one display path.
                setupConstruction();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_construction ", "show construction info error " + StringToJson.getError(error));

                // On error the group's stored rows are left untouched and shown as they are.
                setupConstruction();
            }
        });
    }
}
