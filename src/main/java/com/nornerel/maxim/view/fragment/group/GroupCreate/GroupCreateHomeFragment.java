/*
 * Hosts the three-step group creation flow and sends the finished group to the server. A
 * non-swipeable pager holds the name, photo and invite pages. They are created once in
 * getFragments, and each gets a back-reference to this fragment. The pages forward clicks on the
 * shared header buttons here, where showNextView and showBackView pick the page to show. Each show
 * method first calls that page's resetView, so the header reflects the step and the shared buttons
 * call that page. registerGroup reads the name and invitees from the pages, posts them as a
 * multipart form, and stores the returned group and members locally.
 */
package com.nornerel.maxim.view.fragment.group.GroupCreate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.gcm.ManageFcm;
import com.nornerel.maxim.manager.nornerel.FcmTopicManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;

public class GroupCreateHomeFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private NonSwipeViewPager nonSwipeViewPager;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;
    private GroupCreateAddNameFragment groupCreateAddNameFragment;
    private GroupCreateUploadPhotoFragment groupCreateUploadPhotoFragment;
    private GroupCreateInviteMemberFragment groupCreateInviteMemberFragment;
    /**
     * Parent fragment supplied through setFragment. The pages call its showBackView on cancel, and
     * it is passed to the success dialog after registration.
     */
    private GroupSelectionFragment fragment;

    public GroupCreateHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupcreate_home, container, false);
        // requireNonNull throws at once if there is no activity. The cast requires the host to be
        // MainActivity, whose keyboard handling and database handler are used later.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initialView();
        return mainView;
    }

    private void initialView() {
        nonSwipeViewPager = mainView.findViewById(R.id.home_page_viewPager);
        // getFragments runs here, so the page fields are set only after onCreateView. The show and
        // register methods therefore depend on the view having been created.
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        nonSwipeViewPager.setOffscreenPageLimit(1);
        configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();

        groupCreateAddNameFragment = new GroupCreateAddNameFragment();
        groupCreateAddNameFragment.setFragment(this);
        groupCreateUploadPhotoFragment = new GroupCreateUploadPhotoFragment();
        groupCreateUploadPhotoFragment.setFragment(this);
        groupCreateInviteMemberFragment = new GroupCreateInviteMemberFragment();
        groupCreateInviteMemberFragment.setFragment(this);

        fragmentList.add(groupCreateAddNameFragment);
        fragmentList.add(groupCreateUploadPhotoFragment);
        fragmentList.add(groupCreateInviteMemberFragment);

        return fragmentList;
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    public GroupSelectionFragment getFragment() {
        return fragment;
    }

    /**
     * Returns true only while the photo page (index 1) is current. The name page and the invite
     * page both give false.
     */
    public boolean isBackPossible() {
        if (nonSwipeViewPager.getCurrentItem() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * resetView runs before switching, so the shared buttons are re-pointed to the page being
     * shown. It touches views that the page sets in its own onCreateView, so that page must
     * already have been created.
     */
    public void showAddNameView() {
        groupCreateAddNameFragment.resetView();
        nonSwipeViewPager.setCurrentItem(0);
    }

    public void showUploadPhotoView() {
        groupCreateUploadPhotoFragment.resetView();
        nonSwipeViewPager.setCurrentItem(1);
    }

    public void showInviteMemberView() {
        groupCreateInviteMemberFragment.resetView();
        nonSwipeViewPager.setCurrentItem(2);
    }

    /**
     * Page 0 moves on only when the name passes validation, and page 1 moves on unconditionally.
     * On page 2 this does nothing, because that page's action button calls registerGroup instead.
     */
    public void showNextView() {
        mainActivity.hideSoftKeyboard();
        if (nonSwipeViewPager.getCurrentItem() == 0) {
            if (groupCreateAddNameFragment.validation()) {
                showUploadPhotoView();
            }
        } else if (nonSwipeViewPager.getCurrentItem() == 1) {
            showInviteMemberView();
        }
    }

    /**
     * Back steps follow the photo page's own sub-state rather than the pager index. From its main
     * view it returns to the name page, and from preview it returns to the main view. From edit it
     * asks before discarding an edited image, or goes back to preview if there is none. In any
     * other state nothing happens.
     */
    public void showBackView() {
        if (groupCreateUploadPhotoFragment.isMainView()) {
            showAddNameView();
        } else if (groupCreateUploadPhotoFragment.isPreviewView()) {
            groupCreateUploadPhotoFragment.showMainView();
        } else if (groupCreateUploadPhotoFragment.isEditView()) {
            if (groupCreateUploadPhotoFragment.isEditedImageExist()) {
                AlertDialogBuilder.AbandonEditedImageDialog(context, groupCreateUploadPhotoFragment);
            } else {
                groupCreateUploadPhotoFragment.showPreviewView();
            }
        }
    }

    /**
     * Builds the form in a fixed order: the UTF-8 name, an empty description, the friends group
     * type, the invitee fields, the member count and an optional picture. It then sends the form
     * with the user's token.
     */
    public void registerGroup() {
        String token = UserSettingManager.getUserSetting().getToken();

        StringBuilder invitedMemberName = new StringBuilder();

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        // Invitees are first split into three arrays, so each kind of identifier is sent as its
        // own repeated form field.
        JSONArray invitedRegisteredUser = new JSONArray();
        JSONArray invitedEmail = new JSONArray();
        JSONArray invitedPhone = new JSONArray();

        try {
            multipartEntityBuilder.addPart("name", new StringBody(groupCreateAddNameFragment.getGroupName(), ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8.name())));
            multipartEntityBuilder.addPart("description", new StringBody("", ContentType.TEXT_PLAIN));
            multipartEntityBuilder.addPart("group_type_id", new StringBody(String.valueOf(GroupTypeMananger.getFriendsType()), ContentType.TEXT_PLAIN));
            // Works on a copy of the invite page's list.
            ArrayList<UserContact> userContacts = new ArrayList<>(groupCreateInviteMemberFragment.getUserContacts());
            for (UserContact userContact : userContacts) {
                // One contact can feed several arrays, and empty fields are skipped. For example,
                // a contact with user ID "7", no email and phone "555" adds one
                // invite_registered_users[] entry and one invite_phones[] entry.
                if (!userContact.getUserID().equals("")) {
                    invitedRegisteredUser.put(userContact.getUserID());
                }
                if (!userContact.getEmail().equals("")) {
                    invitedEmail.put(userContact.getEmail());
                }
                if (!userContact.getPhone().equals("")) {
                    invitedPhone.put(userContact.getPhone());
                }
                invitedMemberName.append(userContact.getName()).append("\n");
            }

            for (int i = 0; i < invitedRegisteredUser.length(); i++) {
                multipartEntityBuilder.addPart("invite_registered_users[]", new StringBody(invitedRegisteredUser.getString(i), ContentType.TEXT_PLAIN));
            }
            for (int i = 0; i < invitedEmail.length(); i++) {
                multipartEntityBuilder.addPart("invite_emails[]", new StringBody(invitedEmail.getString(i), ContentType.TEXT_PLAIN));
            }
            for (int i = 0; i < invitedPhone.length(); i++) {
                multipartEntityBuilder.addPart("invite_phones[]", new StringBody(invitedPhone.getString(i), ContentType.TEXT_PLAIN));
            }
            // Counts every selected contact, including one whose ID, email and phone are all empty
            // and so produced no invite field.
            multipartEntityBuilder.addPart("new_member_count", new StringBody(String.valueOf(userContacts.size()), ContentType.TEXT_PLAIN));
            // The picture part is added only when a cache file named "temp_image_groupcreate"
            // exists and is not a directory. Its bytes are sent as "image.jpeg".
            File file = new File(SaveFileUtil.getCacheFilename("temp_image_groupcreate", context));
            if (file.exists() && !file.isDirectory()) {
                multipartEntityBuilder.addPart("profile_picture", new ByteArrayBody(SaveFileUtil.getByteData(context, "temp_image_groupcreate"), "image.jpeg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestApi.getInstance().groupRegistration(context, token, multipartEntityBuilder, new ApiRequestListener<String>() {

            // The loading dialog is created in onRequestStarted, and both the completed and error
            // callbacks dismiss it. They therefore rely on onRequestStarted having run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);

                // On success the group is saved and its topic subscribed before the group list is
                // reloaded, and members are saved before their reload. If the status is true but
                // no group is returned, the flow ends with no dialog and no toast.
                if (stringToJson.getStatus()) {
                    Group group = stringToJson.getGroup();
                    if (group != null) {
                        GroupManager.addGroup(myDBHandler, group);
                        ManageFcm.subscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler));
                        GroupManager.loadGroups(myDBHandler);

                        for (GroupMember groupMember : stringToJson.getGroupMembers()) {
                            GroupMemberManager.addGroupMember(myDBHandler, groupMember);
                        }
                        GroupMemberManager.loadGroupMembers(myDBHandler);

                        // invitedMemberName holds one invitee name per line, such as "A\nB\n",
                        // built in the loop above.
                        AlertDialogBuilder.SuccessfulRegisterGroupDialog(context, fragment, group, invitedMemberName.toString());
                    }
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show register group error " + StringToJson.getError(error));
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }
}
