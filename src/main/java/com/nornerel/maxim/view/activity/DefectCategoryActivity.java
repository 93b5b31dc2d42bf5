/*
 * Lists the defect categories for the selected group with their counts, and routes the user into
 * drafts, case lists or a new defect. Categories are shown at once from the local database, then
 * refreshed from the server. The server response replaces the cache, sets the per-defect limit,
 * and decides whether the new-defect button is enabled and visible. Display names are assigned
 * locally from string resources by category key, and the draft count comes from the local drafts
 * store rather than the server. The refresh button also downloads all cases into the cache, and
 * successful results for request codes 6000 or 7000 reload the categories.
 */
package com.nornerel.maxim.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectCaseManager;
import com.nornerel.maxim.manager.nornerel.DefectCategoryManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.adapter.nornerel.DefectCategoryAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class DefectCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static, so other classes can read it. It is overwritten on each successful
     * category response and otherwise keeps its last value, which is zero until the first success.
     */
    public static int dnfLimit;

    /**
     * Cleared and refilled from the manager on each setup, so the adapter receives the latest
     * cached categories.
     */
    private final ArrayList<DefectCategory> defectCategories = new ArrayList<DefectCategory>();

    private DefectCategoryAdapter defectCategoryAdapter;

    /**
     * Kept as a field because the category response callback enables it and shows or hides it.
     */
    private Button newDefect_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_category);

        initView();
    }

    private void initView() {

        ImageButton back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        ImageButton refresh_imageButton = findViewById(R.id.toolbar_refresh_imageButton);
        back_imageButton.setOnClickListener(this);
        refresh_imageButton.setOnClickListener(this);

        TextView title_textView = findViewById(R.id.toolbar_title_textView);
        title_textView.setText(getString(R.string.defect_defects));

        newDefect_button = findViewById(R.id.defect_newDefect_button);
        newDefect_button.setOnClickListener(this);

        RecyclerView content_recyclerView = findViewById(R.id.defect_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        content_recyclerView.setLayoutManager(linearLayoutManager);
        defectCategoryAdapter = new DefectCategoryAdapter(this);
        content_recyclerView.setAdapter(defectCategoryAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position >= 0) {
                    DefectCategory defectCategory = defectCategoryAdapter.getItem(position);
                    // The draft category opens the drafts screen instead of a case list, since its
                    // count comes from local drafts rather than from server cases.
                    if (defectCategory.getCategory().equals("draft")) {
                        startDefectDraftActivity(DefectCategoryActivity.this);
                    } else {
                        startDefectCaseActivity(DefectCategoryActivity.this, defectCategory);
                    }
                }
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Cached categories are shown first, so the screen is filled before the network call
        // returns; getDefectCategories then re-renders them from fresh data on success.
        setupDefectCategories();

        getDefectCategories();

        // Restores the last server-reported defect limit from preferences, so the button state is
        // set before the fresh response arrives. When nothing has been stored yet, the default of
        // false leaves the button enabled.
        boolean restrictNewDefect = getSharedPreferences("DEFECT", Context.MODE_PRIVATE).getBoolean("DEFECT_NEW", false);
        newDefect_button.setEnabled(!restrictNewDefect);
    }

    @Override
    public void onClick(View view) {
        if(ClickUtil.isClickEventRunning()){
            return;
        }

        int id = view.getId();
        if (id == R.id.toolbar_back_imageButton) {
            onBackPressed();
        }  else if (id == R.id.defect_newDefect_button) {
            startNewDefectActivity(this);
        }   else if (id == R.id.toolbar_refresh_imageButton) {
            // Refresh downloads both categories and cases. The cases are only stored in the
            // database and are not displayed on this screen.
            getDefectCategories();
            getDefectCases();
        }
    }

    /**
     * Reads from the database only. Names come from string resources for each known category key,
     * so any other key keeps whatever name was loaded. Only "draft" also has its amount replaced.
     */
    private void setupDefectCategories() {
        DefectCategoryManager.loadDefectCategories(myDBHandler(), GroupManager.getSelectedGroup().getGroupID());
        defectCategories.clear();
        defectCategories.addAll(DefectCategoryManager.getDefectCategories());

        for (DefectCategory defectCategory : defectCategories) {
            switch (defectCategory.getCategory()) {
                case "total":
                    defectCategory.setCategoryName(getString(R.string.defect_category_summary));
                    break;
                case "pending_review":
                    defectCategory.setCategoryName(getString(R.string.defect_category_pendingReview));
                    break;
                case "verified":
                    defectCategory.setCategoryName(getString(R.string.defect_category_pendingOwner));
                    break;
                case "ongoing":
                    defectCategory.setCategoryName(getString(R.string.defect_category_inProgress));
                    break;
                case "closed":
                    defectCategory.setCategoryName(getString(R.string.defect_category_closeCase));
                    break;
                case "draft":
                    defectCategory.setCategoryName(getString(R.string.defect_category_draft));
                    // For example, three saved drafts for the selected group show an amount of 3,
                    // whatever amount the server sent for that category.
                    defectCategory.setAmount(DefectDraftManager.getDefectDraftsCount(myDBHandler(), GroupManager.getSelectedGroup().getGroupID()));
                    break;
                case "today":
                    defectCategory.setCategoryName(getString(R.string.defect_category_todaySubmission));
                    break;
            }
        }
        defectCategoryAdapter.setData(defectCategories);
    }

    private void getDefectCategories() {

        final String token = UserSettingManager.getUserSetting().getToken();
        final String communityCode = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured before the request, so the response is stored under the group that was selected
        // when it started.
        final String currentGroupId = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().defectList(this, token, communityCode, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(DefectCategoryActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_defect ", "show defect list response " + response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);
                // On a failed status nothing is cached, the limit and the button stay as they
                // were, and the list is not re-rendered.
                if (stringToJson.getStatus()) {
                    DefectCategoryManager.deleteDefectCategory(myDBHandler(), currentGroupId);
                    DefectCategoryManager.addDefectCategories(myDBHandler(), stringToJson.getDefectCategories(currentGroupId));

                    // The limit flag is both persisted and applied: true disables the button now
                    // and also on the next launch, through the preference read in initView.
                    dnfLimit = stringToJson.getSingleDNFLimit();
                    getSharedPreferences("DEFECT", Context.MODE_PRIVATE).edit().putBoolean("DEFECT_NEW", stringToJson.getDefectLimit()).apply();
                    newDefect_button.setEnabled(!stringToJson.getDefectLimit());

                    // Submission visibility is not persisted, so the button keeps its current
                    // visibility until a successful response arrives.
                    if (stringToJson.getDefectSubmissionEnable()) {
                        newDefect_button.setVisibility(View.VISIBLE);
                    } else {
                        newDefect_button.setVisibility(View.GONE);
                    }

                    setupDefectCategories();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_defect ", "show defect list error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // Errors still re-render from the cache, which refreshes the local draft count
                // even when the server request fails.
                setupDefectCategories();
            }
        });
    }

    /**
     * Refreshes the cached cases of the selected group for all categories. Unlike the category
     * fetch, a failure here is also shown to the user as a toast.
     */
    private void getDefectCases() {

        final String token = UserSettingManager.getUserSetting().getToken();
        final String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final String currentGroupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().defectCases(this, token, credential, "total", new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(DefectCategoryActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_defect ", "show defect cases response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                // Old rows for the group are deleted only once a successful response is in hand,
                // so a failed status keeps the previous cache.
                if (stringToJson.getStatus()) {
                    DefectCaseManager.deleteDefectCase(myDBHandler(), currentGroupID);
                    DefectCaseManager.addDefectCases(myDBHandler(), stringToJson.getDefectCases(currentGroupID));
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_defect ", "show defect cases error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(DefectCategoryActivity.this, StringToJson.getError(error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Request codes 6000 and 7000 both reload the
        // categories from the server, so counts are refetched after the returning screen reports
        // success.
        if(resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 6000:
                    getDefectCategories();
                    break;

                case 7000:
                    getDefectCategories();
                    break;

            }
        }
    }

}
