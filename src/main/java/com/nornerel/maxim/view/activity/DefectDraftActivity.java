/*
 * Lists the selected group's locally saved defect drafts and, when submit is tapped, uploads them
 * one after another. submit sends the draft at currentIndex and advances the index. Each request's
 * completion or error callback calls submit again, which continues the loop. When the index passes
 * the end, the list is reloaded from the database: drafts deleted after a successful upload
 * disappear and failed ones remain. The progress dialog then closes two seconds later.
 */
package com.nornerel.maxim.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectDraft;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.adapter.nornerel.DefectDraftAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;

import java.util.ArrayList;

public class DefectDraftActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_imageButton;

    // Title
    private TextView title_textView;

    // Content
    private RecyclerView content_recyclerView;
    private DefectDraftAdapter defectDraftAdapter;

    // Button
    private Button submit_button;

    /**
     * Owned by this activity and handed to the adapter; refilled in place by setupDefectDrafts.
     */
    private ArrayList<DefectDraft> defectDrafts = new ArrayList<DefectDraft>();
    /**
     * Index of the next draft to send; reset to 0 once a pass has gone through the whole list.
     */
    private int currentIndex = 0;
    /**
     * Sync progress dialog for the running pass; null when no pass has started or after it has
     * been dismissed.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_draft);

        // Init View
        init();
    }

    private void init() {
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        title_textView = findViewById(R.id.toolbar_title_textView);

        title_textView.setText(getString(R.string.defect_category_draft));

        content_recyclerView = findViewById(R.id.defectDraft_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        content_recyclerView.setLayoutManager(linearLayoutManager);
        defectDraftAdapter = new DefectDraftAdapter();
        content_recyclerView.setAdapter(defectDraftAdapter);

        // Button
        submit_button = findViewById(R.id.defectDraft_submit_button);
        submit_button.setOnClickListener(this);

        setupDefectDrafts();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) return;
        switch (v.getId()) {
            case R.id.defectDraft_submit_button:
                submit();
                break;
            case R.id.toolbar_back_imageButton:
                onBackPressed();
                break;
        }
    }

    private void setupDefectDrafts() {
        // Loads the drafts for the selected group's id into DefectDraftManager. Its
        // getDefectDrafts result is then copied into the list. Clearing first keeps a reload from
        // duplicating entries.
        DefectDraftManager.loadDefectDrafts(myDBHandler(), GroupManager.getSelectedGroup().getGroupID());
        defectDrafts.clear();
        defectDrafts.addAll(DefectDraftManager.getDefectDrafts());
        defectDraftAdapter.setData(defectDrafts);
    }

    /**
     * Example with 3 drafts: the first call opens SyncDialog with total 3 and sends index 0. The
     * next calls pass 2,3 and then 3,3 to defect_sync_value and send indexes 1 and 2. The fourth
     * call takes the else branch. With no drafts, the first tap goes straight to the else branch
     * and no dialog is opened.
     */
    private void submit() {
        if (currentIndex < defectDrafts.size()) {
            if (alertDialog == null) {
                alertDialog = AlertDialogBuilder.SyncDialog(this, defectDrafts.size());
            } else {
                TextView count_textView = alertDialog.findViewById(R.id.dialog_count_textView);
                if (count_textView != null)
                    count_textView.setText(getString(R.string.defect_sync_value, (currentIndex + 1), defectDrafts.size()));
            }
            // The index is advanced after the request is issued, and the callbacks re-enter
            // submit, which then reads the advanced value.
            storeDefect(defectDrafts.get(currentIndex));
            currentIndex++;
        } else {
            currentIndex = 0;
            setupDefectDrafts();

            if (alertDialog != null && alertDialog.isShowing()) {
                // Keeps the finished dialog on screen for 2000 ms. Setting the field back to null
                // makes the next pass build a new dialog instead of only updating the count.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Chooses the request by draft type. "defect_draft_new" drafts go through the upload variant,
     * with their ids parsed as integers and the image bytes read from the saved reference file.
     * Every other type, including the change drafts written by DefectDetailsActivity, resends the
     * existing issue's fields with the draft's stored status.
     */
    private void storeDefect(DefectDraft defectDraft) {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        if(defectDraft.getType().equals("defect_draft_new")){
            RequestApi.getInstance().defectStore(DefectDraftActivity.this, token, credential, "",
                    Integer.valueOf(defectDraft.getLocationId()), Integer.valueOf(defectDraft.getDefectId()), Integer.valueOf(defectDraft.getSubDefectId()),
                    defectDraft.getDefectDescription(), defectDraft.getFloorPlanX(), defectDraft.getFloorPlanY(), SaveFileUtil.getByteData(DefectDraftActivity.this, defectDraft.getRefImage()), new ApiRequestListener<String>() {
                        @Override
                        public void onRequestCompleted(String response) throws Exception {
                            super.onRequestCompleted(response);
                            LogManager.ShowLog("bc207_defect ", "show store defect response " + response);
                            StringToJson stringToJson = new StringToJson(response);
                            // Only on a true response status are the draft's picture file and
                            // database row removed; otherwise the draft stays for a later pass.
                            if(stringToJson.getStatus()) {
                                setResult(RESULT_OK);
                                SaveFileUtil.deletePicFile(defectDraft.getRefImage(), DefectDraftActivity.this);
                                DefectDraftManager.deleteDefectDraft(myDBHandler(), defectDraft.getId());
                            }
                            // Called after success and failure alike, so one failed draft does not
                            // stop the rest of the queue.
                            submit();
                        }

                        @Override
                        public void onRequestError(VolleyError error) throws Exception {
                            super.onRequestError(error);
                            LogManager.ShowLog("bc207_defect ", "show store defect error " + StringToJson.getError(error));
                            submit();
                        }
                    });
        }else{
            RequestApi.getInstance().defectStore(DefectDraftActivity.this, token, credential, defectDraft.getUnitId(), defectDraft.getOwnerName(),
                    defectDraft.getIssueId(), defectDraft.getIssueStatus(), defectDraft.getSrfNo(), defectDraft.getLocationId(), defectDraft.getDefectId(),
                    defectDraft.getSubDefectId(), defectDraft.getDefectDescription(), defectDraft.getFloorPlanX(), defectDraft.getFloorPlanY(), new ApiRequestListener<String>() {
                        @Override
                        public void onRequestCompleted(String response) throws Exception {
                            super.onRequestCompleted(response);
                            LogManager.ShowLog("bc207_defect ", "show store defect response " + response);
                            StringToJson stringToJson = new StringToJson(response);
                            // Change drafts carry no picture, so success only removes the database
                            // row.
                            if(stringToJson.getStatus()) {
                                setResult(RESULT_OK);
                                DefectDraftManager.deleteDefectDraft(myDBHandler(), defectDraft.getId());
                            }
                            submit();
                        }

                        @Override
                        public void onRequestError(VolleyError error) throws Exception {
                            super.onRequestError(error);
                            LogManager.ShowLog("bc207_defect ", "show store defect error " + error.getMessage());
                            submit();

                        }
                    });
        }
    }

}
