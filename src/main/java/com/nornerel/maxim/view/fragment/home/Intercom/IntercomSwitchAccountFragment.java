/*
 * Lets the user choose which of two active SIP accounts is used for intercom calls, or dial a
 * typed number. The accounts come from SipService only when it reports more than one; their keys
 * label two radio buttons, and the stored selection is checked once the buttons have their labels.
 * Select validates the choice, stores it in SipIntercomManager and triggers a registration check.
 * Call and back go through the parent IntercomFragment set by setFragment.
 */
package com.nornerel.maxim.view.fragment.home.Intercom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.sip.SipAccount;
import com.nornerel.maxim.sip.SipService;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.concurrent.ConcurrentHashMap;

public class IntercomSwitchAccountFragment extends BaseFragment {

    //View
    private IntercomFragment fragment;
    private View mainView;
    private ImageButton back_imageButton;
    private RadioButton accountOne_radioButton, accountTwo_radioButton;
    private EditText number_editText;
    private Button call_button, select_button;

    //Data
    private ConcurrentHashMap<String, SipAccount> mActiveAccounts = new ConcurrentHashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_intercom_switchaccount, container, false);

        if (SipService.getActiveAccounts()!= null)
        {
            if(SipService.getActiveAccounts().size() > 1)
            {
                mActiveAccounts = SipService.getActiveAccounts();
            }
        }

        initialView();
        return mainView;
    }

    private void initialView(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        accountOne_radioButton= mainView.findViewById(R.id.switchaccount_accountOne_radioButton);
        accountTwo_radioButton= mainView.findViewById(R.id.switchaccount_accountTwo_radioButton);

        if (mActiveAccounts.size()>1){
            // The first key in iteration order labels account one. Afterwards i stays 1, so each
            // later key overwrites account two's label and the last key remains there: with keys
            // A, B and C, one shows A and two shows C.
            int i = 0;
            for (String account : mActiveAccounts.keySet()){
                if (i==0){
                    accountOne_radioButton.setText(account);
                    i++;
                }
                else if (i==1){
                    accountTwo_radioButton.setText(account);
                }
            }
        }

        // Queued on the button's message loop so it runs after the labels are set. If the stored
        // account ID matches neither label, or is null, no button is checked.
        accountOne_radioButton.post(new Runnable() {
            @Override
            public void run() {
                if (SipIntercomManager.getSelectedAccountID() != null) {
                    if (SipIntercomManager.getSelectedAccountID().equals(accountOne_radioButton.getText().toString())) {
                        accountOne_radioButton.setChecked(true);
                    } else if (SipIntercomManager.getSelectedAccountID().equals(accountTwo_radioButton.getText().toString())) {
                        accountTwo_radioButton.setChecked(true);
                    }
                }
            }
        });

        number_editText = mainView.findViewById(R.id.switchaccount_number_editText);

        call_button = mainView.findViewById(R.id.switchaccount_call_button);
        select_button = mainView.findViewById(R.id.switchaccount_select_button);

        call_button.setOnClickListener(this);
        select_button.setOnClickListener(this);
    }

    public void setFragment(IntercomFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtil.isClickEventRunning()) {
            int id = view.getId();
            switch (id) {
                case R.id.switchaccount_call_button:
                    // Whitespace-only input is ignored, but the untrimmed text is what gets
                    // passed, as both string arguments with false.
                    if (number_editText.getText().toString().trim().length() > 0) {
                        fragment.makeCall(false, number_editText.getText().toString(), number_editText.getText().toString());
                    }
                    break;

                case R.id.switchaccount_select_button:
                    if (validation()) {
                        if (accountOne_radioButton.isChecked()) {
                            SipIntercomManager.setSelectedAccountID(accountOne_radioButton.getText().toString());
                        } else {
                            SipIntercomManager.setSelectedAccountID(accountTwo_radioButton.getText().toString());
                        }
                        SipIntercomManager.sipRegistrationChecker(context,"register_type_general");
                    }
                    break;

                case R.id.toolbar_back_imageButton:
                    fragment.showBackView();
                    break;
            }
        }
    }

    private boolean validation(){
        // First rejects a checked button whose label equals the empty string resource, then
        // rejects the case where neither button is checked. Because of this order, a checked but
        // unlabeled button reports "invalid account" rather than the selection message.
        if ((accountOne_radioButton.isChecked() && accountOne_radioButton.getText().toString().equals(context.getString(R.string.empty)))
            || (accountTwo_radioButton.isChecked() && accountTwo_radioButton.getText().toString().equals(context.getString(R.string.empty)))){
            ToastMaker.showToast(context,"invalid account");
            return false;
        }
        else if (!accountOne_radioButton.isChecked() && !accountTwo_radioButton.isChecked()){
            ToastMaker.showToast(context,"please at least select a sip account");
            return false;
        }
        else {
            return true;
        }
    }

}
