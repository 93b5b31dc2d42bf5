/*
 * Shows a car park rent-or-let request form, prefilled with the user's profile name, email and
 * phone, and posts it to the server. onCreateView inflates the layout, binds the views and the
 * category spinner, then fills the form. Clicks go through onClick: submit runs validation before
 * submitForm, and the agreement text fetches the terms for a dialog. Both requests open a loading
 * dialog when they start and dismiss it on success or error. The parent CarParkHomeFragment must
 * be set through setFragment before a back click or a successful submit, since both call through
 * it.
 */
package com.nornerel.maxim.view.fragment.home.Community.CarPark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarParkRentFragment extends BaseFragment {
    private MainActivity mainActivity;
    /**
     * Parent holder set by setFragment; back navigation goes through this parent's own
     * getFragment(), one level further up.
     */
    private CarParkHomeFragment fragment;

    private CarPark carPark;

    private View mainView;
    private View shadow_view;
    private ImageButton back_imageButton;
    private EditText name_editText, email_editText, phoneNo_editText, description_editText;
    private Button submit_button;
    private TextView agreement_textView;
    private CheckBox agree_checkBox;

    Spinner formCategory_spinner;
    /**
     * Spinner labels: index 0 is the to-rent label and index 1 the to-let label. The selected
     * index, not the label, is what submitForm sends as the category.
     */
    private ArrayList<String> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_carpark_rentcarpark, container, false);
        mainActivity = (MainActivity) getActivity();

        // initialView must run before setupForm, because setupForm writes into the edit texts that
        // initialView looks up.
        initialView();
        setupForm();

        return mainView;
    }

    private void initialView(){
        shadow_view = mainView.findViewById(R.id.form_shadow_view);
        shadow_view.setOnClickListener(this);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        name_editText = mainView.findViewById(R.id.form_carParkName_editText);
        email_editText = mainView.findViewById(R.id.form_carParkEmail_editText);
        phoneNo_editText = mainView.findViewById(R.id.form_carParkPhoneNo_editText);
        description_editText = mainView.findViewById(R.id.form_carParkDescription_editText);
        submit_button = mainView.findViewById(R.id.form_submit_button);
        submit_button.setOnClickListener(this);
        agreement_textView = mainView.findViewById(R.id.form_carParkAgreement_textView);
        agreement_textView.setOnClickListener(this);
        formCategory_spinner = mainView.findViewById(R.id.form_carParkCategory_spinner);
        setupFormCategorySpinner();
        agree_checkBox = mainView.findViewById(R.id.carpark_agree_checkBox);
    }

    public void setFragment(CarParkHomeFragment fragment) {
        this.fragment = fragment;
    }

    public CarParkHomeFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil reports another click event still running, so a quick
        // double tap does not start two requests.
        if(ClickUtil.isClickEventRunning()) return;

        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                // Navigation is handed two levels up: this parent's getFragment() is asked to show
                // its back view.
                fragment.getFragment().showBackView();
                break;

            case R.id.form_submit_button:
                if(validation())
                    submitForm();
                break;

            case R.id.form_carParkAgreement_textView:
                getAgreementDetail();
                break;
        }
    }

    private void setupFormCategorySpinner(){
        // Cleared first so that running the setup again does not append duplicate labels.
        categories.clear();
        categories.add(getString(R.string.carpark_toRent_Category));
        categories.add(getString(R.string.carpark_toLet_Category));

        // The same item layout is used for both the closed spinner and its drop-down rows.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_rentcarpark, categories);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_rentcarpark);
        formCategory_spinner.setAdapter(spinnerArrayAdapter);
    }

    private void setupForm(){
        name_editText.setText(ProfileManager.getProfile().getDisplayName());
        email_editText.setText(ProfileManager.getProfile().getEmail());
        phoneNo_editText.setText(ProfileManager.getProfile().getPhone());
    }

    private Boolean validation(){
        // Fields are trimmed only for this check, so a name of only spaces counts as empty. The
        // description is not checked and may be blank.
        if(name_editText.getText().toString().trim().length() == 0 || email_editText.getText().toString().trim().length() == 0 || phoneNo_editText.getText().toString().trim().length() == 0 ){
            AlertDialogBuilder.GeneralInfoDialog(context, "" , context.getString(R.string.carpark_emptyInput));
            return false;
        }else if(!agree_checkBox.isChecked()){
            AlertDialogBuilder.GeneralInfoDialog(context, "" , context.getString(R.string.account_emptyTick_message));
            return false;
        }else{
            return true;
        }
    }

    private void submitForm(){
        String token = UserSettingManager.getUserSetting().getToken();
        String pmcCode = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Values are sent untrimmed, exactly as typed.
        String name = name_editText.getText().toString();
        String email = email_editText.getText().toString();
        String phoneNo = phoneNo_editText.getText().toString();
        // The position is sent, not the label: picking the second spinner entry sends category 1.
        int category = formCategory_spinner.getSelectedItemPosition();
        String description = description_editText.getText().toString();

        RequestApi.getInstance().carParkRentSubmitForm(context, token, pmcCode, name, email, phoneNo, category ,description, new ApiRequestListener<JSONObject>() {
            // Held per request, so the dialog opened in onRequestStarted is the one dismissed in
            // either outcome.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(JSONObject response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_generalfeedback ", "show submit feedback response "+response);

                alertDialog.dismiss();
                // On success the view goes back before the confirmation dialog is shown.
                fragment.getFragment().showBackView();
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.carpark_rentCarParkSend_title) , context.getString(R.string.carpark_rentCarParkSend_message));
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_generalfeedback ", "show submit feedback error "+ StringToJson.getError(error));

                alertDialog.dismiss();
                // The error text extracted by StringToJson is shown with an empty title. The form
                // stays open, so the user can submit again.
                AlertDialogBuilder.GeneralInfoDialog(context, "" , StringToJson.getError(error));
            }
        });
    }

    private void getAgreementDetail(){
        RequestApi.getInstance().tncDetail(context, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_account ", "show tnc detail response "+response);

                alertDialog.dismiss();

                // The raw response string is handed, together with this fragment, to the agreement
                // dialog builder.
                AlertDialogBuilder.ShowAgreementDialog(context, CarParkRentFragment.this, response);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_account ", "show tnc detail error "+error.getMessage());

                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "" , StringToJson.getError(error));
            }
        });
    }
}
