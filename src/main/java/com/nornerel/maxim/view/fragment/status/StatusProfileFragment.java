/*
 * Shows the signed-in user's profile from ProfileManager, toggles it between a read-only state and
 * an edit state, picks a new photo through a bottom sheet, and flips between the info panel and a
 * QR-code panel with a circular reveal. onCreateView inflates the layout, then initialView binds
 * every view, makes this fragment their click listener and ends with setupProfileInfo to fill the
 * read-only fields. onClick routes each tap; saving sends the field values to the parent
 * StatusFragment given through setFragment. Camera, gallery, crop, prefix and code-5000 results
 * come back through onActivityResult and write into the same fields and flags.
 */
package com.nornerel.maxim.view.fragment.status;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.CameraUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.GalleryUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Every clickable view is registered with this fragment as its listener, so onClick must dispatch
 * on view ID; the `context` used throughout is inherited from BaseFragment.
 */
public class StatusProfileFragment extends BaseFragment {

    /**
     * The host must be a MainActivity: the cast in onCreateView throws otherwise, and the prefix
     * pickers and bottom-bar toggling go through it.
     */
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private View mainView;

    private Button save_button;

    private ImageView qrCode_imageView;
    private CircleImageView profile_imageView;

    private RelativeLayout info_relativeLayout;
    private RelativeLayout qrCode_relativeLayout;

    private RelativeLayout reveal_relativeLayout;
    private RelativeLayout editImage_relativeLayout;

    private View shadow_view;

    private TextView nornerelID_textView;
    private TextView emailLabel_textView;
    private TextView email_textView;
    private TextView qrCodeNornerelID_textView;
    private TextView camera_textView;
    private TextView gallery_textView;
    private TextView mobilePrefix_textView;
    private TextView landlinePrefix_textview;

    private EditText displayName_editText;
    private EditText firstName_editText;
    private EditText lastName_editText;
    private EditText mobile_editText;
    private EditText landline_editText;

    private ImageButton back_imageButton;
    private ImageButton close_imageButton;
    private ImageButton tool_imageButton;
    private ImageView copy_imageView;

    private FloatingActionButton qrCode_floatingButton;

    private CardView copied_cardView;

    /**
     * True between startEditMode and endEditMode; the parent can read it through isEditMode().
     */
    private boolean isEditMode = false;
    /**
     * True while the info panel is visible; each showViewWithAnimation call reads it to pick the
     * direction and then flips it.
     */
    private boolean isInfoViewShowing = true;
    /**
     * Set only after a cropped image has been decoded and saved, cleared by endEditMode, and
     * passed to the parent on save so it knows whether a new picture was chosen.
     */
    private boolean isProfileImageChanged = false;
    /**
     * Kept in step with the sheet by setBottomSheetBehavior and by the sheet callback when the
     * sheet reaches the hidden state.
     */
    private boolean isBottomSheetShowing = false;

    private LinearLayout bottomSheet_linearLayout;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Photo path copied from CameraUtil just before the camera opens, then read again when request
     * code 3 returns.
     */
    private String imagePath;

    private View mobileDivider_view;
    private View landlineDivider_view;

