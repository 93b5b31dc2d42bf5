/*
 * Lets the user pick a new group picture with the camera or a gallery screen, preview it,
 * optionally crop or retake it in an edit view, and then send the group update to the server.
 * Three state flags track which of the main, preview and edit views is showing, and only the show
 * methods change them. onActivityResult routes each returned picture by request code and current
 * state, either into imageBitmap for the preview or into editedImageBitmap as a pending edit.
 * Confirming in preview writes the bitmap to a fixed temp file, checks it reloads, then calls the
 * API. On success it updates the local database and the parent GroupSelectionFragment, which must
 * be set through setFragment beforehand.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.CameraUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.GalleryUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Gets context and click routing from BaseFragment; every listener here is set to this, so all
 * clicks arrive in onClick.
 */
public class GroupInfoEditPictureFragment extends BaseFragment {
    //variable
    private View mainView;
    /**
     * Host activity, cast so its database handler can be read; the cast assumes the fragment
     * always sits in MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Used only after a successful upload, to write the returned group and reload the group cache.
     */
    private MyDBHandler myDBHandler;
    /**
     * Read from the "group_info_extra" argument; its ID, name, description and type are sent with
     * the update, and it stays null when no arguments were given.
     */
    private Group group;
    /**
     * Parent screen that the cancel click and a successful upload call back into, so it must be
     * set before either can happen.
     */
    private GroupSelectionFragment fragment;
    //normal
    private String imagePath;
    /**
     * Path CameraUtil prepared for the pending capture; it is copied into imagePath only on a
     * RESULT_OK camera return, so a cancelled capture leaves imagePath as it was.
     */
    private String tempImagePath;
    /**
     * The picture shown in preview and uploaded on confirm.
     */
    private Bitmap imageBitmap;
    /**
     * Pending crop or retake made in the edit view; save moves it into imageBitmap, while entering
     * the edit view or returning to main throws it away.
     */
    private Bitmap editedImageBitmap;
    //view state
    private boolean isMainView = true;
    private boolean isPreviewView = false;
    private boolean isEditView = false;
    //button
    private Button cancel_button;
    private Button action_button;
    private Button camera_button;
    private Button gallery_button;
    private Button crop_button;
    private Button capture_button;
    //imageview
    private ImageView default_imageView;
    private ImageView preview_imageView;
    private ImageView edit_imageView;
    //view
    private ScrollView main_scrollView;
    private LinearLayout preview_linearLayout;
    private RelativeLayout edit_relativeLayout;
    //text
    private TextView title_textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupinfo_editpicture, container, false);

        // requireNonNull fails at once if the fragment is detached instead of failing later on a
        // null host.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();

        if (getArguments() != null) {
            group = (Group) getArguments().getSerializable("group_info_extra");
        }

        return mainView;
    }

    /**
     * Binds views and wires the six buttons plus the preview image to onClick; tapping the preview
     * image opens the edit view.
     */
    private void initialView() {
        cancel_button = mainView.findViewById(R.id.toolbar_cancel_button);
        action_button = mainView.findViewById(R.id.toolbar_action_button);
        camera_button = mainView.findViewById(R.id.editpicture_camera_button);
        gallery_button = mainView.findViewById(R.id.editpicture_gallery_button);
        crop_button = mainView.findViewById(R.id.editpicture_crop_button);
        capture_button = mainView.findViewById(R.id.editpicture_capture_button);
        // Confirm is the initial label; showEditView switches it to save and showPreviewView
        // switches it back.
        action_button.setText(context.getString(R.string.confirm));
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
        camera_button.setOnClickListener(this);
        gallery_button.setOnClickListener(this);
        crop_button.setOnClickListener(this);
        capture_button.setOnClickListener(this);

        default_imageView = mainView.findViewById(R.id.editpicture_default_imageView);
        preview_imageView = mainView.findViewById(R.id.editpicture_preview_imageView);
        edit_imageView = mainView.findViewById(R.id.editpicture_edit_imageView);
        preview_imageView.setOnClickListener(this);

        preview_linearLayout = mainView.findViewById(R.id.editpicture_preview_linearLayout);
        main_scrollView = mainView.findViewById(R.id.editpicture_main_scrollView);
        edit_relativeLayout = mainView.findViewById(R.id.editpicture_edit_relativeLayout);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    public GroupSelectionFragment getFragment() {
        return this.fragment;
    }

    /**
     * These three getters let outside callers ask which view is showing.
     */
    public boolean isMainView() {
        return isMainView;
    }

    public boolean isPreviewView() {
        return isPreviewView;
    }

    public boolean isEditView() {
        return isEditView;
    }

    /**
     * Exposes and discards the pending edit without touching imageBitmap.
     */
    public boolean isEditedImageExist() {
        return editedImageBitmap != null;
    }

    public void clearEditedImage() {
        editedImageBitmap = null;
    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil reports a click event still running, so a double tap
        // cannot launch two activities or two uploads.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            // The main camera button and the edit view's capture button share one path;
            // onActivityResult decides whether the shot replaces the preview or becomes the
            // pending edit.
            case R.id.editpicture_camera_button:
            case R.id.editpicture_capture_button:
                startCapturePhoto();
                break;
            case R.id.editpicture_crop_button:
                cropPhoto();
                break;
            case R.id.editpicture_gallery_button:
                chooseFromGallery();
                break;
            case R.id.editpicture_preview_imageView:
                showEditView();
                break;
            case R.id.toolbar_cancel_button:
                fragment.showBackView();
                break;
            case R.id.toolbar_action_button:
                // In the main view the action button does nothing; in preview it uploads, and in
                // edit it saves.
                if (isPreviewView) {
                    if (imageBitmap != null) {
                        // Writes the bitmap under a fixed name and reloads it, so a file that
                        // cannot be read back shows the invalid-image toast and no request is
                        // sent.
                        SaveFileUtil.savePicFile("temp_image_groupinfo", imageBitmap, context);
                        if (SaveFileUtil.loadPicFile("temp_image_groupinfo", context) != null) {
                            updateGroupImage();
                        } else {
                            ToastMaker.showToast(context, context.getString(R.string.group_invalidImage_message));
                        }
                    } else {
                        ToastMaker.showToast(context, context.getString(R.string.group_invalidImage_message));
                    }
                } else if (isEditView) {
                    // With no pending edit, save just returns to preview and keeps the old
                    // picture.
                    if (editedImageBitmap != null) {
                        imageBitmap = editedImageBitmap;
                        preview_imageView.setImageBitmap(imageBitmap);
                        editedImageBitmap = null;
                    }

                    showPreviewView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every picture field so a later gallery or camera result starts fresh, and shows the
     * default image in place of the preview block.
     */
    public void showMainView() {
        isMainView = true;
        isPreviewView = false;
        isEditView = false;

        imagePath = null;
        imageBitmap = null;
        editedImageBitmap = null;

        default_imageView.setVisibility(View.VISIBLE);
        preview_linearLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the title, restores the confirm label and swaps the edit layout for the scroll view
     * with the preview block.
     */
    public void showPreviewView() {
        isMainView = false;
        isPreviewView = true;
        isEditView = false;

        title_textView.setVisibility(View.GONE);
        action_button.setText(context.getString(R.string.confirm));

        main_scrollView.setVisibility(View.VISIBLE);
        edit_relativeLayout.setVisibility(View.GONE);

        default_imageView.setVisibility(View.GONE);
        preview_linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any pending edit on entry, so saving without a crop or retake keeps imageBitmap
     * unchanged. It then shows the current picture for editing.
     */
    public void showEditView() {
        isMainView = false;
        isPreviewView = false;
        isEditView = true;

        editedImageBitmap = null;

        title_textView.setVisibility(View.VISIBLE);
        action_button.setText(context.getString(R.string.save));

        main_scrollView.setVisibility(View.GONE);
        edit_relativeLayout.setVisibility(View.VISIBLE);

        edit_imageView.setImageBitmap(imageBitmap);
    }

    /**
     * CameraUtil creates the target file and leaves its path in its static imagePath, which is
     * read straight after. The FileProvider URI lets the camera app write the full image there
     * under request code 3. If no file was created, nothing is launched.
     */
    private void startCapturePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = CameraUtil.captureImage(mainActivity, cameraIntent);
        if (imageFile != null) {
            tempImagePath = CameraUtil.imagePath;
            Uri imageUri = FileProvider.getUriForFile(
                    context,
                    "com.nornerel.maxim.provider",
                    imageFile);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 3);
        }
    }

    /**
     * GalleryUtil runs as an activity and hands back a path in "image_path_extra" under request
     * code 2.
     */
    private void chooseFromGallery() {
        Intent intent = new Intent(context, GalleryUtil.class);
        startActivityForResult(intent, 2);
    }

    /**
     * The source is imagePath, which a crop result never updates, so a second crop starts again
     * from the uncropped picture. The crop result returns under CropImage's own request code.
     */
    private void cropPhoto() {
        Uri imageUri = Uri.fromFile(new File(imagePath));

        CropImage.activity(imageUri)
                .start(context, this);
    }

    //request to server API
    private void updateGroupImage() {
        String token = UserSettingManager.getUserSetting().getToken();

        // The picture is not an argument here; the call carries the group's unchanged ID, name,
        // description and type with a true flag.
        RequestApi.getInstance().groupProfileUpdate(context, token, group.getID(), true, group.getName(), group.getDescription(), String.valueOf(group.getType()), new ApiRequestListener<String>() {
            // Kept on the listener so the completion and error callbacks can dismiss the loading
            // dialog opened at start.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show update group image response " + response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);
                // On success with a returned group, the code updates the local row, reloads the
                // cache, refreshes the parent list and shows the info home view. If the group is
                // the selected one, it is reselected so the new picture is used. A success with no
                // group does nothing more.
                if (stringToJson.getStatus()) {
                    Group g = stringToJson.getGroup();
                    if (g != null) {
                        GroupManager.updateGroup(myDBHandler, g);
                        GroupManager.loadGroups(myDBHandler);
                        fragment.refreshGroups();
                        fragment.showInfoHomeView(g);
                        if (GroupManager.getSelectedGroup().getID().equals(g.getID())) {
                            GroupManager.setSelectedGroup(g, context);
                        }
                    }
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show update group image error " + error);
                alertDialog.dismiss();
                // Shows the error text in an info dialog with an empty title.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // gallery
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = data.getStringExtra("image_path_extra");
                    // The gallery result replaces imagePath and imageBitmap in any state, but only
                    // the main view moves on to preview. If decoding throws, imagePath and the
                    // shown bitmap stay as they were.
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(picturePath)));
                        imagePath = picturePath;
                        preview_imageView.setImageBitmap(imageBitmap);

                        if (isMainView) {
                            showPreviewView();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastMaker.showToast(context, context.getString(R.string.group_invalidImage_message));
                    }
                }
                break;
            case 3: // camera
                if (resultCode == Activity.RESULT_OK) {
                    // Set before decoding, so if decoding throws, imagePath already points at the
                    // new shot while both bitmaps keep their old values.
                    imagePath = tempImagePath;

                    try {
                        // In main or preview the shot replaces the preview picture, and from main
                        // it also moves on to preview. In edit view it becomes the pending edit,
                        // shown only in the edit image until saved.
                        if (isMainView || isPreviewView) {
                            imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePath)));
                            preview_imageView.setImageBitmap(imageBitmap);

                            if (isMainView) {
                                showPreviewView();
                            }
                        } else {
                            editedImageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePath)));
                            edit_imageView.setImageBitmap(editedImageBitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Crop results always go to the pending edit. A cancelled crop changes nothing, and
            // only the library's error code shows a toast.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    try {
                        editedImageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                        edit_imageView.setImageBitmap(editedImageBitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    ToastMaker.showToast(context, context.getString(R.string.general_cropImageError_message));
                }
                break;
            default:
        }
    }
}
