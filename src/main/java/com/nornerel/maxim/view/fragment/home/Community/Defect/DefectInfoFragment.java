/*
 * Runs the first page of a defect report. It shows the selected unit, lets the user pick a
 * location, a defect and a sub defect from lists, type a description and attach a photo. Every
 * choice is written into the DefectFormSubmit held by the host NewDefectActivity, and Next is
 * enabled only once all of them are filled. The choice lists come from the DefectFormOption cached
 * on the activity; if there is none, they are fetched from the API, stored in the local database
 * for the selected group and read back. Picks happen in activities started through the host, and
 * their results return through onActivityResult.
 */
package com.nornerel.maxim.view.fragment.home.Community.Defect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;
import com.nornerel.maxim.entity.nornerel.DefectFormSubmit;
import com.nornerel.maxim.entity.nornerel.Option;
import com.nornerel.maxim.entity.nornerel.OptionDefect;
import com.nornerel.maxim.entity.nornerel.OptionLocation;
import com.nornerel.maxim.entity.nornerel.OptionSubDefect;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.DefectFormOptionManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.NewDefectActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The fragment keeps no form data of its own: the defect form options and the submit data live on
 * NewDefectActivity, so they survive this view being rebuilt.
 */
public class DefectInfoFragment extends BaseFragment {

