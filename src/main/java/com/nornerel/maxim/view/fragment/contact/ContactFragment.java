/*
 * Shows a full-screen dialog for choosing contacts to invite into a group and for sending that
 * invitation. onCreateDialog reads the contact type and the already-invited contacts from the
 * arguments, and onCreateView reads the group; initialView then builds a one-page tab pager and
 * gives both child pages a back reference to this dialog. Children report a tap through
 * doneSelect, which either toasts "already invited" or returns the contact to the target fragment.
 * The checkUser and findUser background tasks overwrite the shared userContacts list and pass
 * results to a child, and the invite button sends that same list.
 */
package com.nornerel.maxim.view.fragment.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.MobileContact;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.util.facade.facadeSmartFamily.SmartFamilyFacade;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends DialogFragment implements View.OnClickListener {
    private View mainView;
    /**
     * Replaced wholesale by whichever of Check_User or Find_User ran last, and written on their
     * background thread. The invite button refuses to send while it is empty, and sendInvitation
     * sends every entry in it.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>(); //contain all of contacts data
    /**
     * Starts as an empty list in onCreateDialog, so doneSelect can loop over it even when no
     * invited list was passed in.
     */
    private ArrayList<UserContact> invitedUserContacts; //contain all existing group members
    private com.nornerel.maxim.entity.nornerel.Group group;
    private ContactNotExistFragment contactNotExistFragment;
    private ContactExistFragment contactExistFragment;

    /**
     * Set true just before the tabs are wired and consumed by the first onTabReselected call, so
     * that first call applies the tab styling exactly once.
     */
    private boolean isFirstTimeSetup;
    /**
     * Read from "contact_type_extra" and switched on in initialView, so it must be supplied in the
     * arguments before the view is created.
     */
    private String contactType;

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private TextView title_textView;
    private TabLayout tab_tabLayout;
    private ViewPager content_viewPager;
    private CharSequence[] title;
    private Fragment[] fragment;
    private Button invite_button;
    private Button cancel_button;


    /**
     * Hides the dialog title bar, then copies the optional arguments into fields. Any exception
     * raised while reading them is printed, and the defaults are kept.
     */
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        invitedUserContacts = new ArrayList<>();
        if (getArguments() != null) {
            try {
                if (getArguments().getString("contact_type_extra") != null) {
                    contactType = getArguments().getString("contact_type_extra");
                }
                if (getArguments().getSerializable("contact_invited_extra") != null) {
                    invitedUserContacts = (ArrayList<UserContact>) getArguments().getSerializable("contact_invited_extra");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * Sizes the dialog window to fill the screen with a transparent background. It is applied in
     * onStart, once the dialog exists, so only the inflated layout's own background is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The two-argument inflate attaches the view to container whenever container is non-null.
        mainView = inflater.inflate(R.layout.fragment_contact_home, container);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        // Requires the "group_info_extra" argument. sendInvitation uses this group for the request
        // ID and for replacing local member rows.
        group = (com.nornerel.maxim.entity.nornerel.Group) getArguments().getSerializable("group_info_extra");

        initialView();

        return mainView;
    }

    /*init the xml elements*/
    private void initialView() {
        title_textView = mainView.findViewById(R.id.home_title_textView);

        cancel_button = mainView.findViewById(R.id.home_cancel_button);
        cancel_button.setOnClickListener(this);

        invite_button = mainView.findViewById(R.id.home_invite_button);
        invite_button.setOnClickListener(this);

        tab_tabLayout = mainView.findViewById(R.id.home_tab_tabLayout);
        contactNotExistFragment = new ContactNotExistFragment();
        contactExistFragment = new ContactExistFragment();
        // Gives both children a reference to this dialog so they can call doneSelect, findUser and
        // similar methods back.
        contactNotExistFragment.setFragment(this);
        contactExistFragment.setFragment(this);

        RelativeLayout tabView_phoneBook = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.content_tab_contact, null);
        TextView textView_phoneBook = tabView_phoneBook.findViewById(R.id.tab_label_textView);
        textView_phoneBook.setText(getString(R.string.contact_phoneBook));

        textView_phoneBook.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_miniphonebook, 0, 0, 0);

        RelativeLayout tabView2 = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.content_tab_contact, null);
        TextView textView2 = tabView2.findViewById(R.id.tab_label_textView);
        textView2.setText(getString(R.string.contact_inputNewEmail));

        // All four branches build the same single page (contactExistFragment) and a single tab
        // using tabView2; only the title text differs. For example, "add buyer" shows
        // contact_inviteBuyer, and any unrecognised value falls to default with contact_addMember.
        String temp = this.contactType;
        switch (temp) {
            case "add member":
                title_textView.setText(getString(R.string.contact_addMember));

                title = new CharSequence[]{getString(R.string.contact_existingUser)};
                fragment = new Fragment[]{contactExistFragment};
                tab_tabLayout.addTab(tab_tabLayout.newTab().setCustomView(tabView2));
                break;
            case "add buyer":
                title_textView.setText(getString(R.string.contact_inviteBuyer));

                title = new CharSequence[]{getString(R.string.contact_existingUser)};
                fragment = new Fragment[]{contactExistFragment};
                tab_tabLayout.addTab(tab_tabLayout.newTab().setCustomView(tabView2));
                break;
            case "add tenant":
                title_textView.setText(getString(R.string.contact_inviteTenant));

                title = new CharSequence[]{getString(R.string.contact_existingUser)};
                fragment = new Fragment[]{contactExistFragment};
                tab_tabLayout.addTab(tab_tabLayout.newTab().setCustomView(tabView2));
                break;
            default:
                title_textView.setText(getString(R.string.contact_addMember));

                title = new CharSequence[]{getString(R.string.contact_existingUser)};
                fragment = new Fragment[]{contactExistFragment};
                tab_tabLayout.addTab(tab_tabLayout.newTab().setCustomView(tabView2));
                break;
        }

        // Must be set before the listener is added and tab 0 is selected, because that select
        // arrives as a reselect.
        isFirstTimeSetup = true;
        // The page count is title.length, which is 1 in every branch. The child fragment manager
        // is used so the pages belong to this dialog.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), title, title.length, fragment);
        content_viewPager = mainView.findViewById(R.id.home_content_viewPager);
        content_viewPager.setAdapter(adapter);

        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // TabLayout already marks the first tab added as selected, and the listener is attached
        // afterwards. Calling select() here therefore fires onTabReselected, not onTabSelected,
        // and isFirstTimeSetup lets that first reselect apply setTabPosition.
        Objects.requireNonNull(tab_tabLayout.getTabAt(0)).select();
    }

    /**
     * Cancel closes the dialog. Invite shows an info dialog when userContacts is empty and
     * otherwise sends the whole list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.home_cancel_button:
                getDialog().dismiss();
                break;
            case R.id.home_invite_button:
                if (userContacts.size() == 0) {
                    AlertDialogBuilder.GeneralInfoDialog(getContext(), "",
                            getContext().getString(R.string.group_invalidInvitedMember_message));
                } else {
                    sendInvitation();
                }
                break;
        }
    }


    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabPosition(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Only the first reselect, which comes from the setup in initialView, does any work.
            // Later taps on the current tab are ignored.
            if (isFirstTimeSetup) {
                isFirstTimeSetup = false;
                setTabPosition(tab.getPosition());
            }
        }
    };

    /*show the selected position of tab selected*/
    private void setTabPosition(int position) {
        // Moves the pager to the page, then hides the "unselected" overlay on the chosen tab and
        // shows it on all the others. Each tab was added with a custom view, so getCustomView is
        // non-null here.
        content_viewPager.setCurrentItem(position);

        for (int i = 0; i < tab_tabLayout.getTabCount(); i++) {
            if (i == position) {
                tab_tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_unselected_view).setVisibility(View.GONE);
            } else {
                tab_tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_unselected_view).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats a contact as already invited when a non-empty user ID or a non-empty email matches an
     * invited entry. For example, an invited entry with user ID "" and email "A" matches a
     * candidate with email "A", while two empty IDs never match. Otherwise the contact goes into
     * the activity's Intent, is delivered to the target fragment with RESULT_OK, and the dialog
     * closes. A target fragment must have been set.
     */
    public void doneSelect(UserContact userContact) {
        boolean isInvited = false;
        for (UserContact invitedContact : invitedUserContacts) {
            if ((!invitedContact.getUserID().equals("") && invitedContact.getUserID().equals(userContact.getUserID()))
                    || (!invitedContact.getEmail().equals("") && invitedContact.getEmail().equals(userContact.getEmail()))) {
                isInvited = true;
                break;
            }
        }
        if (isInvited)
            ToastMaker.showToast(getContext(), getString(R.string.contact_invited_message));
        else {
            Intent intent = getActivity().getIntent();
            intent.putExtra("contact_selected_extra", userContact);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            dismiss();
        }
    }

    /*get all information of local contact as a string json*/
    private String getLocalContactParam(Context context) {
        ArrayList<MobileContact> mobileContactArrayList = new ArrayList<>();
        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null,
                null,
                null);
        // Creates one entry per phone row, so a contact with two numbers yields two entries until
        // duplicates are removed below. Spaces are stripped, so "12 34 56" becomes "123456".
        while (phoneCursor != null && phoneCursor.moveToNext()) {
            String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
            mobileContactArrayList.add(new MobileContact(contactId, number));
        }

        if (phoneCursor != null) {
            phoneCursor.close();
        }


        Cursor emailCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.CONTACT_ID},
                null,
                null,
                null);
        while (emailCursor != null && emailCursor.moveToNext()) {
            String contactId = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
            String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));

            // Attaches the email to every entry with that contact ID; when a contact has several
            // emails, the last row read wins. Contacts that have an email but no phone never
            // appear, because entries are created only from phone rows.
            for (MobileContact mobileContact : mobileContactArrayList) {
                if (mobileContact.getContactID().equals(contactId)) {
                    mobileContact.setEmail(email);
                }
            }

        }
        if (emailCursor != null) {
            emailCursor.close();
        }

        // Maps contact ID to display name. The query's sort order does not matter here, because
        // results go into a map.
        Map<String, String> namesMap = new HashMap<>();
        Cursor c = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER
                },
                null,
                null,
                ContactsContract.Contacts.DISPLAY_NAME);

        while (c != null && c.moveToNext()) {
            namesMap.put(c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)),
                    c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        }
        if (c != null) {
            c.close();
        }

        // A missing name becomes "" so the comparator below never sees null.
        for (MobileContact mobileContact : mobileContactArrayList) {
            String name = namesMap.get(mobileContact.getContactID());
            if (name != null) {
                mobileContact.setName(name);
            } else {
                mobileContact.setName("");
            }

        }

        // Keeps only the first entry per contact ID, which is its first phone row. Set.add returns
        // false for an ID already seen, and the iterator removes that entry.
        Set<String> temp = new HashSet<>();
        Iterator<MobileContact> iterator = mobileContactArrayList.iterator();
        while (iterator.hasNext()) {
            MobileContact mobileContact = iterator.next();
            if (!temp.add(mobileContact.getContactID())) {
                iterator.remove();
            }
        }

        // Uses plain String.compareTo, which is case-sensitive: "Zoe" sorts before "adam" because
        // uppercase letters sort first.
        Collections.sort(mobileContactArrayList, new Comparator<MobileContact>() {
            @Override
            public int compare(MobileContact c1, MobileContact c2) {
                return c1.getName().compareTo(c2.getName());
            }
        });


        JSONArray contacts = new JSONArray();

        for (MobileContact mobileContact : mobileContactArrayList) {

            try {
                JSONObject contact = new JSONObject();


                // Sends the email only when it passes validation, otherwise an empty string. The
                // phone is always sent, and user_id is always empty.
                if (ValidatorUtil.isEmailValid(mobileContact.getEmail())) {
                    contact.put("email", mobileContact.getEmail());
                    contact.put("phone", mobileContact.getPhone());
                } else {
                    contact.put("email", "");
                    contact.put("phone", mobileContact.getPhone());
                }

                contact.put("contact_id", mobileContact.getContactID());
                contact.put("name", mobileContact.getName());
                contact.put("user_id", "");

                contacts.put(contact);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Wraps the array under the key "contacts". A JSONException on one contact skips only that
        // contact.
        JSONObject contactParam = new JSONObject();

        try {
            contactParam.put("contacts", contacts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactParam.toString();
    }

    /*async task for checking local contact exists in the database of Maximam or not*/
    @SuppressLint("StaticFieldLeak")
    public void checkUser(final Context context) {
        Check_User check_user = new Check_User(context);
        check_user.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class Check_User extends AsyncTask<Object, Void, String> {
        Context context;

        Check_User(Context c) {
            this.context = c;
        }

        @Override
        protected String doInBackground(Object... params) {
            String contactParam = getLocalContactParam(context);

            SmartFamilyFacade smartFamilyFacade = new SmartFamilyFacade();
            String url = "https://app.example/api";
            String resultCheckUser = smartFamilyFacade.checkUser(url, contactParam, UserSettingManager.getUserSetting().getToken());

            StringToJson stringToJson = new StringToJson(resultCheckUser);
            // Reset before parsing so a false status leaves an empty list, and the invite button
            // then shows the invalid-member message.
            userContacts = new ArrayList<>();
            boolean status = stringToJson.getStatus();
            if (status) {
                userContacts = stringToJson.getLocalContact();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String resultCheckUser) {
            // Skips the update when the dialog has already been dismissed or hidden before the
            // result arrives.
            if (getDialog() != null && getDialog().isShowing()) {
                contactNotExistFragment.setupContact(userContacts);
            }
        }
    }

    /*async task for finding user in the database of Maximam*/
    @SuppressLint("StaticFieldLeak")
    public void findUser(final String key) {
        Find_User findUser = new Find_User(key);
        findUser.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class Find_User extends AsyncTask<Object, Void, String> {
        String key;

        Find_User(String k) {
            this.key = k;
        }

        /**
         * Runs on the main thread before the request, so the loading indicator shows while
         * doInBackground waits.
         */
        @Override
        protected void onPreExecute() {
            contactExistFragment.showLoading();
        }

        @Override
        protected String doInBackground(Object... params) {
            SmartFamilyFacade smartFamilyFacade = new SmartFamilyFacade();
            // The server domain comes from preferences read with the host activity as context.
            String url = PreferenceManager.getServerDomainPreference(mainActivity);
            String resultCheckUser = smartFamilyFacade.findUser(url, UserSettingManager.getUserSetting().getToken(), key);

            StringToJson stringToJson = new StringToJson(resultCheckUser);
            userContacts = new ArrayList<>();
            boolean status = stringToJson.getStatus();

            if (status) {
                userContacts = stringToJson.getContact();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String resultCheckUser) {
            if (getDialog() != null && getDialog().isShowing()) {
                ArrayList<UserContact> tempNotExistUserContacts = new ArrayList<>();
                for (UserContact userContact : userContacts) {
                    // Keeps a result only when both its user ID and its email differ from the
                    // signed-in profile's. For example, with profile ID "7" and email "A", the
                    // entries ("7","B") and ("8","A") are dropped and ("8","B") is kept. When
                    // there is no profile, nothing is kept.
                    if (ProfileManager.getProfile() != null
                            && (!userContact.getUserID().equals(ProfileManager.getProfile().getUserID())
                            && !userContact.getEmail().equals(ProfileManager.getProfile().getEmail())))
                        tempNotExistUserContacts.add(userContact);
                }
                // An empty list is still passed on, so the child receives a result for every
                // search.
                contactExistFragment.setupContact(tempNotExistUserContacts);
            }
        }
    }

    private void sendInvitation() {

        // Sends every entry in userContacts for this group's ID, and the listener below reports
        // the outcome.
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupSendInvitation(
                getContext(),
                token,
                group.getID(),
                userContacts,
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;
                    StringBuilder invitedMembers;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(getContext());
                        invitedMembers = new StringBuilder();
                        // Names are collected when the request starts, one per line, so the
                        // success dialog lists the contacts that were actually sent.
                        for (UserContact userContact : userContacts) invitedMembers.append(userContact.getName()).append("\n");
                    }

                    @Override
                    public void onRequestCompleted(String result) throws Exception {
                        super.onRequestCompleted(result);
                        LogManager.ShowLog("bc207_group ", "show send invitation response " + result);
                        // The loading dialog is dismissed on both the completion path and the
                        // error path.
                        alertDialog.dismiss();
                        StringToJson stringToJson = new StringToJson(result);
                        boolean status = stringToJson.getStatus();

                        if (status) {
                            // Replaces this group's local member rows with the server's list:
                            // existing rows are deleted first so re-adding does not duplicate
                            // them, then the in-memory members are reloaded.
                            GroupMemberManager.deleteGroupMember(myDBHandler, group.getGroupID());
                            for (GroupMember member : stringToJson.getGroupMembers()) GroupMemberManager.addGroupMember(myDBHandler, member);
                            GroupMemberManager.loadGroupMembers(myDBHandler);

                            AlertDialogBuilder.SuccessfulSendInvitationContactDialog(getContext(), contactExistFragment, group, invitedMembers.toString());
                        } else {
                            ToastMaker.showToast(getContext(), stringToJson.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_group ", "show send invitation error " + error);
                        alertDialog.dismiss();
                        // The toast text comes from StringToJson.getError for the Volley error.
                        ToastMaker.showToast(getContext(), StringToJson.getError(error));
                    }
                }
        );
    }
}
