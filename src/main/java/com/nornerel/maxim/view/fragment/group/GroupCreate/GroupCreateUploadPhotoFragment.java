/*
 * Lets the user attach a photo while creating a group. The camera or a gallery picker supplies an
 * image, a preview shows it, and an edit view offers cropping or a retake. On Next the chosen
 * bitmap is written to the temp file "temp_image_groupcreate" and the flow moves on. Three flags
 * hold the current state (main, preview, edit), and the show*View methods switch between them. The
 * step indicators, the title and the cancel/action buttons are taken from the parent fragment's
 * view, so resetView must run before those buttons send clicks here. Images come back through
 * onActivityResult under request codes 2 (gallery), 3 (camera) and the crop library's own code.
 */
package com.nornerel.maxim.view.fragment.group.GroupCreate;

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

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.CameraUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.GalleryUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

public class GroupCreateUploadPhotoFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    private GroupCreateHomeFragment fragment;
    private View one_view, two_view, three_view;
    private Button cancel_button, action_button;
    /**
     * imageBitmap is the committed photo, shown in the preview and saved on Next;
     * editedImageBitmap holds an unsaved crop or retake from the edit view until Save copies it
     * over.
     */
    private Bitmap imageBitmap, editedImageBitmap;
    /**
     * imagePath is the file behind the latest gallery pick or camera shot and is the input to
     * cropping; tempImagePath keeps the camera's target file from launch until its result arrives.
     */
    private String imagePath, tempImagePath;
    /**
     * Each show*View call sets exactly one of these to true; the fragment starts in the main
     * state.
     */
    private boolean isMainView = true, isPreviewView = false, isEditView = false;

    private ImageView default_imageView, preview_imageView, edit_imageView;
    private ScrollView main_scrollView;
    private RelativeLayout edit_relativeLayout;
    private LinearLayout preview_linearLayout;
    private TextView title_text;
    private Button camera_button, gallery_button, skip_button, crop_button, capture_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupcreate_uploadphoto, container, false);
        mainActivity = (MainActivity) getActivity();
        initialView();
        return mainView;
    }

    private void initialView() {
        // Reads views from the parent fragment's layout, so getParentFragment().getView() must
        // already exist when this fragment's view is created.
        one_view = getParentFragment().getView().findViewById(R.id.home_one_view);
        two_view = getParentFragment().getView().findViewById(R.id.home_two_view);
        three_view = getParentFragment().getView().findViewById(R.id.home_three_view);
        cancel_button = getParentFragment().getView().findViewById(R.id.home_cancel_button);
        action_button = getParentFragment().getView().findViewById(R.id.home_action_button);

        camera_button = mainView.findViewById(R.id.uploadphoto_camera_button);
        gallery_button = mainView.findViewById(R.id.uploadphoto_gallery_button);
        skip_button = mainView.findViewById(R.id.uploadphoto_skip_button);
        crop_button = mainView.findViewById(R.id.uploadphoto_crop_button);
        capture_button = mainView.findViewById(R.id.uploadphoto_capture_button);
        // These buttons, and the parent's buttons once resetView has run, all go to the single
        // onClick below.
        camera_button.setOnClickListener(this);
        gallery_button.setOnClickListener(this);
        skip_button.setOnClickListener(this);
        crop_button.setOnClickListener(this);
        capture_button.setOnClickListener(this);

        default_imageView = mainView.findViewById(R.id.uploadphoto_default_imageView);
        preview_imageView = mainView.findViewById(R.id.uploadphoto_preview_imageView);
        edit_imageView = mainView.findViewById(R.id.uploadphoto_edit_imageView);
        preview_imageView.setOnClickListener(this);

        preview_linearLayout = mainView.findViewById(R.id.uploadphoto_preview_linearLayout);
        main_scrollView = mainView.findViewById(R.id.uploadphoto_main_scrollView);
        edit_relativeLayout = mainView.findViewById(R.id.uploadphoto_edit_relativeLayout);
        title_text = getParentFragment().getView().findViewById(R.id.home_title_textView);
    }

    public void setFragment(GroupCreateHomeFragment fragment) {
        this.fragment = fragment;
    }

    public GroupCreateHomeFragment getFragment() {
        return fragment;
    }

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
     * Reports whether the edit view holds a crop or retake that Save has not yet committed.
     */
    public boolean isEditedImageExist() {
        return editedImageBitmap != null;
    }

    public void clearEditedImage() {
        editedImageBitmap = null;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {
            case R.id.uploadphoto_camera_button:
            // The main-screen camera button and the capture button start the same capture;
            // onActivityResult uses the current state to decide whether the shot replaces the
            // photo or becomes an unsaved edit.
            case R.id.uploadphoto_capture_button: {
                startCapturePhoto();
                break;
            }

            case R.id.uploadphoto_gallery_button: {
                chooseFromGallery();
                break;
            }

            case R.id.uploadphoto_skip_button: {
                // Removes any temp photo that an earlier Next saved, then advances without a
                // photo.
                SaveFileUtil.deletePicFile("temp_image_groupcreate", context);
                fragment.showNextView();
                break;
            }

            case R.id.uploadphoto_crop_button: {
                cropPhoto();
                break;
            }

            case R.id.uploadphoto_preview_imageView: {
                showEditView();
                break;
            }

            case R.id.home_cancel_button: {
                // Back navigation is handed to the fragment returned by the home fragment's
                // getFragment, not handled here.
                fragment.getFragment().showBackView();
                break;
            }

            case R.id.home_action_button: {
                // In preview, Next writes the committed bitmap to the temp file, but only if one
                // exists, and then advances.
                if (isPreviewView) {
                    if (imageBitmap != null)
                        SaveFileUtil.savePicFile("temp_image_groupcreate", imageBitmap, context);

                    fragment.showNextView();

                } else if (isEditView) {
                    if (editedImageBitmap != null) {
                        imageBitmap = editedImageBitmap;
                        preview_imageView.setImageBitmap(imageBitmap);
                        editedImageBitmap = null;
                    }
                    showPreviewView();
                }
                break;
            }
        }
    }

    public void resetView() {
        // Marks step two of three as current in the parent's indicator and hides the action button
        // until a photo exists.
        one_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        two_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_peach));
        three_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        action_button.setVisibility(View.INVISIBLE);
        // Takes over the parent's shared cancel and action buttons for this fragment; until this
        // runs they keep whatever listener was set before.
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
    }

    public void showMainView() {
        isMainView = true;
        isPreviewView = false;
        isEditView = false;
        // Drops the photo, its path and any pending edit, so neither Next nor crop can use an
        // earlier image.
        imagePath = null;
        imageBitmap = null;
        editedImageBitmap = null;

        action_button.setVisibility(View.INVISIBLE);
        default_imageView.setVisibility(View.VISIBLE);
        preview_linearLayout.setVisibility(View.GONE);
    }

    public void showPreviewView() {
        isMainView = false;
        isPreviewView = true;
        isEditView = false;

        // Undoes the edit view's layout: the step indicators come back, the title is hidden, the
        // action button reads Next, and the scroll view replaces the edit panel.
        one_view.setVisibility(View.VISIBLE);
        two_view.setVisibility(View.VISIBLE);
        three_view.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.GONE);
        action_button.setVisibility(View.VISIBLE);
        action_button.setText(context.getString(R.string.next));
        main_scrollView.setVisibility(View.VISIBLE);
        edit_relativeLayout.setVisibility(View.GONE);

        default_imageView.setVisibility(View.GONE);
        preview_linearLayout.setVisibility(View.VISIBLE);
    }

    public void showEditView() {
        isMainView = false;
        isPreviewView = false;
        isEditView = true;
        // Entering edit always discards a pending edit, so the edit image starts from the
        // committed bitmap.
        editedImageBitmap = null;

        one_view.setVisibility(View.GONE);
        two_view.setVisibility(View.GONE);
        three_view.setVisibility(View.GONE);
        title_text.setVisibility(View.VISIBLE);
        action_button.setText(context.getString(R.string.save));
        main_scrollView.setVisibility(View.GONE);
        edit_relativeLayout.setVisibility(View.VISIBLE);
        edit_imageView.setImageBitmap(imageBitmap);
    }

    private void startCapturePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // CameraUtil creates the target file and sets CameraUtil.imagePath; a null file means no
        // capture is started.
        File imageFile = CameraUtil.captureImage(mainActivity, cameraIntent);

        if (imageFile != null) {
            // Kept on the fragment so the handler for request code 3 knows which file the camera
            // wrote.
            tempImagePath = CameraUtil.imagePath;
            // The camera app writes to this content URI, which needs a FileProvider registered
            // under this authority.
            Uri photoUri = FileProvider.getUriForFile(context, "com.nornerel.maxim.provider", imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, 3);
        }
    }

    private void chooseFromGallery() {
        // GalleryUtil is an activity that returns the chosen file path under "image_path_extra"
        // for request code 2.
        Intent intent = new Intent(context, GalleryUtil.class);
        startActivityForResult(intent, 2);
    }

    private void cropPhoto() {
        // Crops the file at imagePath, which the last gallery pick or camera shot set, rather than
        // any bitmap in memory; imagePath must be non-null here.
        Uri photoUri = Uri.fromFile(new File(imagePath));
        // Passing this fragment sends the result to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(photoUri).start(context, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2: {
                if (resultCode == Activity.RESULT_OK) { // when select image from gallery
                    String picturePath = data.getStringExtra("image_path_extra");

                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(picturePath)));
                        imagePath = picturePath;
                        preview_imageView.setImageBitmap(imageBitmap);

                        // A pick made from preview only swaps the image in place; only a pick from
                        // the main state changes the state.
                        if (isMainView)
                            showPreviewView();

                    } catch (IOException e) {
                        // On a decode failure imagePath and the view stay unchanged.
                        e.printStackTrace();
                        ToastMaker.showToast(context, context.getString(R.string.group_invalidImage_message));
                    }
                }
                break;
            }

            case 3: {
                if (resultCode == Activity.RESULT_OK) { // when capture image from camera
                    // Set before decoding, so the path moves to the new shot even if the decode
                    // below fails.
                    imagePath = tempImagePath;

                    try {
                        // In main or preview the shot becomes the committed photo; in edit it
                        // becomes a pending edit that Save must commit.
                        if (isMainView || isPreviewView) {
                            imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePath)));
                            preview_imageView.setImageBitmap(imageBitmap);

                            if (isMainView)
                                showPreviewView();

                        } else {
                            editedImageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(imagePath)));
                            edit_imageView.setImageBitmap(editedImageBitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {  // when crop image result
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = CropImage.getActivityResult(data).getUri();

                    try {
                        // The cropped image becomes only a pending edit; imageBitmap changes when
                        // Save is pressed.
                        editedImageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                        edit_imageView.setImageBitmap(editedImageBitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // Only the library's error code shows a message; a cancelled crop leaves the
                    // edit view as it was.
                    ToastMaker.showToast(context, context.getString(R.string.general_cropImageError_message));
                }
                break;
            }
        }
    }
}
