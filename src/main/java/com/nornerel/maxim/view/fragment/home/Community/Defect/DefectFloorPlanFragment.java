/*
 * Lets the user tap a point on a floor-plan image for a new defect and then submit that defect to
 * the server. When the view is created, the fragment takes its host NewDefectActivity and database
 * handler and starts loading the plan image in the background. When loading finishes, the listener
 * stores the bitmap. Each tap on the plan is scaled to bitmap pixels, written into the activity's
 * shared defectFormSubmit, and drawn as a marker. Submit sends the form with the temp image; a
 * failure or a false status opens the save-draft dialog, which receives this fragment so saveDraft
 * can store everything locally.
 */
package com.nornerel.maxim.view.fragment.home.Community.Defect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectDraft;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.BitmapCreator;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.DefectCategoryActivity;
import com.nornerel.maxim.view.activity.NewDefectActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DefectFloorPlanFragment extends BaseFragment {
    private View mainView;
    private TextView name_textView;
    private ImageView floorPlan_imageView;
    private Button submit_button;
    /**
     * Unmarked plan exactly as loaded. It stays null until loading completes, and until then taps
     * and setMarker do nothing.
     */
    private Bitmap oriBitmap;

    private NewDefectActivity newDefectActivity;
    private MyDBHandler myDBHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_defect_floorplan, container, false);

        // The host must be NewDefectActivity, since its defectFormOption, defectFormSubmit and
        // srfNo fields are read and written directly.
        newDefectActivity = (NewDefectActivity) getActivity();

        myDBHandler = newDefectActivity.myDBHandler();

        initView();

        return mainView;
    }

    private void initView() {
        name_textView = mainView.findViewById(R.id.floorPlan_name_textView);
        floorPlan_imageView = mainView.findViewById(R.id.floorPlan_floorPlan_imageView);
        // The fragment itself is the touch listener, so taps on the plan reach onTouch below.
        floorPlan_imageView.setOnTouchListener(this);
        submit_button = mainView.findViewById(R.id.floorPlan_submit_button);
        submit_button.setOnClickListener(this);

        setupFloorPlan();
    }

    @Override
    public void onClick(View view) {
        // Drops the click when ClickUtil reports that a click event is already running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        if (view.getId() == submit_button.getId()) {
            storeDefect();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Scales view coordinates to bitmap pixels. Example: a 2000x1000 bitmap in a 1000x500
        // view, tapped at (250, 100), gives x = 2000*250/1000 = 500 and y = 1000*100/500 = 200.
        if (event.getAction() == MotionEvent.ACTION_DOWN && oriBitmap != null) {
            double height = oriBitmap.getHeight();
            double width = oriBitmap.getWidth();
            double ivHeight = floorPlan_imageView.getHeight();
            double ivWidth = floorPlan_imageView.getWidth();

            setMarker((int) ((width * event.getX()) / ivWidth), (int) ((height * event.getY()) / ivHeight));
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    private void setupFloorPlan() {
        name_textView.setText(newDefectActivity.defectFormOption.getFloorPlanType());

        // Strips the image-proxy prefix so the underlying image URL is loaded directly.
        String floorPlanImageURL = newDefectActivity.defectFormOption.getFloorPlanImageUrl().replace("//images.weserv.nl/?url=", "");
        // Loading is asynchronous; the bitmap only becomes usable once imageLoadingListener stores
        // it in oriBitmap.
        ImageFileLoader.displayImage(floorPlanImageURL, floorPlan_imageView, 3, imageLoadingListener);
    }

    private void setMarker(int x, int y) {
        if (oriBitmap == null) {
            return;
        }

        // Submit is enabled here, once a point has been chosen.
        submit_button.setEnabled(true);

        // Coordinates are kept as strings in the activity's shared form, where both storeDefect
        // and saveDraft read them.
        newDefectActivity.defectFormSubmit.setFloorPlanX(String.valueOf(x));
        newDefectActivity.defectFormSubmit.setFloorPlanY(String.valueOf(y));

        // Each marker is drawn on the untouched original, so a new tap replaces the previous
        // marker instead of adding another.
        Bitmap bitmap = BitmapCreator.addMarker(context, oriBitmap, x, y);
        floorPlan_imageView.setImageBitmap(bitmap);
    }

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Saving the loaded bitmap here is what lets onTouch and setMarker start working.
            oriBitmap = loadedImage;
        }
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Public so the save-draft dialog, which is handed this fragment, can call it. It stores the
     * form as a local draft and closes the activity with RESULT_OK.
     */
    public void saveDraft() {
        // A timestamped name gives the draft its own copy of the shared temp image. The name is
        // stored in the draft even when no temp image exists.
        String picFileName = "image_defect" + System.currentTimeMillis();

        if (SaveFileUtil.isPicFileExist("temp_image_defect", context)) {
            Bitmap bitmap = BitmapFactory.decodeFile(SaveFileUtil.getPicPath("temp_image_defect", context));
            SaveFileUtil.savePicFile(picFileName, bitmap, context);
        }

        DefectDraft defectDraft = new DefectDraft(
                "defect_draft_new",
                GroupManager.getSelectedGroup().getGroupID(),
                String.valueOf(newDefectActivity.defectFormSubmit.getLocationId()),
                String.valueOf(newDefectActivity.defectFormSubmit.getDefectId()),
                String.valueOf(newDefectActivity.defectFormSubmit.getSubDefectId()),
                newDefectActivity.defectFormSubmit.getDefectDescription(),
                newDefectActivity.defectFormSubmit.getFloorPlanX(),
                newDefectActivity.defectFormSubmit.getFloorPlanY(),
                picFileName);
        DefectDraftManager.addDefectDraft(myDBHandler, defectDraft);

        newDefectActivity.setResult(Activity.RESULT_OK);
        newDefectActivity.finish();
    }

    /**
     * Sends the current form, the selected group's credential and the temp image bytes to the
     * defect-store API.
     */
    private void storeDefect() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());

        RequestApi.getInstance().defectStore(
                context,
                token,
                credential,
                newDefectActivity.srfNo,
                newDefectActivity.defectFormSubmit.getLocationId(),
                newDefectActivity.defectFormSubmit.getDefectId(),
                newDefectActivity.defectFormSubmit.getSubDefectId(),
                newDefectActivity.defectFormSubmit.getDefectDescription(),
                newDefectActivity.defectFormSubmit.getFloorPlanX(),
                newDefectActivity.defectFormSubmit.getFloorPlanY(),
                SaveFileUtil.getByteData(context, "temp_image_defect"),
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        // The loading dialog is created when the request starts and is dismissed
                        // in both the completed and the error callbacks.
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_defect ", "show store defect response " + response);

                        alertDialog.dismiss();

                        StringToJson stringToJson = new StringToJson(response);

                        if (stringToJson.getStatus()) {
                            // Example: with dnfLimitToken 2 and dnfLimit 4, 2 + 1 < 4, so the
                            // submitted dialog shows the title; with dnfLimitToken 3 it does not.
                            boolean showDnfTitle = newDefectActivity.dnfLimitToken + 1 < DefectCategoryActivity.dnfLimit;

                            AlertDialogBuilder.CaseSubmitted(newDefectActivity, stringToJson.getSrfNo(), showDnfTitle);
                        }else {
                            // A false status in the response is treated like a network error: the
                            // user is offered a local draft.
                            AlertDialogBuilder.SaveDraftDialog(context, DefectFloorPlanFragment.this);
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_defect ", "show store defect error " + StringToJson.getError(error));

                        alertDialog.dismiss();

                        AlertDialogBuilder.SaveDraftDialog(context, DefectFloorPlanFragment.this);
                    }
                });
    }
}