    /**
     * Parent fragment, null until setFragment runs; the back button, the save button and the
     * code-5000 result all call into it.
     */
    private StatusFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_general_profile, container, false);

        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // Runs after mainView and myDBHandler are set, since the view lookups need mainView and
        // setupProfileInfo queries the database.
        initialView();

        return mainView;
    }

    private void initialView() {
        nornerelID_textView = mainView.findViewById(R.id.profile_nornerelID_textView);
        emailLabel_textView = mainView.findViewById(R.id.profile_emailLabel_textView);
        email_textView = mainView.findViewById(R.id.profile_email_textView);
        qrCodeNornerelID_textView = mainView.findViewById(R.id.profile_qrCodeNornerelID_textView);
        camera_textView = mainView.findViewById(R.id.profile_camera_textView);
        gallery_textView = mainView.findViewById(R.id.profile_gallery_textView);
        camera_textView.setOnClickListener(this);
        gallery_textView.setOnClickListener(this);

        save_button = mainView.findViewById(R.id.profile_save_button);
        save_button.setOnClickListener(this);

        info_relativeLayout = mainView.findViewById(R.id.profile_info_relativeLayout);
        qrCode_relativeLayout = mainView.findViewById(R.id.profile_qrCode_relativeLayout);
        reveal_relativeLayout = mainView.findViewById(R.id.profile_reveal_relativeLayout);
        editImage_relativeLayout = mainView.findViewById(R.id.profile_editImage_relativeLayout);
        // Starting layout matches isInfoViewShowing = true: info panel visible, QR panel and its
        // reveal backdrop gone.
        info_relativeLayout.setVisibility(View.VISIBLE);
        qrCode_relativeLayout.setVisibility(View.GONE);
        reveal_relativeLayout.setVisibility(View.GONE);

        shadow_view = mainView.findViewById(R.id.profile_shadow_view);
        shadow_view.setOnClickListener(this);

        displayName_editText = mainView.findViewById(R.id.profile_displayName_editText);
        firstName_editText = mainView.findViewById(R.id.profile_firstName_editText);
        lastName_editText = mainView.findViewById(R.id.profile_lastName_editText);
        mobile_editText = mainView.findViewById(R.id.profile_mobile_editText);
        landline_editText = mainView.findViewById(R.id.profile_landline_editText);

        back_imageButton = mainView.findViewById(R.id.profile_back_imageButton);
        close_imageButton = mainView.findViewById(R.id.profile_close_imageButton);
        tool_imageButton = mainView.findViewById(R.id.profile_edit_imageButton);
        tool_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_edit));
        back_imageButton.setOnClickListener(this);
        close_imageButton.setOnClickListener(this);
        tool_imageButton.setOnClickListener(this);

        profile_imageView = mainView.findViewById(R.id.profile_profile_imageView);
        profile_imageView.setOnClickListener(this);

        copied_cardView = mainView.findViewById(R.id.profile_copied_cardView);
        // Hidden until copyToClipBoard shows it briefly.
        copied_cardView.setVisibility(View.GONE);

        qrCode_imageView = mainView.findViewById(R.id.profile_qrCode_imageView);

        copy_imageView = mainView.findViewById(R.id.profile_copy_imageView);
        copy_imageView.setOnClickListener(this);

        qrCode_floatingButton = mainView.findViewById(R.id.profile_qrCode_floatingButton);
        qrCode_floatingButton.setOnClickListener(this);

        bottomSheet_linearLayout = mainView.findViewById(R.id.profile_bottomSheet_linearLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet_linearLayout);
        // The sheet is made hideable first so it can start hidden and be hidden again later,
        // rather than only collapsing.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Hiding by dragging bypasses setBottomSheetBehavior, so this callback clears the flag,
        // brings back the bottom bar and removes the shadow on any route to the hidden state.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    isBottomSheetShowing = false;
                    mainActivity.showBottomBar(true);
                    shadow_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        mobilePrefix_textView = mainView.findViewById(R.id.profile_mobilePrefix_textView);
        mobilePrefix_textView.setOnClickListener(this);

        mobileDivider_view = mainView.findViewById(R.id.profile_mobileDivider_view);

        landlinePrefix_textview = mainView.findViewById(R.id.profile_landlinePrefix_textView);
        landlinePrefix_textview.setOnClickListener(this);
        landlineDivider_view = mainView.findViewById(R.id.profile_landlineDivider_view);

        // Called last because it writes into views that are only bound above.
        setupProfileInfo();
    }

    /**
     * Must be called before the user can press back or save, or those clicks dereference a null
     * parent.
     */
    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Boxed Boolean so the parent can ask whether unsaved edits are open.
     */
    public Boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Lets the parent ask whether the photo sheet is open.
     */
    public Boolean isBottomSheetShowing() {
        return isBottomSheetShowing;
    }

    /**
     * Drops the tap when ClickUtil reports a click event already running. Close and the QR button
     * share the reveal toggle; the profile image and the shadow share the sheet toggle.
     */
    @Override
    public void onClick(View view) {
        if(ClickUtil.isClickEventRunning())
            return;
        switch (view.getId()) {
            case R.id.profile_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.profile_camera_textView:
                startCapturePhoto();
                break;
            case R.id.profile_gallery_textView:
                chooseFromGallery();
                break;
            case R.id.profile_edit_imageButton:
                // When the trial preference is set, edit mode never starts and only an
                // access-denied toast appears.
                if (PreferenceManager.getTrialPreference(context)) {
                    ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                } else {
                    startEditMode();
                }
                break;
            case R.id.profile_save_button:
                updateProfile();
                break;
            case R.id.profile_close_imageButton:
            case R.id.profile_qrCode_floatingButton:
                showViewWithAnimation();
                break;
            case R.id.profile_copy_imageView:
                copyToClipBoard();
                break;
            case R.id.profile_profile_imageView:
            case R.id.profile_shadow_view:
                setBottomSheetBehavior();
                break;
            case R.id.profile_mobilePrefix_textView:
                mainActivity.startMobilePrefixActivity(this);
                break;
            case R.id.profile_landlinePrefix_textView:
                mainActivity.startLandlinePrefixActivity(this);
                break;
        }
    }
    /**
     * Fills every field from the stored profile and puts the screen into the read-only state. The
     * landline field shows prefix and number run together, e.g. "02" and "5551234" display as
     * "025551234"; startEditMode splits them again. The QR image loads only when the user is also
     * found as a GroupMember in the local database; otherwise the QR button is hidden.
     */
    public void setupProfileInfo() {
        ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);
        nornerelID_textView.setText(ProfileManager.getProfile().getUserID());
        displayName_editText.setText(ProfileManager.getProfile().getDisplayName());
        firstName_editText.setText(ProfileManager.getProfile().getFirstName());
        lastName_editText.setText(ProfileManager.getProfile().getLastName());
        mobile_editText.setText(ProfileManager.getProfile().getPhone());
        landline_editText.setText(ProfileManager.getProfile().getLandlinePrefix() + ProfileManager.getProfile().getLandlineNumber());
        email_textView.setText(ProfileManager.getProfile().getEmail());
        qrCodeNornerelID_textView.setText(ProfileManager.getProfile().getUserID());
        GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, ProfileManager.getProfile().getUserID());
        if (groupMember != null) {
            ImageFileLoader.displayImage(groupMember.getQrcode(), qrCode_imageView, 3);
        } else {
            qrCode_floatingButton.hide();
        }

        // Same read-only styling as endEditMode, except the prefix labels and dividers are left at
        // their layout visibility.
        tool_imageButton.setVisibility(View.VISIBLE);
        save_button.setVisibility(View.GONE);
        editImage_relativeLayout.setVisibility(View.GONE);

        displayName_editText.setEnabled(false);
        firstName_editText.setEnabled(false);
        lastName_editText.setEnabled(false);
        mobile_editText.setEnabled(false);
        landline_editText.setEnabled(false);
        displayName_editText.setBackground(null);
        firstName_editText.setBackground(null);
        lastName_editText.setBackground(null);
        mobile_editText.setBackground(null);
        landline_editText.setBackground(null);
        qrCode_floatingButton.setAlpha(1f);
        qrCode_floatingButton.setEnabled(true);
        emailLabel_textView.setAlpha(1f);
        email_textView.setAlpha(1f);
        profile_imageView.setEnabled(false);
    }

    /**
     * Circular reveal centred on the info panel's bottom-right corner. The end radius is the panel
     * diagonal, e.g. a 300 x 400 panel gives hypot = 500, so a circle grown from that corner
     * covers the whole panel. Opening grows the backdrop from 0 to the diagonal and shows the QR
     * panel when done; closing shrinks it back to 0 and then hides both.
     */
    private void showViewWithAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_reveal);
        final int centerX = info_relativeLayout.getRight();
        final int centerY = info_relativeLayout.getBottom();
        int startRadius = 0;
        int endRadius = (int) Math.hypot(info_relativeLayout.getWidth(), info_relativeLayout.getHeight());
        if (isInfoViewShowing) {
            // The backdrop is given the info panel's height so the reveal covers exactly that
            // panel.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reveal_relativeLayout.getLayoutParams();
            params.height = info_relativeLayout.getHeight();
            reveal_relativeLayout.setLayoutParams(params);
            Animator animator = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, centerX, centerY, startRadius, endRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator finishedAnimator) {
                    qrCode_relativeLayout.setVisibility(View.VISIBLE);
                    // The QR panel appears only after the circle has finished growing, then plays
                    // its own anim_reveal animation.
                    qrCode_relativeLayout.startAnimation(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            reveal_relativeLayout.setVisibility(View.VISIBLE);
            animator.start();
            // The flag flips as soon as the animation starts, so a second tap during the 400 ms
            // reverses direction instead of repeating it.
            isInfoViewShowing = false;
        } else {
            Animator animator = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, centerX, centerY, endRadius, startRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both layouts are hidden only after the circle has fully shrunk, so the
                    // collapse stays visible while it runs.
                    reveal_relativeLayout.setVisibility(View.GONE);
                    qrCode_relativeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            // Flipped straight away, like the opening branch.
            isInfoViewShowing = true;
        }
    }

    /**
     * Copies the displayed user ID to the clipboard as plain text and shows the "copied" card for
     * 1000 ms. The Handler is built on the main thread inside onClick, so the delayed hide runs on
     * that thread's looper.
     */
    private void copyToClipBoard() {
        copied_cardView.setVisibility(View.VISIBLE);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("2000", nornerelID_textView.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                copied_cardView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Enters edit mode. The stored phone is split into a fixed-length label and the rest, e.g.
     * "123451234567" becomes prefix "12345" and field text "1234567"; updateProfile joins them
     * again. An empty phone leaves the field and prefix label as they are.
     */
    private void startEditMode() {
        isEditMode = true;
        String phone = ProfileManager.getProfile().getPhone();
        int mobileLength = phone.length();
        String mobilePrefix = "";
        // The stored phone starts with a 5-character prefix
        if (mobileLength > 0) {
            mobilePrefix = phone.substring(0, 5);
            phone = phone.substring(5, mobileLength);
        }
        tool_imageButton.setVisibility(View.GONE);
        save_button.setVisibility(View.VISIBLE);
        editImage_relativeLayout.setVisibility(View.VISIBLE);
        mobileDivider_view.setVisibility(View.VISIBLE);
        mobilePrefix_textView.setVisibility(View.VISIBLE);
        landlinePrefix_textview.setVisibility(View.VISIBLE);
        landlineDivider_view.setVisibility(View.VISIBLE);
        if (mobileLength > 0) {
            mobile_editText.setText(phone);
            mobilePrefix_textView.setText(mobilePrefix);
        }
        // An empty stored landline prefix leaves whatever the label already shows.
        if (ProfileManager.getProfile().getLandlinePrefix().length() > 0) {
            landlinePrefix_textview.setText(ProfileManager.getProfile().getLandlinePrefix());
        }
        // Replaces the joined prefix-plus-number text from setupProfileInfo with the bare number,
        // or clears it when there is none.
        if (ProfileManager.getProfile().getLandlineNumber().length() > 0) {
            landline_editText.setText(ProfileManager.getProfile().getLandlineNumber());
        } else {
            landline_editText.setText("");
        }

        displayName_editText.setEnabled(true);
        firstName_editText.setEnabled(true);
        lastName_editText.setEnabled(true);
        mobile_editText.setEnabled(true);
        landline_editText.setEnabled(true);
        // Each call moves focus, so the landline field, requested last, ends up holding it.
        displayName_editText.requestFocusFromTouch();
        firstName_editText.requestFocusFromTouch();
        lastName_editText.requestFocusFromTouch();
        mobile_editText.requestFocusFromTouch();
        landline_editText.requestFocusFromTouch();
        displayName_editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        firstName_editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        lastName_editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        mobile_editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        mobilePrefix_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        landlinePrefix_textview.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        landline_editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_underline_peach));
        // The QR toggle is disabled and the email dimmed while editing; enabling the profile image
        // lets a tap on it open the photo sheet.
        qrCode_floatingButton.setAlpha(0.5f);
        qrCode_floatingButton.setEnabled(false);
        emailLabel_textView.setAlpha(0.5f);
        email_textView.setAlpha(0.5f);
        profile_imageView.setEnabled(true);
    }

    /**
     * Leaves edit mode. When isSaved is false the fields, including a cropped preview image, are
     * reloaded from the stored profile so edits are discarded; the mobile field gets the full
     * stored phone, prefix included. When true, the fields keep what the user typed.
     * isProfileImageChanged is cleared in both cases.
     */
    public void endEditMode(Boolean isSaved) {
        isEditMode = false;
        isProfileImageChanged = false;

        if (!isSaved) {
            ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);
            displayName_editText.setText(ProfileManager.getProfile().getDisplayName());
            firstName_editText.setText(ProfileManager.getProfile().getFirstName());
            lastName_editText.setText(ProfileManager.getProfile().getLastName());
            mobile_editText.setText(ProfileManager.getProfile().getPhone());
            landline_editText.setText(ProfileManager.getProfile().getLandlinePrefix() + ProfileManager.getProfile().getLandlineNumber());
        }
        tool_imageButton.setVisibility(View.VISIBLE);
        save_button.setVisibility(View.GONE);
        editImage_relativeLayout.setVisibility(View.GONE);
        mobilePrefix_textView.setVisibility(View.GONE);
        mobileDivider_view.setVisibility(View.GONE);
        landlinePrefix_textview.setVisibility(View.GONE);
        landlineDivider_view.setVisibility(View.GONE);
        displayName_editText.setEnabled(false);
        firstName_editText.setEnabled(false);
        lastName_editText.setEnabled(false);
        mobile_editText.setEnabled(false);
        landline_editText.setEnabled(false);
        displayName_editText.setBackground(null);
        firstName_editText.setBackground(null);
        lastName_editText.setBackground(null);
        mobile_editText.setBackground(null);
        landline_editText.setBackground(null);
        qrCode_floatingButton.setAlpha(1f);
        qrCode_floatingButton.setEnabled(true);
        emailLabel_textView.setAlpha(1f);
        email_textView.setAlpha(1f);
        profile_imageView.setEnabled(false);
    }

    /**
     * Toggles the photo sheet and keeps the flag, the activity's bottom bar and the dimming shadow
     * in step with it. The hide branch does the same work the sheet callback does, so both routes
     * leave the same state.
     */
    public void setBottomSheetBehavior() {
        // Any state other than expanded, such as collapsed or hidden, opens the sheet, and only
        // an expanded sheet is closed.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            isBottomSheetShowing = true;
            mainActivity.showBottomBar(false);
            shadow_view.setVisibility(View.VISIBLE);
            bottomSheet_linearLayout.requestLayout();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            isBottomSheetShowing = false;
            mainActivity.showBottomBar(true);
            shadow_view.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Display, first and last name and mobile must be non-blank after trimming, so whitespace
     * alone fails; the landline is optional. A failure shows a toast and returns false.
     */
    private boolean validation() {
        if (displayName_editText.getText().toString().trim().length() > 0
                && firstName_editText.getText().toString().trim().length() > 0
                && lastName_editText.getText().toString().trim().length() > 0
                && mobile_editText.getText().toString().trim().length() > 0) {
            return true;
        } else {
            ToastMaker.showToast(context, context.getString(R.string.status_invalidInput_message));
            return false;
        }
    }

    /**
     * Nothing is launched when CameraUtil returns no file. The FileProvider authority must match a
     * provider declared in the app manifest, or getUriForFile throws. Request code 3 is what
     * onActivityResult matches for the camera.
     */
    private void startCapturePhoto() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = CameraUtil.captureImage(mainActivity, intentCamera);
        if (file != null) {
            imagePath = CameraUtil.imagePath;
            Uri uri = FileProvider.getUriForFile(context, "com.nornerel.maxim.provider", file);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentCamera, 3);
        }
    }

    /**
     * Request code 2; the result is read back through the "image_path_extra" string.
     */
    private void chooseFromGallery() {
        Intent intentGallery = new Intent(context, GalleryUtil.class);
        startActivityForResult(intentGallery, 2);
    }

    /**
     * Sends the edited values to the parent only after validation passes. The phone is rebuilt as
     * prefix label plus field text, the reverse of the split in startEditMode. A blank landline
     * number sends a single-space prefix instead of the label, so no prefix goes out without a
     * number.
     */
    private void updateProfile() {
        if (validation()) {
            String phone = mobilePrefix_textView.getText().toString() + mobile_editText.getText().toString();
            String landlinePrefix = landline_editText.getText().toString().trim().length() == 0 ? " " : landlinePrefix_textview.getText().toString();
            fragment.updateProfile(displayName_editText.getText().toString(),
                    firstName_editText.getText().toString(),
                    lastName_editText.getText().toString(),
                    phone, landlinePrefix, landline_editText.getText().toString(), isProfileImageChanged);
        }
    }

    /**
     * Dispatches on request code: 2 and 3 send the chosen image to the cropper, 4 and 5 write the
     * returned prefix into its label, 5000 saves with the returned phone, and the cropper's own
     * code applies the cropped image. Any result other than RESULT_OK does nothing except the crop
     * error case, which shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("image_path_extra");
                    Uri uri = Uri.fromFile(new File(path));
                    // Passing this fragment makes the crop result return to this onActivityResult
                    // under CropImage's request code.
                    CropImage.activity(uri).start(context, this);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    CropImage.activity(Uri.fromFile(new File(imagePath))).start(context, this);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    String mobilePrefix = data.getStringExtra("mobile_prefix_extra");
                    mobilePrefix_textView.setText(mobilePrefix);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    String landlinePrefix = data.getStringExtra("landline_prefix_extra");
                    landlinePrefix_textview.setText(landlinePrefix);
                }
                break;
            case 5000:
                if (resultCode == Activity.RESULT_OK) {
                    String phoneID = data.getStringExtra("verification_phone_extra");
                    // Unlike updateProfile, the phone is replaced by the returned value and the
                    // landline prefix label is sent as shown, even when the landline number is
                    // blank.
                    fragment.updateProfile(displayName_editText.getText().toString(),
                            firstName_editText.getText().toString(),
                            lastName_editText.getText().toString(),
                            phoneID, landlinePrefix_textview.getText().toString(), landline_editText.getText().toString(), isProfileImageChanged);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is extracted before checking the result code.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // setBottomSheetBehavior is a toggle: it hides the sheet only when it is
                        // still expanded, as it is when the photo was picked from it.
                        setBottomSheetBehavior();
                        Bitmap thumbnail = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                        // Saved to a fixed temporary name before the preview updates, so
                        // isProfileImageChanged is set only once the file has been written.
                        SaveFileUtil.savePicFile("temp_image_profile", thumbnail, context);
                        profile_imageView.setImageBitmap(thumbnail);
                        isProfileImageChanged = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    ToastMaker.showToast(context, context.getString(R.string.general_cropImageError_message));
                }
                break;
        }
    }
}
