/*
 * Hosts a two-step defect form, swapping an info page and a floor-plan page in one container. The
 * public fields hold the form state, and the public methods let other code move between pages,
 * return to the menu with RESULT_OK, or start another defect. Back from the floor plan returns to
 * the info page, and back from the info page shows an unsaved-changes dialog. A temporary defect
 * image is deleted when another defect is started and when the activity is destroyed.
 */
package com.nornerel.maxim.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;
import com.nornerel.maxim.entity.nornerel.DefectFormSubmit;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.Defect.DefectFloorPlanFragment;
import com.nornerel.maxim.view.fragment.home.Community.Defect.DefectInfoFragment;

public class NewDefectActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_imageButton;
    private TextView title_textView;

    private final int MODULE_INFO = 1;
    private final int MODULE_FLOOR_PLAN = 2;

    /**
     * Stays 0 until the first delayed switch runs. A back press in that first 100 ms is therefore
     * not treated as MODULE_INFO and calls showInfoPage instead of showing the warning.
     */
    private int currentModule;

    public DefectFormSubmit defectFormSubmit;
    public String srfNo;
    /**
     * Starts at 0 and goes up by one each time submitAnother starts a new defect.
     */
    public int dnfLimitToken = 0;

    public DefectFormOption defectFormOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_defect);

        initView();
    }

    private void initView() {
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = findViewById(R.id.toolbar_title_textView);
        title_textView.setText(getString(R.string.defect_new_defect));

        showInfoPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaveFileUtil.deletePicFile("temp_image_defect", this);
    }

    @Override
    public void onBackPressed() {
        // The unsaved-changes warning appears only on the info page; from the floor plan, back
        // returns to info.
        if (currentModule == MODULE_INFO)
            AlertDialogBuilder.UnsavedWarningDialog(this);
        else
            showInfoPage();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        if (v.getId() == R.id.toolbar_back_imageButton)
            onBackPressed();
    }

    private void switchFragment(int module) {
        // The swap runs 100 ms later on a main-thread Handler, and currentModule changes only when
        // it runs. Two quick calls therefore apply in order, and the later one wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction moduleTransaction = getSupportFragmentManager().beginTransaction();
                // currentModule is set before the module is checked, so an unknown value would
                // still change it while leaving the displayed fragment in place.
                currentModule = module;
                BaseFragment fragment = null;

                switch (module) {
                    case MODULE_INFO:
                        fragment = new DefectInfoFragment();
                        break;
                    case MODULE_FLOOR_PLAN:
                        fragment = new DefectFloorPlanFragment();
                        break;
                }

                if (fragment != null) {
                    moduleTransaction.replace(R.id.newdefect_content_frameLayout, fragment);
                    // commitAllowingStateLoss lets the delayed commit go through even if state was
                    // saved in the meantime. The cost is that this page change can be lost if the
                    // activity is later restored.
                    moduleTransaction.commitAllowingStateLoss();
                }
            }
        }, 100);
    }


    public void showInfoPage() {
        switchFragment(MODULE_INFO);
    }

    public void showFloorPlanPage() {
        switchFragment(MODULE_FLOOR_PLAN);
    }

    /**
     * Returns to the caller with RESULT_OK and no data.
     */
    public void defectMenu() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Prepares a fresh form: it stores the new srfNo, bumps the token, deletes the temporary
     * image, drops the previous form data and loads a new info fragment.
     */
    public void submitAnother(String srfNo) {
        this.srfNo = srfNo;
        dnfLimitToken++;
        SaveFileUtil.deletePicFile("temp_image_defect", this);
        defectFormSubmit = null;
        showInfoPage();
    }
}
