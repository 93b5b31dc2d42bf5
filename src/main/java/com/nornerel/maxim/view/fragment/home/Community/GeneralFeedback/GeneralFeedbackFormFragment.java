/*
 * Collects a feedback title, a description and an optional cropped image for the one feedback
 * category passed in the arguments, then submits them with the category ID. The attachment row
 * opens a bottom sheet offering camera or gallery. Both choices come back through
 * onActivityResult, which hands the image to the cropper; the cropped bitmap is then saved to the
 * temp file "temp_image_feedback" and previewed. Sending reads the image bytes back from that
 * file, but only while the bitmap field is non-null. The owning GeneralFeedbackHomeFragment must
 * be set through setFragment, and it calls isBottomSheetShowing and setBottomSheetBehavior so that
 * back closes the sheet before it leaves the form.
 */
package com.nornerel.maxim.view.fragment.home.Community.GeneralFeedback;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.GeneralFeedback;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GeneralFeedbackManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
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
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class GeneralFeedbackFormFragment extends BaseFragment {
    private View mainView;
    private GeneralFeedbackHomeFragment fragment;
    private MainActivity mainActivity;
    private ImageButton back_imageButton;
    private EditText feedbackTitle_editText, feedbackDescription_editText;
    private LinearLayout attachment_linearLayout, bottomSheet_linearLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView title_textView, groupName_textView, camera_textView, gallery_textView;
    private Button remove_button, send_button;
    /**
     * Tracks whether the sheet is expanded. It is set on each toggle and is also cleared by the
     * callback when the sheet is swiped away.
     */
    private Boolean isBottomSheetShowing = false;
    private View shadow_view;
    /**
     * Category read from the arguments. While it is null the send button does nothing.
     */
    private GeneralFeedback generalFeedback;
    /**
     * Path of the camera file or gallery pick. It is kept between launching the picker and its
     * result so the cropper can open the same file.
     */
    private String imagePath;
    private RelativeLayout image_relativeLayout;
    /**
     * Non-null only while a cropped image is attached. submitForm uses it as the signal to read
     * the temp file.
     */
    private Bitmap bitmap;
    private ImageView attached_imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_generalfeedback_form,
                container, false);
        mainActivity = (MainActivity) getActivity();
        initialView();
        if (getArguments() != null) {
            // This key matches the one GeneralFeedbackHomeFragment.showFormView uses. The local
            // variable shadows the field, and setupForm is what stores it.
            GeneralFeedback generalFeedback = (GeneralFeedback) getArguments().getSerializable("generalfeedback_feedback_extra");
            if (generalFeedback != null)
                setupForm(generalFeedback);
        }
        return mainView;
    }

    private void initialView() {
        shadow_view = mainView.findViewById(R.id.form_shadow_view);
        shadow_view.setOnClickListener(this);
        back_imageButton = mainView
                .findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        image_relativeLayout = mainView.findViewById(R.id.form_image_relativeLayout);
        attached_imageView = mainView.findViewById(R.id.form_attached_imageView);
        attachment_linearLayout = mainView.findViewById(R.id.form_attachment_linearLayout);
        bottomSheet_linearLayout = mainView
                .findViewById(R.id.form_bottomSheet_linearLayout);
        attachment_linearLayout.setOnClickListener(this);
        bottomSheetBehavior = BottomSheetBehavior
                .from(bottomSheet_linearLayout);
        // The sheet must be hideable for STATE_HIDDEN to apply, so it starts off screen.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // This branch covers a swipe-dismiss, which bypasses setBottomSheetBehavior.
                // Without it, the flag and the shadow would stay set after the user drags the
                // sheet away.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    isBottomSheetShowing = false;
                    shadow_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        groupName_textView = mainView.findViewById(R.id.form_groupName_textView);
        camera_textView = mainView.findViewById(R.id.form_camera_textView);
        gallery_textView = mainView.findViewById(R.id.form_gallery_textView);
        groupName_textView.setText(GroupManager.getGroupName());
        camera_textView.setOnClickListener(this);
        gallery_textView.setOnClickListener(this);
        feedbackTitle_editText = mainView.findViewById(R.id.form_feedbackTitle_editText);
        feedbackDescription_editText = mainView.findViewById(R.id.form_feedbackDescription_editText);
        remove_button = mainView.findViewById(R.id.form_remove_button);
        send_button = mainView.findViewById(R.id.form_send_button);
        remove_button.setOnClickListener(this);
        send_button.setOnClickListener(this);
    }

    public void setFragment(GeneralFeedbackHomeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isBottomSheetShowing() {
        return isBottomSheetShowing;
    }

    @Override
    public void onClick(View view) {
        // Every click, including the shadow, back and send, is dropped while
        // ClickUtil.isClickEventRunning() returns true.
        if (ClickUtil.isClickEventRunning())
            return;
        switch (view.getId()) {
            case R.id.form_shadow_view:
                setBottomSheetBehavior();
                break;
            case R.id.toolbar_back_imageButton:
                fragment.getFragment().showBackView();
                break;
            case R.id.form_attachment_linearLayout:
                // Under the trial preference the attachment sheet never opens; a toast with the
                // access-denied message is shown instead.
                if (PreferenceManager.getTrialPreference(context))
                    ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                else
                    setBottomSheetBehavior();
                break;
            case R.id.form_camera_textView:
                startCapturePhoto();
                break;
            case R.id.form_gallery_textView:
                chooseFromGallery();
                break;
            case R.id.form_remove_button:
                removeAttachment();
                break;
            case R.id.form_send_button:
                // Send does nothing without a category. Validation shows at most one dialog per
                // press.
                if (generalFeedback != null) {
                    if (validation())
                        submitForm();
                }
                break;
        }
    }

    private void setupForm(GeneralFeedback generalFeedback) {
        this.generalFeedback = generalFeedback;
        title_textView.setText(generalFeedback.getName());
        title_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                GeneralFeedbackManager.getBannerByType(generalFeedback.getType()), 0, 0);
    }

    /**
     * Toggles the sheet. Any state other than expanded (hidden, collapsed or mid-drag) leads to
     * expanding it, and expanded leads to hiding it. The shadow view and the flag are kept in step
     * with the chosen state.
     */
    public void setBottomSheetBehavior() {
        if (bottomSheetBehavior
                .getState() != BottomSheetBehavior.STATE_EXPANDED) {
            isBottomSheetShowing = true;
            shadow_view.setVisibility(View.VISIBLE);
            bottomSheet_linearLayout.requestLayout();
            bottomSheetBehavior
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            isBottomSheetShowing = false;
            shadow_view.setVisibility(View.GONE);
            bottomSheetBehavior
                    .setState(BottomSheetBehavior.STATE_HIDDEN);
        }

    }

    /**
     * CameraUtil.captureImage is expected to create the target file and set CameraUtil.imagePath,
     * which is copied immediately after. If it returns null, no camera is launched and imagePath
     * keeps its old value.
     */
    private void startCapturePhoto() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = CameraUtil.captureImage(mainActivity,
                takePictureIntent);
        if (photoFile != null) {
            imagePath = CameraUtil.imagePath;
            // The authority string must match a FileProvider declared by the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(context,
                    "com.nornerel.maxim.provider",
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoURI);
            // Request code 3 is the camera branch in onActivityResult.
            startActivityForResult(takePictureIntent, 3);
        }
    }

    private void chooseFromGallery() {
        Intent intent = new Intent(context, GalleryUtil.class);
        // Request code 2 is the gallery branch. The result is expected to carry the chosen path
        // under "image_path_extra".
        startActivityForResult(intent, 2);
    }

    /**
     * Clearing bitmap is what stops submitForm from attaching an image. The file delete and the
     * view swap only restore the empty attachment state.
     */
    private void removeAttachment() {
        bitmap = null;
        SaveFileUtil.deletePicFile("temp_image_feedback", context);
        attachment_linearLayout.setVisibility(View.VISIBLE);
        image_relativeLayout.setVisibility(View.GONE);
    }

    /**
     * Both fields are checked after trimming, so whitespace-only input is rejected. The title is
     * checked first and stops on failure, so at most one dialog appears.
     */
    private Boolean validation() {
        String title = feedbackTitle_editText.getText().toString().trim();
        String description = feedbackDescription_editText.getText().toString().trim();
        if (title.length() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "",
                    context.getString(R.string.home_invalidFeedbackTitle_message));
            return false;
        }
        if (description.length() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "",
                    context.getString(R.string.home_invalidFeedbackDescription_message));
            return false;
        }
        return true;
    }

    /**
     * Posts the feedback with the user token and the credential for the currently selected group.
     * The text is sent untrimmed, exactly as typed.
     */
    private void submitForm() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager
                .getCredential(GroupManager.getSelectedGroup());
        String title = feedbackTitle_editText.getText().toString();
        String description = feedbackDescription_editText.getText().toString();
        byte[] image = null;
        if (bitmap != null)
            image = SaveFileUtil.getByteData(context, "temp_image_feedback");
        RequestApi.getInstance().generalFeedbackSubmitForm(context, token, credential, title, description, generalFeedback.getID(), image, new ApiRequestListener<JSONObject>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The loading dialog is created when the request starts and dismissed in both the
                // success and the error callback.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(JSONObject response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_generalfeedback ", "show submit feedback response " + response);
                alertDialog.dismiss();
                // On success the form returns to the list before the confirmation dialog is shown.
                fragment.getFragment().showBackView();
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_feedbackSent_title),
                        context.getString(R.string.home_feedbackSent_message));
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_generalfeedback ", "show submit feedback error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // On error the form stays open with its input intact, and the parsed error text is
                // shown in a dialog.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 3 both lead to the cropper using imagePath, and the cropper's own request
        // code delivers the final image.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // After Selecting Image from gallery
                    imagePath = data.getStringExtra("image_path_extra");
                    CropImage
                            .activity(Uri.fromFile(new File(imagePath)))
                            .start(context, this);
                }
                break;
            case 3:
                // The camera result carries no path; imagePath was stored before the camera was
                // launched.
                if (resultCode == Activity.RESULT_OK)
                    CropImage
                            .activity(Uri.fromFile(new File(imagePath)))
                            .start(context, this);
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is parsed before resultCode is checked, but its URI is only used
                // on RESULT_OK.
                CropImage.ActivityResult result = CropImage
                        .getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // The sheet is still expanded from the camera or gallery choice, so this
                        // toggle hides it. It runs before loading the bitmap, so it applies even
                        // if loading fails.
                        setBottomSheetBehavior();
                        bitmap = MediaStore.Images.Media
                                .getBitmap(context.getContentResolver(),
                                        resultUri);
                        // The file is overwritten on each new crop, so only the latest image is
                        // sent.
                        SaveFileUtil.savePicFile("temp_image_feedback", bitmap, context);
                        attachment_linearLayout.setVisibility(View.GONE);
                        image_relativeLayout.setVisibility(View.VISIBLE);
                        attached_imageView.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        // On IOException the previous attachment state is kept and only the stack
                        // trace is printed.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
