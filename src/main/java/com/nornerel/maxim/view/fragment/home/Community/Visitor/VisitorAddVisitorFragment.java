/*
 * Shows a form for inviting a visitor: check-in and check-out dates from a date picker, guest
 * name, event title, plate number, and an optional photo. While the view is created, it fetches a
 * booking setting whose max date caps both pickers, and it pre-fills the form when a VisitorCard
 * arrives in the arguments. Every tap goes through onClick; Invite runs validation and then
 * addVisitor, which posts the form and shows the returned visitor card. The photo path runs camera
 * (request 3) or gallery (request 2), then the CropImage activity, then saves the cropped bitmap
 * to a temp file and displays it.
 */
package com.nornerel.maxim.view.fragment.home.Community.Visitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.CameraUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Every clickable view registers this fragment as its click listener, so all taps arrive in the
 * single onClick switch.
 */
public class VisitorAddVisitorFragment extends BaseFragment {
    View mainView;
    MainActivity mainActivity;

    ImageButton back_button;
    EditText checkInDate_editText;
    EditText checkOutDate_editText;
    EditText guestName_editText;
    EditText eventTitle_editText;
    EditText vehiclePlateNumber_editText;
    Spinner durationOfStay_spinner;
    Button invite_button;
    RelativeLayout image_relativeLayout;
    ImageView attached_imageView;
    LinearLayout attachment_linearLayout;
    LinearLayout bottomSheet_linearLayout;
    BottomSheetBehavior bottomSheetBehavior;
    TextView camera_textView;
    TextView gallery_textView;
    Button remove_button;
    View shadow_view;

    /**
     * Holds the cropped image once a crop succeeds. removeAttachment sets it back to null.
     */
    private Bitmap bitmap;
    /**
     * Path of the source image that is handed to the cropper. For the camera it is filled before
     * launch, because the capture result intent carries no path.
     */
    private String imagePath;

