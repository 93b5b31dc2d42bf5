/*
 * Collects a bill amount and an email, asks the server to open a payment transaction, then hands
 * the reference number and description it returns to GatewayActivity, and reports the outcome when
 * that activity comes back. Control runs from onClick through validation and
 * sendPaymentTransaction to the request listener, then into pay and startActivityForResult, and
 * finally onActivityResult under request code 88. The outcome is read from the static
 * Ipay88.paymentStatus, not from the returned Intent. setFragment must have been called before the
 * back button is pressed, since back navigation goes through the parent's getFragment().
 */
package com.nornerel.maxim.view.fragment.home.Community.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CurrentPayment;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.paymentgateway.ipay88.Ipay88;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import paymentgateway.GatewayActivity;

public class PaymentPayBillFragment extends BaseFragment
{
    private View mainView;
    /**
     * Parent payment screen, set through setFragment and used only for back navigation.
     */
    private PaymentHomeFragment fragment;
    private MainActivity mainActivity;

    private ImageButton back_imageButton;
    private EditText amount_editText, email_editText;
    private Button proceedPayment_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_payment_paybill, container, false);

        mainActivity = (MainActivity) getActivity();

        initialView();

        return mainView;
    }
    private void initialView()
    {
        amount_editText = mainView.findViewById(R.id.paybill_amount_editText);
        email_editText = mainView.findViewById(R.id.paybill_email_editText);

        amount_editText.setVerticalScrollBarEnabled(true);
        email_editText.setVerticalScrollBarEnabled(true);

        amount_editText.setMovementMethod(new ScrollingMovementMethod());
        email_editText.setMovementMethod(new ScrollingMovementMethod());

        proceedPayment_button = mainView.findViewById(R.id.paybill_proceedPayment_button);
        proceedPayment_button.setOnClickListener(this);

        back_imageButton = mainView.findViewById(R.id.paybill_back_imageButton);
        back_imageButton.setOnClickListener(this);
    }
    public void setFragment(PaymentHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Returns without acting on the tap while ClickUtil reports a click event running.
        if (ClickUtil.isClickEventRunning())
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.paybill_back_imageButton:
                fragment.getFragment().showBackView();
                break;

            case R.id.paybill_proceedPayment_button:
                if(validation())
                {
                    sendPaymentTransaction();
                }

                break;
        }
    }
    private boolean validation()
    {
        // Only emptiness is checked here; text such as "abc" passes and is rejected later when
        // Float.parseFloat fails in sendPaymentTransaction.
        if (amount_editText.length() == 0)
        {
            ToastMaker.showToast(context, context.getString(R.string.home_invalidPaymentAmount_message));
            return false;
        }
        else if (email_editText.length() == 0 || !ValidatorUtil.isEmailValid(email_editText.getText().toString()))
        {
            // An empty field fails before the validator is called; non-empty text must also pass
            // ValidatorUtil.isEmailValid.
            ToastMaker.showToast(context, context.getString(R.string.home_invalidEmail_message));
            return false;
        }


        return true;
    }

    private void pay(CurrentPayment currentPayment)
    {
        ClientSettingManager.getClientSetting();
        ProfileManager.getProfile();
        GroupManager.getSelectedGroup();

        amount_editText.getText().toString();
        email_editText.getText().toString();
        // Request code 88 must match the check in onActivityResult. The amount goes to the gateway
        // as the raw field text, so "12.50" is passed as "12.50", not as the parsed float.
        startActivityForResult(new Intent(mainActivity, GatewayActivity.class)
                .putExtra(GatewayActivity.EXTRA_REFERENCE_NO, currentPayment.getReferenceNo())
                .putExtra(GatewayActivity.EXTRA_AMOUNT, amount_editText.getText().toString())
                .putExtra(GatewayActivity.EXTRA_EMAIL, email_editText.getText().toString())
                .putExtra(GatewayActivity.EXTRA_DESCRIPTION, currentPayment.getDescription()), 88);
    }

    private void sendPaymentTransaction()
    {
        // The token and the credential of the currently selected group are sent with the amount.
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        float amount;
        try
        {
            // Input "12.5" becomes 12.5f. Input "1,000" throws, shows the invalid-amount toast and
            // sends no request.
            amount = Float.parseFloat(amount_editText.getText().toString());
        }
        catch (NumberFormatException e)
        {
            ToastMaker.showToast(context, context.getString(R.string.home_invalidPaymentAmount_message));
            return;
        }

        RequestApi.getInstance().paymentTransaction(context, token, credential, amount, new ApiRequestListener<String>()
        {
            // Created in onRequestStarted and dismissed in both the completed and the error
            // callback, so those callbacks depend on onRequestStarted having run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception
            {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String body) throws Exception
            {
                super.onRequestCompleted(body);

                LogManager.ShowLog("bc207_payment ", "show payment transaction response " + body);

                alertDialog.dismiss();

                // The body is parsed into a CurrentPayment, whose reference number and description
                // become extras for the gateway in pay.
                StringToJson stringToJson = new StringToJson(body);

                CurrentPayment currentPayment = stringToJson.getPaymentInfo();

                pay(currentPayment);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                super.onRequestError(error);
                // On error the dialog is closed and the error is only logged, with no message
                // shown to the user.
                alertDialog.dismiss();

                LogManager.ShowLog("bc207_payment ", "show payment transaction error " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        if (requestCode == 88)
        {
            // A status of 1 shows the success dialog. Any other value shows the failure dialog,
            // and this happens whatever resultCode the gateway returned.
            switch (Ipay88.paymentStatus)
            {
                case 1:
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_paymentSuccess_title), context.getString(R.string.general_paymentSuccess_message));
                    break;
                default:
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingPaymentFail_title), context.getString(R.string.general_bookingPaymentFail_message));
                    break;
            }
        }
    }
}
