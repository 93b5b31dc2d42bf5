/*
 * Shows one defect case taken from the launching intent: it fills the detail text views, the three
 * images and the log list, then picks a status colour and an optional status popup from the case's
 * issue status code. storeDefect sends a status change for the held case to the server. On success
 * it calls getDefectDetails, which reloads the case, copies the changed fields into the same
 * defectCase, saves it to the database and redraws through setupDefectDetails. On failure it shows
 * the save-draft dialog with the attempted status, and saveDraft writes that status as a local
 * draft instead. changeStatus, storeDefect, saveDraft and the shadow toggles are not called within
 * this class; they are entry points for other code.
 */
package com.nornerel.maxim.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectDraft;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectCaseManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.BitmapCreator;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.adapter.nornerel.LogAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowPendingReview;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowVerified;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class  DefectDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_imageButton;

    // Title
    private TextView title_textView;

    // Defect Details
    private TextView unitName_textView, unitType_textView, defectId_textView, submissionDate_textView, adminVerifiedDate_textView, completionDate_textView,
            defectLocation_textView, defect_textView, subDefect_textView, defectDescription_textView, reasonOfReject_textView;

    // Status
    private View status_view, shadow_view;
    /**
     * The status text is also the tap target that opens the status popup, if one exists.
     */
    private EditText status_editText;
    /**
     * Reassigned on every setupDefectDetails call to match the issue status; null for the statuses
     * that offer no further action, and a tap then does nothing.
     */
    private PopupWindow popupWindow;

    private RecyclerView log_recyclerView;
    private LogAdapter logAdapter;

    // Image
    private ImageView imageBefore_imageView, imageAfter_imageView, floorPlan_imageView;

    /**
     * Taken from the intent extra and changed in place by getDefectDetails, so storeDefect and
     * saveDraft always send its latest refreshed fields.
     */
    private DefectCase defectCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_defect_details);

        //Init View
        initView();
    }

    public void initView() {

        // Toolbar
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        title_textView = findViewById(R.id.toolbar_title_textView);

        // Defect Details
        unitName_textView = findViewById(R.id.defectDetails_unitName_textView);
        unitType_textView = findViewById(R.id.defectDetails_unitType_textView);
        defectId_textView = findViewById(R.id.defectdetails_defectId_textView);
        submissionDate_textView = findViewById(R.id.defectdetails_submissionDate_textView);
        adminVerifiedDate_textView = findViewById(R.id.defectdetails_adminVerifiedDate_textView);
        completionDate_textView = findViewById(R.id.defectdetails_completionDate_textView);
        defectLocation_textView = findViewById(R.id.defectdetails_defectLocation_textView);
        defect_textView = findViewById(R.id.defectdetails_defect_textView);
        subDefect_textView = findViewById(R.id.defectdetails_subDefect_textView);
        defectDescription_textView = findViewById(R.id.defectdetails_defectDescription_textView);
        reasonOfReject_textView = findViewById(R.id.defectdetails_reasonOfReject_textView);

        title_textView.setText(getString(R.string.defect_details));

        status_view = findViewById(R.id.defectdetails_status_view);
        shadow_view = findViewById(R.id.defectdetails_shadow_view);
        status_editText = findViewById(R.id.defectdetails_status_editText);
        status_editText.setOnClickListener(this);

        imageBefore_imageView = findViewById(R.id.defectdetails_imageBefore_imageView);
        imageAfter_imageView = findViewById(R.id.defectdetails_imageAfter_imageView);
        floorPlan_imageView = findViewById(R.id.defectdetails_floorPlan_imageView);
        imageBefore_imageView.setOnClickListener(this);
        imageAfter_imageView.setOnClickListener(this);

        //Log Recycler view
        log_recyclerView = findViewById(R.id.defectdetails_log_recyclerView);
        log_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        log_recyclerView.setLayoutManager(linearLayoutManager);
        logAdapter = new LogAdapter();
        log_recyclerView.setAdapter(logAdapter);

        if (getIntent() != null) {
            // setupDefectDetails reads the case's fields without a null check, so the launching
            // intent is expected to carry this serialized extra.
            defectCase = (DefectCase) getIntent().getSerializableExtra("defect_case_extra");
            setupDefectDetails(defectCase);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while ClickUtil reports a click event as still running.
        if (ClickUtil.isClickEventRunning()) return;
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                onBackPressed();
                break;
            case R.id.defectdetails_status_editText:
                // A null popupWindow fails both instanceof tests, so for the statuses without a
                // popup the tap has no effect. The casts are needed because showPopup is not a
                // method of the Android PopupWindow base class.
                if(popupWindow instanceof PopupWindowPendingReview){
                    PopupWindowPendingReview popupWindowPendingReview = (PopupWindowPendingReview) popupWindow;
                    popupWindowPendingReview.showPopup(view);
                }else if(popupWindow instanceof PopupWindowVerified){
                    PopupWindowVerified popupWindowVerified = (PopupWindowVerified) popupWindow;
                    popupWindowVerified.showPopup(view);
                }
                break;

        }
    }

    /**
     * Overwrites every view from the given case, and is called both at startup and after a
     * refresh. For that reason each branch of the status switch must set the popup and the
     * indicator itself rather than rely on earlier state.
     */
    private void setupDefectDetails(DefectCase defectCase) {

        unitName_textView.setText(defectCase.getUnitName());
        unitType_textView.setText(defectCase.getUnitType());
        defectId_textView.setText(defectCase.getSrfNo());
        status_editText.setText(defectCase.getStatus());
        submissionDate_textView.setText(defectCase.getSubmissionDate());
        adminVerifiedDate_textView.setText(defectCase.getVerifiedDate());
        completionDate_textView.setText(defectCase.getCompletedDate());
        defectLocation_textView.setText(defectCase.getLocation());
        defect_textView.setText(defectCase.getDefect());
        subDefect_textView.setText(defectCase.getSubDefect());
        defectDescription_textView.setText(defectCase.getDefectDescription());
        reasonOfReject_textView.setText(defectCase.getReason());

        // A URL equal to the text "null" skips loading, so the ImageView keeps whatever it already
        // shows. Otherwise the prefix text shown is removed and the remainder is loaded. Only the
        // floor plan gets imageLoadingListener, so that a marker can be drawn once that bitmap
        // arrives.
        if (!defectCase.getDefectImageUrl().equals("null"))
            ImageFileLoader.displayImage(defectCase.getDefectImageUrl().replace("//images.weserv.nl/?url=", ""), imageBefore_imageView, 3);
        if (!defectCase.getRectificationImageUrl().equals("null"))
            ImageFileLoader.displayImage(defectCase.getRectificationImageUrl().replace("//images.weserv.nl/?url=", ""), imageAfter_imageView, 3);
        if (!defectCase.getFloorPlanImageUrl().equals("null"))
            ImageFileLoader.displayImage(defectCase.getFloorPlanImageUrl().replace("//images.weserv.nl/?url=", ""), floorPlan_imageView, 3, imageLoadingListener);

        // The logs arrive as one string; StringToJson.getLogs parses it into the adapter's data,
        // replacing the previous list on a refresh.
        logAdapter.setData(StringToJson.getLogs(defectCase.getLogs()));

        // Maps the status code to the indicator's look. D/X and C/A share a branch each, clear the
        // dropdown icon and set no popup. V and S get a dropdown icon and their own popup class.
        // Example: a refresh that moves a case from "S" to "X" drops the pending-review popup and
        // removes the arrow. A code not listed here changes nothing, so the earlier popup and
        // colours remain.
        switch (defectCase.getIssueStatus()){
            case "D":
            case "X":
                popupWindow = null;
                status_view.setBackground(ContextCompat.getDrawable(this, R.drawable.style_oval_green));
                status_editText.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                status_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case "V":
                popupWindow = new PopupWindowVerified(this);
                status_view.setBackground(ContextCompat.getDrawable(this, R.drawable.style_oval_lightgreen));
                status_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.image_dropdown), null);
                break;
            case "S":
                popupWindow = new PopupWindowPendingReview(this);
                status_view.setBackground(ContextCompat.getDrawable(this, R.drawable.style_oval_lightpeach));
                status_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.image_dropdown), null);
                break;
            case "C":
            case "A":
                popupWindow = null;
                status_view.setBackground(ContextCompat.getDrawable(this, R.drawable.style_oval_orange));
                status_editText.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                status_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Shows the shadow overlay; not called within this class.
     */
    public void showShadowBackground() {
        shadow_view.setVisibility(View.VISIBLE);
    }

    public void hideShadowBackground() {
        shadow_view.setVisibility(View.GONE);
    }

    /**
     * Only onLoadingComplete acts; started, failed and cancelled loads leave the floor plan view
     * as the loader left it.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The floor plan coordinates are stored as strings and parsed with Integer.valueOf.
            // For example, "120" and "45" pass 120 and 45 to BitmapCreator.addMarker. The marked
            // copy then replaces the plain loaded image in the view.
            Bitmap bitmap = BitmapCreator.addMarker(DefectDetailsActivity.this, loadedImage, Integer.valueOf(defectCase.getFloorPlanX()), Integer.valueOf(defectCase.getFloorPlanY()));
            floorPlan_imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Opens the sign-off dialog for "X" and the cancel dialog for "D", handing the code on
     * unchanged; any other code does nothing.
     */
    public void changeStatus(String status){
        switch (status){
            case "X":
                AlertDialogBuilder.SignOffCaseDialog(this, status);
                break;
            case "D":
                AlertDialogBuilder.CancelCaseDialog(this, status);
                break;
        }
    }

    // Draft
    public void saveDraft(String status){
        // RESULT_OK is set before the draft is written, so the calling screen is told something
        // changed even though nothing reached the server.
        setResult(RESULT_OK);

        // The "defect_draft_change" type makes DefectDraftActivity resend this draft through the
        // existing-issue request rather than the new-defect upload. All fields come from the held
        // case except the status, which is the one passed in.
        DefectDraft defectDraft = new DefectDraft("defect_draft_change",
                defectCase.getGroupId(), defectCase.getUnitId(), defectCase.getOwnerName(), defectCase.getIssueId(), defectCase.getSrfNo(), status,
                defectCase.getLocationId(), defectCase.getDefectId(), defectCase.getSubDefectId(), defectCase.getDefectDescription(),
                defectCase.getFloorPlanX(), defectCase.getFloorPlanY());
        DefectDraftManager.addDefectDraft(myDBHandler(), defectDraft);
    }

    // Store to server
    public void storeDefect(String status) {
        // The token comes from the user settings and the credential from the selected group;
        // getDefectDetails builds them the same way.
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().defectStore(DefectDetailsActivity.this, token, credential, defectCase.getUnitId(), defectCase.getOwnerName(),
                defectCase.getIssueId(), status, defectCase.getSrfNo(), defectCase.getLocationId(), defectCase.getDefectId(),
                defectCase.getSubDefectId(), defectCase.getDefectDescription(), defectCase.getFloorPlanX(), defectCase.getFloorPlanY(), new ApiRequestListener<String>() {
                    // Created in onRequestStarted and dismissed in both the completion and error
                    // callbacks.
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();

                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(DefectDetailsActivity.this);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_defect ", "show store defect response " + response);
                        alertDialog.dismiss();
                        StringToJson stringToJson = new StringToJson(response);
                        // Only a response whose status reads true counts as stored. A false status
                        // is handled like a network error: the save-draft dialog is shown with the
                        // status that was attempted.
                        if(stringToJson.getStatus()) {
                            setResult(RESULT_OK);
                            // Reloads the case so the screen shows the server's new status, dates
                            // and logs.
                            getDefectDetails();
                        }else{
                            AlertDialogBuilder.SaveDraftDialog(DefectDetailsActivity.this, status);
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_defect ", "show store defect error " + StringToJson.getError(error));
                        alertDialog.dismiss();
                        AlertDialogBuilder.SaveDraftDialog(DefectDetailsActivity.this, status);
                    }
                });
    }

    /**
     * Fetches the current server copy of the case by its issue id and merges it into the held
     * defectCase.
     */
    private void getDefectDetails() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().defectDetails(DefectDetailsActivity.this, token, credential, defectCase.getIssueId(), new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();

                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(DefectDetailsActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_defect ", "show defect details response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if(stringToJson.getStatus()) {
                    // Only the issue status, status text, verified and completed dates, reason,
                    // before and after image URLs and logs are copied. The floor plan URL,
                    // coordinates and other fields keep their values from the intent.
                    DefectCase defectCaseTemp = stringToJson.getDefectCase();
                    if(defectCaseTemp != null) {
                        defectCase.setIssueStatus(defectCaseTemp.getIssueStatus());
                        defectCase.setStatus(defectCaseTemp.getStatus());
                        defectCase.setVerifiedDate(defectCaseTemp.getVerifiedDate());
                        defectCase.setCompletedDate(defectCaseTemp.getCompletedDate());
                        defectCase.setReason(defectCaseTemp.getReason());
                        defectCase.setDefectImageUrl(defectCaseTemp.getDefectImageUrl());
                        defectCase.setRectificationImageUrl(defectCaseTemp.getRectificationImageUrl());
                        defectCase.setLogs(defectCaseTemp.getLogs());
                        // The merged case is saved to the local database before the redraw, so the
                        // stored copy matches what the screen shows.
                        DefectCaseManager.updateDefectCase(myDBHandler(), defectCase);
                        setupDefectDetails(defectCase);
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_defect ", "show defect details error " + StringToJson.getError(error));
                // On error the loading dialog closes and the screen keeps the data it already had.
                alertDialog.dismiss();
            }
        });
    }

}
