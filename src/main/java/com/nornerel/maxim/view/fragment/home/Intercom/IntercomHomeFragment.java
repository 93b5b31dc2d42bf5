/*
 * Shows the intercom contact list for the selected group, first from the local database and then
 * refreshed from the server. onCreateView loads the stored contacts through
 * SipIntercomContactManager before building the list, so cached entries appear at once.
 * getIntercomData then requests fresh data. On a success status it replaces the group's stored
 * contacts and client setting, reloads both and hands the new list to the adapter. Tapping a
 * contact picks a call route from the client setting's call type, and toolbar and group-member
 * clicks are forwarded to the parent IntercomFragment, which setFragment must supply before any
 * click arrives.
 */
package com.nornerel.maxim.view.fragment.home.Intercom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomContactManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CallListAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class IntercomHomeFragment extends BaseFragment {

    //View
    private MainActivity mainActivity;
    /**
     * Parent fragment that places calls and switches views; it stays null until setFragment is
     * called, and every click handler here dereferences it.
     */
    private IntercomFragment fragment;
    private View mainView;
    private ImageButton callHistory_button, back_imageButton;
    private LinearLayout groupMember_linearLayout;

    private RecyclerView callList_recyclerView;
    private CallListAdapter callListAdapter;
    private ProgressBar loading_progressBar;

    //Data
    private MyDBHandler myDBHandler;
    /**
     * The reference is replaced by the manager's list on load and again on refresh, so the adapter
     * has to be given the new list through setData after a refresh.
     */
    private ArrayList<SipIntercomContact> sipIntercomContacts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_intercom_home, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // The cache is read before initialView so the adapter starts with stored contacts; the
        // size of this list also decides in onRequestStarted whether the spinner is shown.
        SipIntercomContactManager.loadSipIntercomContacts(myDBHandler,GroupManager.getSelectedGroup().getGroupID());
        sipIntercomContacts = SipIntercomContactManager.getSipIntercomContacts();

        initialView();
        getIntercomData();
        return mainView;
    }

    private void initialView(){
        // Toolbar section
        callHistory_button = mainView.findViewById(R.id.toolbar_callHistory_imageButton);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        callHistory_button.setVisibility(View.GONE);
        callHistory_button.setOnClickListener(this);
        back_imageButton.setOnClickListener(this);

        //Home section
        groupMember_linearLayout = mainView.findViewById(R.id.home_groupMember_linearLayout);
        groupMember_linearLayout.setOnClickListener(this);

        callList_recyclerView = mainView.findViewById(R.id.home_callList_recyclerView);
        callList_recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        callList_recyclerView.setLayoutManager(linearLayoutManager);

        callListAdapter = new CallListAdapter(this, sipIntercomContacts);
        callList_recyclerView.setAdapter(callListAdapter);
        callList_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, callList_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so getItem is only called with a real index.
                if (position>=0) {
                    SipIntercomContact item = callListAdapter.getItem(position);
                    final String phoneNumber = item.getPhoneNumber();

                    try {
                        //check preferred call type
                        String callType = ClientSettingManager.getClientSetting().getCallType();
                        switch (callType){
                            case "HYBRID":
                                AlertDialogBuilder.CallTypeSelectionDialog(context, fragment, item, phoneNumber);
                                break;

                            case "PHONE":
                                fragment.makePhoneCall(phoneNumber);
                                break;

                            default:
                                fragment.makeIntercomCall(item);
                                break;
                        }
                    }
                    catch (Exception e){
                        fragment.makeIntercomCall(item);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        loading_progressBar = mainView.findViewById(R.id.home_loading_progressBar);
    }

    public void setFragment(IntercomFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while ClickUtil reports one still being handled; the others are
        // routed by view id to the parent fragment.
        if(!ClickUtil.isClickEventRunning()) {
            final int id = v.getId();
            switch (id) {
                case R.id.home_groupMember_linearLayout: {
                    fragment.showGroupMemberView();
                    break;
                }

                case R.id.toolbar_back_imageButton:{
                    fragment.showBackView();
                    break;
                }

                case R.id.toolbar_callHistory_imageButton: {
                    fragment.showCallHistoryView();
                    break;
                }
            }
        }
    }

    /**
     * Appends two fixed demo contacts for the selected group to the in-memory list only; nothing
     * is written to the database and the adapter is not notified.
     */
    private void addDemoData(){
        sipIntercomContacts.add(new SipIntercomContact("-1", "Favourite", "0",
                "2019-12-04 00:00:00", "2019-12-04 00:00:00", "2", "",
                "1001", "1001", "maxim", "Guard House 1 (Demo)",
                GroupManager.getSelectedGroup().getGroupID()));
        sipIntercomContacts.add(new SipIntercomContact("-2", "Favourite", "0",
                "2019-12-04 00:00:00", "2019-12-04 00:00:00", "2", "",
                "1002", "1002", "maxim", "Guard House 2 (Demo)",
                GroupManager.getSelectedGroup().getGroupID()));
    }

    /**
     * Requests the group's intercom data with the user's token, the community credential of the
     * selected group and its community type ID.
     */
    private void getIntercomData(){
        String token = UserSettingManager.getUserSetting().getToken();
        String splitCredential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        Group group = GroupManager.getSelectedGroup();

        RequestApi.getInstance().intercomCommunityData(context, token, splitCredential, group.getGroupCommunityTypeID(), new ApiRequestListener<String>() {

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The spinner appears only when nothing was cached, so stored contacts stay
                // visible without it during a refresh.
                if (sipIntercomContacts.size()==0) loading_progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_intercom ","show intercom contact response " + response);
                // The spinner is hidden on completion as well as on error, whichever ends the
                // request.
                if (loading_progressBar.getVisibility()==View.VISIBLE) loading_progressBar.setVisibility(View.GONE);

                StringToJson stringToJson = new StringToJson(response);

                // When the status is false, the stored contacts and client setting are left
                // unchanged.
                if (stringToJson.getStatus()){

                    // The group's rows are replaced wholesale, so contacts the server no longer
                    // returns are dropped. loadSipIntercomContacts has to run after the inserts
                    // for getSipIntercomContacts to include them.
                    SipIntercomContactManager.deleteSipIntercomContact(myDBHandler, group.getGroupID());
                    for (SipIntercomContact sipIntercomContact : stringToJson.getIntercom(group.getGroupID())){
                        SipIntercomContactManager.addSipIntercomContact(myDBHandler, sipIntercomContact);
                    }
                    SipIntercomContactManager.loadSipIntercomContacts(myDBHandler,group.getGroupID());
                    sipIntercomContacts = SipIntercomContactManager.getSipIntercomContacts();
                    callListAdapter.setData(sipIntercomContacts);

                    //client setting
                    ClientSetting clientSetting = stringToJson.getClientSetting(group.getGroupID());
                    // The client setting is replaced in the same delete, add and reload order.
                    // Item clicks read ClientSettingManager.getClientSetting, so the next tap uses
                    // the new call type.
                    ClientSettingManager.deleteClientSetting(myDBHandler, group.getGroupID());
                    ClientSettingManager.addClientSetting(myDBHandler, clientSetting);
                    ClientSettingManager.loadClientSetting(myDBHandler, group.getGroupID());

                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_intercom ","show intercom contact error "+ error);
                // After an error the cached list stays on screen.
                if (loading_progressBar.getVisibility()==View.VISIBLE) loading_progressBar.setVisibility(View.GONE);
            }
        });

    }

}
