/*
 * Lists the other members of the currently selected group as intercom contacts and starts a call
 * when one is tapped. When the view is created it loads group members from the database and keeps
 * every member except the signed-in user and anyone with role "PENDING". Each kept member becomes
 * a SipIntercomContact whose extension number is the member's user ID. A tap chooses the call
 * method from the client setting's call type and hands the call to the parent IntercomFragment,
 * which also handles the back and call-history toolbar buttons.
 */
package com.nornerel.maxim.view.fragment.home.Intercom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CallListAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class IntercomGroupMemberFragment extends BaseFragment
{
    //<editor-fold desc="Declaration">

    private View mainView;

    private ImageButton back_imageButton;
    private ImageButton callHistory_imageButton;
    private TextView title_textView;

    private RecyclerView callList_recyclerView;
    private CallListAdapter callListAdapter;

    private MainActivity mainActivity;
    private IntercomFragment fragment;

    private MyDBHandler myDBHandler = null;
    /**
     * Contacts shown by the list; cleared and rebuilt in onCreateView before this same list object
     * is passed to the adapter's constructor.
     */
    private ArrayList<SipIntercomContact> sipIntercomContacts = new ArrayList<>();

    //</editor-fold>

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_intercom_groupmember, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // Members are reloaded from the database each time the view is created, then filtered for
        // the selected group's ID.
        GroupMemberManager.loadGroupMembers(myDBHandler);
        sipIntercomContacts.clear();
        ArrayList<GroupMember> groupMembers = GroupMemberManager.getGroupMember(GroupManager.getSelectedGroup().getGroupID());
        for (GroupMember groupMember : groupMembers)
        {
            // Skips the signed-in user's own entry and members whose role is still PENDING; every
            // other member of the group becomes a contact.
            if (!ProfileManager.getProfile().getUserID().equals(groupMember.getUserID()) && !groupMember.getRole().equals("PENDING"))
            {
                SipIntercomContact sipIntercomContact = new SipIntercomContact();
                sipIntercomContact.setID(groupMember.getUserID());
                sipIntercomContact.setIntercomTo(groupMember.getDisplayName());
                // The user ID doubles as the extension number: the tap handler later uses it to
                // look the member up again, and makeIntercomCall dials it.
                sipIntercomContact.setExtensionNo(groupMember.getUserID());
                sipIntercomContacts.add(sipIntercomContact);
            }
        }

        initialView();

        return mainView;
    }

    private void initialView()
    {
        callHistory_imageButton = mainView.findViewById(R.id.toolbar_callHistory_imageButton);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);

        // The call-history button is shown on this toolbar, and its taps reach onClick below.
        callHistory_imageButton.setVisibility(View.VISIBLE);

        callHistory_imageButton.setOnClickListener(this);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setOnClickListener(this);

        callList_recyclerView = mainView.findViewById(R.id.groupmember_callList_recyclerView);
        callList_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        callList_recyclerView.setLayoutManager(linearLayoutManager);
        callListAdapter = new CallListAdapter(this, sipIntercomContacts);
        callList_recyclerView.setAdapter(callListAdapter);
        callList_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, callList_recyclerView, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(final View view, final int position)
            {
                if (position >=0)
                {
                    SipIntercomContact sipIntercomContact = callListAdapter.getItem(position);
                    // Looks the member up again by user ID to get a phone number; when no member
                    // is found, the number stays an empty string.
                    GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, sipIntercomContact.getExtensionNo());
                    String phoneNumber = "";
                    if(groupMember != null)
                    {
                        phoneNumber = groupMember.getPhone();
                    }

                    try
                    {
                        String callType = ClientSettingManager.getClientSetting().getCallType();
                        // HYBRID lets the user choose in a dialog, PHONE dials the member's phone
                        // number, and any other value places an intercom call.
                        switch (callType)
                        {
                            case "HYBRID":
                                AlertDialogBuilder.CallTypeSelectionDialog(context, fragment, sipIntercomContact, phoneNumber);
                                break;
                            case "PHONE":
                                fragment.makePhoneCall(phoneNumber);
                                break;
                            default:
                                fragment.makeIntercomCall(sipIntercomContact);
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception in the try block, including a null call type reaching the
                        // switch, falls back to an intercom call.
                        fragment.makeIntercomCall(sipIntercomContact);
                    }
                }
            }

            @Override
            public void onLongClick(final View view, final int position)
            {

            }
        }));
    }

    public void setFragment(IntercomFragment fragment)
    {
        this.fragment = fragment;
    }

    public MyDBHandler getMyDBHandler()
    {
        return myDBHandler;
    }

    @Override
    public void onClick(View view)
    {
        // The tap is ignored while ClickUtil reports another click event still running.
        if (ClickUtil.isClickEventRunning())
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.toolbar_callHistory_imageButton:
                // This screen sits on pager page 1, so showCallHistoryView puts the history into
                // page 2 and moves there.
                fragment.showCallHistoryView();
                break;
            default:
                break;
        }
    }

}
