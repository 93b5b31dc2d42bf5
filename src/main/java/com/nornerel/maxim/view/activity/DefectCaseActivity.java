/*
 * Shows the defect cases that belong to one category chosen on the previous screen. The category
 * arrives as a serialized DefectCategory extra: its display name becomes the toolbar title and its
 * category key picks the filter. Each load asks the server for the full "total" list and replaces
 * the selected group's cached cases in the local database. It then rereads that cache and keeps
 * only the cases that match the current category before handing them to the adapter. Tapping a row
 * opens that case's details, and a successful result for request code 6000 switches the view to
 * the closed cases.
 */
package com.nornerel.maxim.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectCaseManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.adapter.nornerel.DefectCaseAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class DefectCaseActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Receives the filtered list from setupDefectCases, and row taps read cases back from it by
     * position.
     */
    private DefectCaseAdapter defectCaseAdapter;

    /**
     * Reused buffer for the filtered cases: it is cleared and refilled on each setupDefectCases
     * call rather than replaced.
     */
    private ArrayList<DefectCase> defectCases = new ArrayList<DefectCase>();

    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;

    /**
     * Category key, such as "total" or "closed", that selects the filter in setupDefectCases. It
     * is set from the intent extra and changed to "closed" after request code 6000 succeeds.
     */
    private String currentCategory;
    private DefectCategory defectCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_case);

        initView();
    }
    private ImageButton back_imageButton;
    public void initView(){

        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = findViewById(R.id.toolbar_title_textView);
        // The size is given in sp, so the title follows the user's font scale setting.
        title_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

        loading_progressBar = findViewById(R.id.defectcase_loading_progressBar);

        content_recyclerView = findViewById(R.id.defectcase_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        content_recyclerView.setLayoutManager(linearLayoutManager);
        defectCaseAdapter = new DefectCaseAdapter(this);
        content_recyclerView.setAdapter(defectCaseAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a negative position before indexing the adapter.
                if(position >= 0) {
                    DefectCase defectCase = defectCaseAdapter.getItem(position);
                    startDefectDetailsActivity(DefectCaseActivity.this, defectCase);

                }
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The category extra drives both the title and the filter, so the first fetch only starts
        // after it has been read.
        if (getIntent() != null) {
            defectCategory = (DefectCategory) getIntent().getSerializableExtra("defect_category_extra");
            title_textView.setText(defectCategory.getCategoryName());
            currentCategory = defectCategory.getCategory();
            getDefectCases();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops the click while ClickUtil reports another click event still running, so one tap on
        // back cannot be handled twice.
        if(ClickUtil.isClickEventRunning()){
            return;
        }
        int id = view.getId();
        if (id == R.id.toolbar_back_imageButton) {
            onBackPressed();
        }

    }

    /**
     * Rebuilds the visible list from the local database only. It makes no network call, so it
     * shows whatever was last stored for the currently selected group.
     */
    private void setupDefectCases() {
        DefectCaseManager.loadDefectCases(myDBHandler(), GroupManager.getSelectedGroup().getGroupID());
        defectCases.clear();

        for (DefectCase defectCase : DefectCaseManager.getDefectCases()) {
            // Each case is tested against the single current category, and a key with no case here
            // matches nothing and leaves the list empty. For example, with currentCategory
            // "closed", cases whose status is "D" or "C" are kept and all others are dropped.
            switch (currentCategory) {
                case "total":
                    defectCases.add(defectCase);
                    break;
                case "pending_review":
                    if (defectCase.getIssueStatus().equals("S")) {
                        defectCases.add(defectCase);
                    }
                    break;
                case "verified":
                    if (defectCase.getIssueStatus().equals("V")) {
                        defectCases.add(defectCase);
                    }
                    break;
                case "ongoing":
                    if (defectCase.getIssueStatus().equals("A")) {
                        defectCases.add(defectCase);
                    }
                    break;
                case "closed":
                    if (defectCase.getIssueStatus().equals("D")
                            || defectCase.getIssueStatus().equals("C")) {
                        defectCases.add(defectCase);
                    }
                    break;
                // Unlike the other keys, "today" filters by reported date through
                // FormatUtil.isTodayDate rather than by status.
                case "today":
                    if (FormatUtil.isTodayDate(defectCase.getReportedDate())) {
                        defectCases.add(defectCase);
                    }
                    break;
            }
        }

        defectCaseAdapter.setData(defectCases);
    }

    /**
     * Requests the "total" list whatever currentCategory is, and filtering happens locally
     * afterwards, so a later category switch can refilter the cache without downloading again.
     */
    private void getDefectCases() {

        final String token = UserSettingManager.getUserSetting().getToken();
        final String communityCode = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // The group id is captured now, so the response is stored under the group that was
        // selected when the request started.
        final String currentGroupId = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().defectCases(this, token, communityCode, "total", new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The dialog is created here and dismissed in both the completed and error
                // callbacks, so those callbacks rely on onRequestStarted having run first.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(DefectCaseActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_defect ", "show defect cases response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                // Only a successful status touches the cache: the group's old rows are deleted
                // before the new ones are added. A failed status leaves the previous cases in
                // place and the list is not refreshed.
                if (stringToJson.getStatus()) {
                    DefectCaseManager.deleteDefectCase(myDBHandler(), currentGroupId);
                    DefectCaseManager.addDefectCases(myDBHandler(), stringToJson.getDefectCases(currentGroupId));
                    setupDefectCases();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_defect ", "show defect cases error " + StringToJson.getError(error));
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. On success from request code 6000, RESULT_OK is
        // passed on to this screen's caller. The view then switches to the closed cases,
        // refiltered from the cached data without a new download.
        if(resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 6000:
                    setResult(RESULT_OK);
                    title_textView.setText(getString(R.string.defect_category_closeCase));
                    currentCategory = "closed";
                    setupDefectCases();

                    break;
            }
        }
    }
}