    /**
     * Root of the inflated layout; initView looks up every child view from it, so it must be set
     * first.
     */
    private View mainView;
    /**
     * The host activity, cast once in onCreateView; it owns defectFormOption, defectFormSubmit,
     * the database handler and the pickers this page launches.
     */
    private NewDefectActivity newDefectActivity;
    private MyDBHandler myDBHandler;
    private TextView unitName_textView, unitType_textView;
    private EditText location_editText, defect_editText, subDefect_editText, description_editText;
    private ImageView photo_imageView;
    private Button next_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_defect_info, container, false);

        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // this page can only live inside NewDefectActivity.
        newDefectActivity = (NewDefectActivity) getActivity();
        myDBHandler = newDefectActivity.myDBHandler();

        // initView must run after inflation and after the activity and handler are set, because it
        // may call setupDefectForm, which uses all three.
        initView();

        return mainView;
    }

    private void initView() {
        unitName_textView = mainView.findViewById(R.id.info_unitName_textView);
        unitType_textView = mainView.findViewById(R.id.info_unitType_textView);

        location_editText = mainView.findViewById(R.id.info_location_editText);
        defect_editText = mainView.findViewById(R.id.info_defect_editText);
        subDefect_editText = mainView.findViewById(R.id.info_subDefect_editText);
        description_editText = mainView.findViewById(R.id.info_description_editText);

        photo_imageView = mainView.findViewById(R.id.info_photo_imageView);

        next_button = mainView.findViewById(R.id.info_next_button);


        // request defect form option or show form option
        if (newDefectActivity.defectFormOption != null) setupDefectForm(newDefectActivity.defectFormOption);
        else getDefectFormOption();
    }

    @Override
    public void onClick(View view) {
        // ClickUtil drops this click while another click event is still running, which keeps a
        // double tap from opening two pickers.
        if (ClickUtil.isClickEventRunning()) return;
        switch (view.getId()) {
            case R.id.info_location_editText:
                selectLocation();
                break;
            case R.id.info_defect_editText:
                selectDefect();
                break;
            case R.id.info_subDefect_editText:
                selectSubDefect();
                break;
            case R.id.info_photo_imageView:
                selectImage();
                break;
            case R.id.info_next_button:
                next();
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // handler

    private void selectLocation() {
        // Without loaded options there is nothing to list, so the tap is ignored. Each parsed
        // OptionLocation becomes an (id, name) Option, and the "location" tag is sent back to
        // identify the result in onActivityResult.
        if (newDefectActivity.defectFormOption == null) return;

        // create list
        ArrayList<Option> opts = new ArrayList<>();

        // parse json
        ArrayList<OptionLocation> list = StringToJson.getOptionLocations(newDefectActivity.defectFormOption.getOptionLocations());

        // convert to options
        for (OptionLocation obj : list){
            Option temp = new Option(obj.getId(),obj.getName());
            opts.add(temp);
        }

        // go select activity
        newDefectActivity.startOptionActivity(this, "location", opts);
    }

    private void selectDefect() {
        // Same flow as selectLocation, using the defect list and the "defect" tag.
        if (newDefectActivity.defectFormOption == null) return;

        // create list
        ArrayList<Option> opts = new ArrayList<>();

        // parse json
        ArrayList<OptionDefect> list = StringToJson.getOptionDefects(newDefectActivity.defectFormOption.getOptionDefects());

        // convert to options
        for (OptionDefect obj : list){
            Option temp = new Option(obj.getId(),obj.getName());
            opts.add(temp);
        }

        // go select activity
        newDefectActivity.startOptionActivity(this, "defect", opts);
    }

    private void selectSubDefect() {
        if (newDefectActivity.defectFormOption == null) return;
        // A defect id of 0 means no defect has been chosen yet. Sub defects depend on the defect,
        // so this picker cannot open before one is chosen.
        if (newDefectActivity.defectFormSubmit.getDefectId() == 0) return;

        // create list
        ArrayList<Option> opts = new ArrayList<>();

        // parse json
        ArrayList<OptionSubDefect> list = StringToJson.getOptionSubDefects(newDefectActivity.defectFormOption.getOptionDefects());

        // keep only sub defects of the selected defect
        for (OptionSubDefect obj : list){
            // Sub defects are parsed from the same defect JSON string and filtered by their parent
            // id. For example, with defect 3 selected, only entries whose defect id is 3 are
            // listed. If none match, the picker still opens with an empty list.
            if (obj.getDefectId() == newDefectActivity.defectFormSubmit.getDefectId()) {
                Option temp = new Option(obj.getId(), obj.getName());
                opts.add(temp);
            }
        }

        // go select activity
        newDefectActivity.startOptionActivity(this, "sub_defect", opts);
    }

    private void selectImage() {
        // The chosen image path comes back in onActivityResult under request code 9000.
        newDefectActivity.startPhotoPickerActivity(this);
    }

    private void next() {
        // No check is made here; the button's enabled state, set by validator, decides whether
        // this can be reached.
        newDefectActivity.showFloorPlanPage();
    }

    //----------------------------------------------------------------------------------------------
    // private func

    private void validator() {
        // An id of 0 counts as not chosen. The description is the trimmed text from the watcher,
        // and the photo counts only if the ImageView currently holds a drawable. Example: picking
        // a new defect resets the sub defect id to 0, so Next turns off until a sub defect is
        // picked again.
        if ( newDefectActivity.defectFormSubmit.getLocationId() == 0 ||
                newDefectActivity.defectFormSubmit.getDefectId() == 0 ||
                newDefectActivity.defectFormSubmit.getSubDefectId() == 0 ||
                TextUtils.isEmpty(newDefectActivity.defectFormSubmit.getDefectDescription()) ||
                photo_imageView.getDrawable() == null)
        {
            next_button.setEnabled(false);
        } else {
            next_button.setEnabled(true);
        }
    }

    // show defect form option
    private void setupDefectForm(){
        // get defect form option
        ArrayList<DefectFormOption> list = DefectFormOptionManager.getDefectFormOptions(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        // If the database has no entry for the selected group, for example after a failed request
        // with nothing cached, the method returns before attaching listeners, and the form stays
        // inert.
        if (list.size() == 0) return;

        // Only the first stored entry for the group is used.
        DefectFormOption defectFormOption = list.get(0);
        newDefectActivity.defectFormOption = defectFormOption;

        location_editText.setOnClickListener(this);
        defect_editText.setOnClickListener(this);
        subDefect_editText.setOnClickListener(this);
        photo_imageView.setOnClickListener(this);
        next_button.setOnClickListener(this);
        // The watcher is attached before the restore below, so setting the saved description fires
        // afterTextChanged, which writes the trimmed text back and runs validator.
        description_editText.addTextChangedListener(textWatcher);

        // show unit info
        unitName_textView.setText(GroupManager.getGroupName());
        unitType_textView.setText(newDefectActivity.defectFormOption.getFloorPlanType());

        // create defect form submit data
        if (newDefectActivity.defectFormSubmit == null) {
            // First visit: start with an empty submit object, whose zero ids keep Next disabled.
            newDefectActivity.defectFormSubmit = new DefectFormSubmit();
        } else {
            location_editText.setText(newDefectActivity.defectFormSubmit.getLocationName());
            defect_editText.setText(newDefectActivity.defectFormSubmit.getDefectName());
            subDefect_editText.setText(newDefectActivity.defectFormSubmit.getSubDefectName());
            description_editText.setText(newDefectActivity.defectFormSubmit.getDefectDescription());
            // Returning visit: the photo is reloaded from the cache file written in
            // onActivityResult, because the earlier ImageView was discarded with the old view.
            Bitmap bm_photo = BitmapFactory.decodeFile(SaveFileUtil.getCacheFilename("temp_image_defect", context));
            photo_imageView.setImageBitmap(bm_photo);
        }
    }

    // show defect form option
    private void setupDefectForm(DefectFormOption option){

        // Used when the activity already holds options; it skips the database read and otherwise
        // repeats the no-argument setupDefectForm step for step.
        newDefectActivity.defectFormOption = option;

        location_editText.setOnClickListener(this);
        defect_editText.setOnClickListener(this);
        subDefect_editText.setOnClickListener(this);
        photo_imageView.setOnClickListener(this);
        next_button.setOnClickListener(this);
        description_editText.addTextChangedListener(textWatcher);

        // show unit info
        unitName_textView.setText(GroupManager.getGroupName());
        unitType_textView.setText(newDefectActivity.defectFormOption.getFloorPlanType());

        // create defect form submit data
        if (newDefectActivity.defectFormSubmit == null) {
            newDefectActivity.defectFormSubmit = new DefectFormSubmit();
        } else {
            location_editText.setText(newDefectActivity.defectFormSubmit.getLocationName());
            defect_editText.setText(newDefectActivity.defectFormSubmit.getDefectName());
            subDefect_editText.setText(newDefectActivity.defectFormSubmit.getSubDefectName());
            description_editText.setText(newDefectActivity.defectFormSubmit.getDefectDescription());
            Bitmap bm_photo = BitmapFactory.decodeFile(SaveFileUtil.getCacheFilename("temp_image_defect", context));
            photo_imageView.setImageBitmap(bm_photo);
        }
    }

    //----------------------------------------------------------------------------------------------
    // api request

    // request api defect form option
    private void getDefectFormOption(){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured as final so the callback stores the response under the group that was selected
        // when the request was made.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().defectFormOption(context, token, credential, new ApiRequestListener<String>() {
            // Created in onRequestStarted and dismissed in both completion callbacks, so those
            // callbacks depend on onRequestStarted having run first.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_defect ", "show defect form option response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                boolean status = stringToJson.getStatus();
                // When the status is false, nothing is stored or set up: the dialog closes and the
                // form stays inert.
                if (status) {
                    // The group's old rows are removed before the new option is added, and
                    // setupDefectForm then reads the fresh data back from the database instead of
                    // using the parsed object directly.
                    DefectFormOptionManager.deleteDefectFormOption(myDBHandler, groupID);
                    DefectFormOptionManager.addDefectFormOption(myDBHandler, stringToJson.getDefectFormOption(groupID));
                    setupDefectForm();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_defect ", "show defect form option error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // On a network error the form falls back to whatever an earlier successful request
                // left in the database.
                setupDefectForm();
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // override func

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here without changing data or running validator.
        if (resultCode != Activity.RESULT_OK) return;

        // 8000: option selection, 9000: photo picker
        if (requestCode == 8000) {
            String type = data.getStringExtra("option_type_extra");
            Option option = (Option) data.getSerializableExtra("option_extra");

            // The type string is the tag that selectLocation, selectDefect or selectSubDefect
            // passed when starting the picker.
            switch (type) {
                case "location":
                    newDefectActivity.defectFormSubmit.setLocationId(option.getId());
                    newDefectActivity.defectFormSubmit.setLocationName(option.getName());
                    location_editText.setText(option.getName());
                    break;
                case "defect":
                    newDefectActivity.defectFormSubmit.setDefectId(option.getId());
                    newDefectActivity.defectFormSubmit.setDefectName(option.getName());
                    // Changing the defect clears the sub defect in both the data and the field,
                    // because the old sub defect may belong to a different defect.
                    newDefectActivity.defectFormSubmit.setSubDefectId(0);
                    newDefectActivity.defectFormSubmit.setSubDefectName("");
                    defect_editText.setText(option.getName());
                    subDefect_editText.setText("");
                    break;
                case "sub_defect":
                    newDefectActivity.defectFormSubmit.setSubDefectId(option.getId());
                    newDefectActivity.defectFormSubmit.setSubDefectName(option.getName());
                    subDefect_editText.setText(option.getName());
                    break;
            }

        } else if (requestCode == 9000) {
            String image_path = data.getStringExtra("image_path_extra");
            Bitmap bitmap = BitmapFactory.decodeFile(image_path);
            // The bitmap is saved under the cache name that setupDefectForm reads, so the photo
            // can be shown again when this page is rebuilt.
            SaveFileUtil.savePicFile("temp_image_defect", bitmap, context);
            photo_imageView.setImageBitmap(bitmap);
        }

        // Runs after any accepted result so the Next button reflects the new selection or photo.
        validator();
    }

    //----------------------------------------------------------------------------------------------
    // text watcher

    private TextWatcher textWatcher = new TextWatcher() {
        // Only the final text matters, so the before-change and on-change callbacks are left
        // empty.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a description of only spaces is stored as an empty string. For
            // example, "  " becomes "", which TextUtils.isEmpty treats as missing, so Next stays
            // disabled.
            newDefectActivity.defectFormSubmit.setDefectDescription(editable.toString().trim());
            validator();
        }
    };
}