    /**
     * Backing list for the duration spinner adapter. Each setup method clears and refills it, so
     * the spinner shows whichever setup ran last.
     */
    private ArrayList<String> days = new ArrayList<>();
    /**
     * Parent screen, assigned through setFragment. The back button dereferences it, so it must be
     * set before that tap.
     */
    VisitorHomeFragment fragment;
    /**
     * Becomes true only after the server reports success for an invite, and isVisitorInvited()
     * exposes it.
     */
    private boolean isVisitorInvited = false;
    /**
     * Null until a check-in date is picked or pre-filled. The check-in text is written here only
     * through setupSelectedDateIn, after this field is assigned, so non-empty check-in text means
     * this is set.
     */
    private Calendar selectedDateIn;
    /**
     * Same rule as selectedDateIn, but paired with the check-out field.
     */
    private Calendar selectedDateOut;
    /**
     * Mirrors whether the attachment sheet is open. The toggle method and the hidden-state
     * callback both update it.
     */
    private Boolean isBottomSheetShowing = false;
    /**
     * Max date string from the booking setting. It stays null until that request succeeds, so a
     * picker opened earlier has no upper bound.
     */
    private String maxAvailableDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_visitor_addvisitor, container, false);
        // Kept as MainActivity because CameraUtil.captureImage needs the activity.
        mainActivity = (MainActivity) getActivity();

        // The views must be looked up first, because getBundle may write into the edit texts
        // through setupReinviteInfo.
        initialView();
        getBundle();

        String userToken = UserSettingManager.getUserSetting().getToken();
        // The project credential is derived from the currently selected group, the same way
        // addVisitor derives it.
        String projectID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().getQRBookingSetting(context, userToken, projectID,  new ApiRequestListener<String>() {
            // One loading dialog per request listener. It is created when the request starts and
            // dismissed on both the success path and the error path.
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

                StringToJson jsonResult = new StringToJson(response);
                // On success the max date is stored for later pickers. On failure the pickers
                // simply keep no upper limit.
                if (jsonResult.getStatus()) {

                    maxAvailableDate = jsonResult.getMaxDate();

                } else {
                    ToastMaker.showToast(context, jsonResult.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_facility ", "show booking time slot error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });

        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // dpd is null until the first picker opens. Dismissing it here keeps the most recent
        // picker from staying on screen after the fragment leaves its activity.
        if (dpd != null) {
            dpd.dismiss();
        }
    }

    private void initialView() {
        back_button = mainView.findViewById(R.id.addvisitor_back_imageButton);
        back_button.setOnClickListener(this);

        checkInDate_editText = mainView.findViewById(R.id.addvisitor_checkInDate_editText);
        checkOutDate_editText = mainView.findViewById(R.id.addvisitor_checkOutDate_editText);
        guestName_editText = mainView.findViewById(R.id.addvisitor_guestName_editText);
        eventTitle_editText = mainView.findViewById(R.id.addvisitor_eventTitle_editText);
        vehiclePlateNumber_editText = mainView.findViewById(R.id.addvisitor_vehiclePlateNumber_editText);
        checkInDate_editText.setOnClickListener(this);
        checkOutDate_editText.setOnClickListener(this);
        // The watcher sits only on the check-out field, so the date order is checked each time
        // that field's text changes.
        checkOutDate_editText.addTextChangedListener(textWatcher);

        invite_button = mainView.findViewById(R.id.addvisitor_invite_button);
        invite_button.setOnClickListener(this);

        durationOfStay_spinner = mainView.findViewById(R.id.addvisitor_durationOfStay_spinner);

        image_relativeLayout = mainView.findViewById(R.id.form_image_relativeLayout);
        attached_imageView = mainView.findViewById(R.id.form_attached_imageView);
        attachment_linearLayout = mainView.findViewById(R.id.form_attachment_linearLayout);
        bottomSheet_linearLayout = mainView.findViewById(R.id.form_bottomSheet_linearLayout);
        attachment_linearLayout.setOnClickListener(this);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet_linearLayout);
        // Hideable must be enabled before STATE_HIDDEN can be set, and the sheet starts hidden.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Covers the case where the user swipes the sheet away instead of using the
                // toggle. The flag and the shadow are reset so they stay in step with the sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    isBottomSheetShowing = false;
                    shadow_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        camera_textView = mainView.findViewById(R.id.form_camera_textView);
        gallery_textView = mainView.findViewById(R.id.form_gallery_textView);
        camera_textView.setOnClickListener(this);
        gallery_textView.setOnClickListener(this);

        remove_button = mainView.findViewById(R.id.form_remove_button);
        remove_button.setOnClickListener(this);

        shadow_view = mainView.findViewById(R.id.form_shadow_view);
        // Tapping the dimmed shadow runs the same toggle, which closes the open sheet.
        shadow_view.setOnClickListener(this);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no "visitor_reinvite_extra" card the form stays blank.
            VisitorCard visitorCard = (VisitorCard) bundle.getSerializable("visitor_reinvite_extra");
            if (visitorCard != null) {
                setupReinviteInfo(visitorCard);
            }
        }
    }

    public void setFragment(VisitorHomeFragment fragment) {
        this.fragment = fragment;
    }

    public VisitorHomeFragment getFragment() {
        return this.fragment;
    }

    public boolean isVisitorInvited() {
        return isVisitorInvited;
    }

    @Override
    public void onClick(View v) {
        // Drops the tap whenever ClickUtil reports that a click event is already running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (v.getId()) {
            case R.id.addvisitor_back_imageButton:
                // Needs fragment to be set. If it is still null, this line throws.
                fragment.getFragment().showBackView();
                break;
            case R.id.addvisitor_checkInDate_editText:
                showCalendarIn();
                break;
            case R.id.addvisitor_checkOutDate_editText:
                showCalendarOut();
                break;
            case R.id.addvisitor_invite_button:
                // validation shows its own dialog on failure, so nothing is sent in that case.
                if (validation()) {
                    addVisitor();
                }
                break;
            case R.id.form_attachment_linearLayout:
                // In trial mode the attachment sheet never opens; a toast is shown instead.
                if (PreferenceManager.getTrialPreference(context)) {
                    ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                } else {
                    setBottomSheetBehavior();
                }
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
            case R.id.form_shadow_view:
                setBottomSheetBehavior();
                break;
        }
    }

    /**
     * Toggles the sheet. Any state other than expanded, such as hidden or collapsed, opens it with
     * the shadow; expanded closes it.
     */
    public void setBottomSheetBehavior() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            isBottomSheetShowing = true;
            shadow_view.setVisibility(View.VISIBLE);
            bottomSheet_linearLayout.requestLayout();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            isBottomSheetShowing = false;
            shadow_view.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void startCapturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // captureImage returns null when it cannot provide a file, and then no camera is launched.
        // CameraUtil.imagePath is read only after this call has set it.
        File imageFile = CameraUtil.captureImage(mainActivity, intent);
        if (imageFile != null){
            imagePath = CameraUtil.imagePath;
            // The camera app receives a content URI. The authority string must match a
            // FileProvider declared for the app.
            Uri imageUri = FileProvider.getUriForFile(this.context, "com.nornerel.maxim.provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 3 is matched as the camera case in onActivityResult.
            startActivityForResult(intent, 3);
        }
    }

    private void chooseFromGallery() {
        Intent galleryIntent = new Intent(context, GalleryUtil.class);
        // Request code 2 is the gallery case. GalleryUtil returns the chosen path in the
        // "image_path_extra" extra.
        startActivityForResult(galleryIntent, 2);
    }

    private void removeAttachment() {
        bitmap = null;
        // Deletes the file saved under the same "temp_image_visitor" name used in
        // onActivityResult, then restores the empty attachment area.
        SaveFileUtil.deletePicFile("temp_image_visitor", context);
        attachment_linearLayout.setVisibility(View.VISIBLE);
        image_relativeLayout.setVisibility(View.GONE);
    }

    private void showCalendarIn() {
        dpd = new DatePickerDialog();
        // The minimum is today, so past dates cannot be chosen. The maximum is added only if the
        // booking setting has loaded.
        dpd.setMinDate(Calendar.getInstance());
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.theme));
        if (maxAvailableDate != null) {
            dpd.setMaxDate(FormatUtil.getLastAvailableDate(maxAvailableDate));
        }

        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance starts at the current moment, so only the date fields are replaced
                // and the time of day stays as now. monthOfYear is zero-based like Calendar.MONTH,
                // so 5 March arrives as 2.
                selectedDateIn = Calendar.getInstance();
                selectedDateIn.set(Calendar.YEAR, year);
                selectedDateIn.set(Calendar.MONTH, monthOfYear);
                selectedDateIn.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setupSelectedDateIn(selectedDateIn.getTime());
            }
        });
        // requireNonNull throws if the fragment has no activity. Both pickers share the tag
        // "1000".
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "1000");
    }

    private void setupSelectedDateIn(Date date) {
        // The calendar must already be non-null. The field shows the DateBuilder.getVisitorDate_v3
        // display form, while addVisitor sends a separate DateBuilder.getDate form.
        selectedDateIn.setTime(date);
        checkInDate_editText.setText(DateBuilder.getVisitorDate_v3(date));
    }

    /**
     * Shared by both pickers. Opening one replaces the reference, so onDetach dismisses only the
     * latest one.
     */
    DatePickerDialog dpd;
    private void showCalendarOut() {
        dpd = new DatePickerDialog();
        dpd.setMinDate(Calendar.getInstance());
        if (maxAvailableDate != null) {
            dpd.setMaxDate(FormatUtil.getLastAvailableDate(maxAvailableDate));
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.theme));

        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                selectedDateOut = Calendar.getInstance();
                selectedDateOut.set(Calendar.YEAR, year);
                selectedDateOut.set(Calendar.MONTH, monthOfYear);
                selectedDateOut.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                setupSelectedDateOut(selectedDateOut.getTime());
            }
        });
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "1000");
    }

    private void setupSelectedDateOut(Date date) {
        selectedDateOut.setTime(date);
        checkOutDate_editText.setText(DateBuilder.getVisitorDate_v3(date));
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Compares the two display strings character by character, not as dates. When check-in
            // is empty, "" sorts before any text and no error appears. When both are cleared, ""
            // vs "" gives 0, so clearing the check-out field inside this watcher re-enters it
            // without looping.
            if (checkInDate_editText.getText().toString().compareTo(checkOutDate_editText.getText().toString()) > 0) {
                AlertDialogBuilder.GeneralInfoDialog(context, "", getString(R.string.visitor_dateErrorMessage));
                // Check-in is cleared first. It has no watcher, so only the check-out clear that
                // follows runs this method again.
                checkInDate_editText.getText().clear();
                checkOutDate_editText.getText().clear();
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Replaces the spinner options with a single skip entry.
     */
    private void setupDurationOfStaySkipSpinner() {
        days.clear();
        days.add(getString(R.string.skip));
        ArrayAdapter dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_visitor, days);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_visitor);
        durationOfStay_spinner.setAdapter(dataAdapter);
    }

    /**
     * Replaces the spinner options with skip followed by three, six and nine.
     */
    private void setupDurationOfStayAllSpinner() {
        days.clear();
        days.add(getString(R.string.skip));
        days.add(getString(R.string.three));
        days.add(getString(R.string.six));
        days.add(getString(R.string.nine));
        ArrayAdapter dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_visitor, days);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_visitor);
        durationOfStay_spinner.setAdapter(dataAdapter);
    }

    /**
     * Re-invite pre-fill: both dates are set to today, and title, name and plate are copied from
     * the card. The calendars are assigned before the setup calls so each text field has a
     * matching calendar.
     */
    private void setupReinviteInfo(VisitorCard visitorCard) {
        selectedDateIn = Calendar.getInstance();
        setupSelectedDateIn(new Date());

        selectedDateOut = Calendar.getInstance();
        setupSelectedDateOut(new Date());

        eventTitle_editText.setText(visitorCard.getTitle());
        guestName_editText.setText(visitorCard.getName());
        vehiclePlateNumber_editText.setText(visitorCard.getPlateNumber());
    }

    /**
     * Checks in order: check-in, check-out, then guest name. The first empty one, where whitespace
     * alone counts as empty, shows its message and stops. Title and plate number are optional.
     */
    private boolean validation() {
        if (checkInDate_editText.getText().toString().trim().length() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.home_invalidVisitDateIn_message));
            return false;
        }

        if (checkOutDate_editText.getText().toString().trim().length() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.home_invalidVisitDateOut_message));
            return false;
        }

        if (guestName_editText.getText().toString().trim().length() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.home_invalidVisitorName_message));
            return false;
        }

        return true;
    }

    private void addVisitor() {
        durationOfStay_spinner.getSelectedItemPosition();
        // Parking is sent as "0" on every invite.
        String parking = "0";
        String userToken = UserSettingManager.getUserSetting().getToken();
        String projectID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // The building ID is the selected group's own ID, while the project ID comes through
        // CommunityManager.
        String buildingID = GroupManager.getSelectedGroup().getGroupID();
        String title = eventTitle_editText.getText().toString().trim();
        String name = guestName_editText.getText().toString().trim();
        String plateNumber = vehiclePlateNumber_editText.getText().toString().trim();
        // Relies on the invariant above: validation passed on non-empty date text, so both
        // calendars are set.
        String checkInDate = DateBuilder.getDate(selectedDateIn.getTime());
        String checkOutDate = DateBuilder.getDate(selectedDateOut.getTime());

        RequestApi.getInstance().visitorAddVisitor(context, userToken, projectID, title, name, checkInDate, checkOutDate, buildingID, plateNumber, parking, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_visitor ", "show add visitor response " + response);
                alertDialog.dismiss();

                StringToJson jsonResult = new StringToJson(response);
                if (jsonResult.getStatus()) {
                    // Set only when the response status is true, before any card dialog is shown.
                    isVisitorInvited = true;

                    // The card dialog opens only when the response contains a visitor card. It
                    // receives this fragment as well.
                    if (jsonResult.getVmsVisitorCard() != null) {
                        AlertDialogBuilder.VisitorCardDialog(context, VisitorAddVisitorFragment.this, jsonResult.getVmsVisitorCard());
                    }
                } else {
                    // A false status shows the server message in an info dialog. The invited flag
                    // stays unchanged.
                    AlertDialogBuilder.GeneralInfoDialog(context, "", jsonResult.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_visitor ", "show add visitor error " + error);
                alertDialog.dismiss();
                // Transport errors show the text extracted from the VolleyError.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // Gallery
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery activity returns a file path, and the cropper opens a file URI
                    // built from it.
                    imagePath = data.getStringExtra("image_path_extra");
                    CropImage.activity(Uri.fromFile(new File(imagePath))).start(context, this);
                }
                break;
            case 3: // Camera
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the file whose path was stored in startCapturePhoto, so
                    // that field is reused here.
                    CropImage.activity(Uri.fromFile(new File(imagePath))).start(context, this);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // CropImage uses its own request code. The result is read before resultCode is
                // checked.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap tempBitmap = null;
                    try {
                        // Because the sheet was expanded when camera or gallery was chosen, this
                        // toggle closes it.
                        setBottomSheetBehavior();
                        tempBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                        bitmap = tempBitmap;
                        // Saved under "temp_image_visitor", the same name removeAttachment
                        // deletes. The photo area then replaces the empty attachment area.
                        SaveFileUtil.savePicFile("temp_image_visitor", bitmap, context);
                        attachment_linearLayout.setVisibility(View.GONE);
                        image_relativeLayout.setVisibility(View.VISIBLE);
                        attached_imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        // When loading fails, the bitmap and the attachment views keep their
                        // previous state.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
