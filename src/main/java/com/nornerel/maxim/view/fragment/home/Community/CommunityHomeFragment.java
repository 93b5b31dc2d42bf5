/*
 * Lists the community modules for the selected group, first from the local database and then
 * refreshed from the server. initialView wires a RecyclerView with drag reordering and fills it
 * through setupCommunityModule, which filters the stored modules by trial mode and group stage and
 * sorts them by position. getCommunityModule then replaces the group's client setting and module
 * rows and rebuilds the list. For facility, notice board and lobby modules it also refreshes their
 * data and asks any visible sibling screen in the parent CommunityFragment to redraw. The parent
 * must be set through setFragment before the view is created.
 */
package com.nornerel.maxim.view.fragment.home.Community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.CommunityModule;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.CommunityModuleManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.FacilityNoticeManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.smarthome.LobbyManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CommunityModuleAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class CommunityHomeFragment extends BaseFragment implements RecyclerItemTouchHelper.OnStartDragListener{
    private View mainView;
    private ImageButton back_imageButton;
    private ProgressBar loading_progressBar;
    private RecyclerView module_recyclerView;
    private CommunityModuleAdapter communityModuleAdapter;
    private ArrayList<CommunityModule> communityModules = new ArrayList<>();
    /**
     * Created in initialView around a RecyclerItemTouchHelper that wraps the adapter; onStartDrag
     * forwards drags to it.
     */
    private ItemTouchHelper itemTouchHelper;

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Parent container set by setFragment. onClick, the request callbacks and the adapter all
     * dereference it, so it must be set before onCreateView runs.
     */
    private CommunityFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_community_home, container, false);
        mainActivity = (MainActivity) getActivity();
        // requireNonNull throws NullPointerException right here if the fragment has no activity,
        // rather than later inside a database call.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        // initialView fills the list from the database first, so cached modules show while
        // getCommunityModule fetches fresh ones.
        initialView();
        getCommunityModule();
        return mainView;
    }

    public void initialView() {
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        back_imageButton.setOnClickListener(this);
        loading_progressBar = mainView.findViewById(R.id.home_loading_progressBar);
        module_recyclerView = mainView.findViewById(R.id.home_module_recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        module_recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the value fragment holds at this moment; a later setFragment call
        // changes only this field.
        communityModuleAdapter = new CommunityModuleAdapter(context, fragment, this);
        module_recyclerView.setAdapter(communityModuleAdapter);
        ItemTouchHelper.Callback callback = new RecyclerItemTouchHelper(communityModuleAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(module_recyclerView);

        setupCommunityModule();
    }

    public void setFragment(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public void onClick(View v) {
        // Ignores the click while ClickUtil reports another click event in progress.
        if (ClickUtil.isClickEventRunning())
            return;
        switch (v.getId()) {
            case R.id.home_back_imageButton:
                fragment.getFragment().showBackView();
                break;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    private void setupCommunityModule() {
        // Reloads the manager's cache for the selected group before reading it, so the list
        // reflects what the database holds now.
        CommunityModuleManager.loadCommunityModules(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        // The field list is cleared and refilled in place, so the adapter receives the same list
        // object each time.
        communityModules.clear();
        for (CommunityModule communityModule : CommunityModuleManager.getCommunityModules()) {
            // Trial mode shows every module. Otherwise stage 2 hides codes 018 and 021, stage 3
            // hides 019, and any other stage shows all.
            if (PreferenceManager.getTrialPreference(context)){
                communityModules.add(communityModule);
            }else{
                if(GroupManager.getSelectedGroup().getStage() == 2){
                    if(!communityModule.getCode().equals("018") && !communityModule.getCode().equals("021")){
                        communityModules.add(communityModule);
                    }
                }else if(GroupManager.getSelectedGroup().getStage() == 3){
                    if(!communityModule.getCode().equals("019")){
                        communityModules.add(communityModule);
                    }
                }else{
                    communityModules.add(communityModule);
                }
            }
        }
        // Sorts ascending by position: positions 3 and 1 give 3 - 1 = 2, so the module at position
        // 1 comes first.
        Collections.sort(communityModules, new Comparator<CommunityModule>() {
            @Override
            public int compare(final CommunityModule object1, final CommunityModule object2) {
                return object1.getPosition() - object2.getPosition();
            }
        });
        communityModuleAdapter.setData(communityModules);
    }

    public void refreshView() {
        // Redraws from the adapter's current data without reloading from the database.
        communityModuleAdapter.notifyDataSetChanged();
    }

    private void getCommunityModule() {
        final String userToken = UserSettingManager.getUserSetting().getToken();
        final String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final Group group = GroupManager.getSelectedGroup();
        RequestApi.getInstance().communityModule(context, userToken, credential, new ApiRequestListener<String>() {
            // Per-request flags recording which of the facility, notice board and lobby modules
            // the server returned; they decide which extra tables are refreshed.
            boolean isFacilityModuleExist, isNoticeBoardModuleExist, isLobbyModuleExist;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The spinner shows only when nothing is listed yet, so a cached list stays on
                // screen during a refresh.
                if (communityModules.size() == 0)
                    loading_progressBar.setVisibility(View.VISIBLE);
                isFacilityModuleExist = false;
                isNoticeBoardModuleExist = false;
                isLobbyModuleExist = false;
            }

            @Override
            public void onRequestCompleted(String string) throws Exception {
                super.onRequestCompleted(string);
                // The spinner is hidden before the status is checked, so a false status also ends
                // loading but leaves the database and the list untouched.
                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);
                final StringToJson stringToJson = new StringToJson(string);
                if (stringToJson.getStatus()) {
                    // The group's client setting is replaced: the old row is deleted, the parsed
                    // one is inserted, then it is loaded so the manager's copy matches.
                    ClientSetting clientSetting = stringToJson.getClientSetting(group.getGroupID());
                    ClientSettingManager.deleteClientSetting(myDBHandler, group.getGroupID());
                    ClientSettingManager.addClientSetting(myDBHandler, clientSetting);
                    ClientSettingManager.loadClientSetting(myDBHandler, group.getGroupID());

                    // Old module rows are removed before the server's list is inserted, so modules
                    // the server no longer returns disappear.
                    CommunityModuleManager.deleteCommunityModule(myDBHandler, group.getGroupID());
                    // This local list shadows the field; the field, which holds the list now on
                    // screen, is passed to the parser by its qualified name.
                    ArrayList<CommunityModule> communityModules = stringToJson.getCommunityModule(group.getGroupID(), CommunityHomeFragment.this.communityModules);
                    for (CommunityModule communityModule : communityModules) {
                        CommunityModuleManager.addCommunityModule(myDBHandler, communityModule);
                        switch (communityModule.getCode()) {
                            case "002":     /*facilities*/
                                isFacilityModuleExist = true;
                                break;
                            case "005":     /*notice_board*/
                                isNoticeBoardModuleExist = true;
                                break;
                            case "017":     /*lobby*/
                                isLobbyModuleExist = true;
                                break;
                        }
                    }
                    CommunityModuleManager.loadCommunityModules(myDBHandler, group.getGroupID());
                    // Rebuilds, filters and sorts the on-screen list from the freshly written rows
                    // and hands it to the adapter.
                    setupCommunityModule();

                    if (isFacilityModuleExist) {
                        // Facilities are keyed by the group's client code while notices use the
                        // group ID. Each table is emptied, refilled from the response and loaded
                        // back into its manager.
                        FacilityManager.deleteFacility(myDBHandler, group.getClientCode());
                        ArrayList<Facility> facilities = stringToJson.getFacility(group.getClientCode(), group.getGroupID());
                        for (Facility facility : facilities)
                            FacilityManager.addFacility(myDBHandler, facility);
                        FacilityManager.loadFacilities(myDBHandler);
                        // The facility screen redraws only if it exists and is visible; otherwise
                        // it is left as it is.
                        if(fragment.getFacilityHomeFragment() != null){
                            if(fragment.getFacilityHomeFragment().isVisible()){
                                fragment.getFacilityHomeFragment().setupFacility();
                            }
                        }

                        FacilityNoticeManager.deleteFacilityNotice(myDBHandler, group.getGroupID());
                        ArrayList<FacilityNotice> facilityNotices = stringToJson.getFacilityNotice(group.getGroupID());
                        for (FacilityNotice facilityNotice : facilityNotices)
                            FacilityNoticeManager.addFacilityNotice(myDBHandler, facilityNotice);
                        FacilityNoticeManager.loadFacilityNotices(myDBHandler, group.getGroupID());
                        if(fragment.getFacilityHomeFragment() != null){
                            if(fragment.getFacilityHomeFragment().isVisible()) {
                                fragment.getFacilityHomeFragment().setupFacilityNotice();
                            }
                        }
                    }
                    if (isNoticeBoardModuleExist) {
                        // Notice board data is fetched through the parent rather than taken from
                        // this response.
                        fragment.getInboxList();
                    }
                    if (isLobbyModuleExist) {
                        // Lobby rows follow the same delete, insert and load order for the group,
                        // and the lobby screen then redraws only if it exists and is visible.
                        LobbyManager.deleteLobby(myDBHandler, group.getGroupID());
                        ArrayList<Lobby> lobbies = stringToJson.getLobby(group.getGroupID());
                        for (Lobby lobby : lobbies)
                            LobbyManager.addLobby(myDBHandler, lobby);
                        LobbyManager.loadLobbies(myDBHandler, group.getGroupID());
                        if(fragment.getLobbyHomeFragment() != null) {
                            if (fragment.getLobbyHomeFragment().isVisible()) {
                                fragment.getLobbyHomeFragment().setupLobby();
                            }
                        }
                    }
                    stringToJson.getNextHubProjectDetails(context);
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) throws Exception {
                super.onRequestError(volleyError);
                // On error the list keeps whatever was loaded from the database. The spinner is
                // hidden, and the parsed error message is logged and shown as a toast.
                LogManager.ShowLog("bc207_community ", "show community module error " + StringToJson.getError(volleyError));
                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);
                ToastMaker.showToast(context, StringToJson.getError(volleyError));
            }
        });
    }
}
