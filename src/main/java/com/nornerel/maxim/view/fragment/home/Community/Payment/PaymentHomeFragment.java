/*
 * Displays the latest bill statement for the selected group and serves as the hub for the payment
 * screens. On view creation it requests the statement from the server. A true response status
 * replaces this group's stored payments in the local database, and whatever the status, the screen
 * is then filled from the stored payments. The pay, report request and request info screens are
 * built fresh on each call, given this fragment as their parent, placed in a CommunityFragment
 * slot and selected after a 200 ms delay. showBackView steps back one level from the current item,
 * and showPreviousBill opens the stored statement file according to its type.
 */
package com.nornerel.maxim.view.fragment.home.Community.Payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CurrentPayment;
import com.nornerel.maxim.entity.nornerel.Payment;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PaymentManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowPayment;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentHomeFragment extends BaseFragment{

    private View mainView;
    private CommunityFragment fragment;
    /**
     * Host activity, cast without a type check, so this fragment must be attached to a
     * MainActivity. It supplies the database handler and the PDF viewer.
     */
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private ImageButton back_imageButton, more_imageButton;
    private Button payNow_button;

    private TextView date_textView, previousBill_textView, payment_textView, adjustment_textView, overdue_textView, currentBill_textView, currentBillDetailLabel_textView, currentBillDetail_textView, totalOutstanding_textView, dueOn_textView;

    private PopupWindowPayment popupWindowPayment;
    private PaymentPayBillFragment paymentPayBillFragment;
    private PaymentCtrFragment paymentCtrFragment;
    private PaymentCtrInfoFragment paymentCtrInfoFragment;

    /**
     * The payment currently on screen, taken as the first entry of the stored list. It stays null
     * until setupBillStatement finds one, and showPreviousBill does nothing while it is null.
     */
    private Payment payment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_payment_home, container, false);
        // Objects.requireNonNull throws a NullPointerException at once if the fragment has no
        // activity when its view is created.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initView();
        getPaymentBillStatement();
        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        more_imageButton = mainView.findViewById(R.id.home_more_imageButton);
        back_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);

        date_textView = mainView.findViewById(R.id.home_date_textView);
        previousBill_textView = mainView.findViewById(R.id.home_previousBill_textView);
        payment_textView = mainView.findViewById(R.id.home_payment_textView);
        adjustment_textView = mainView.findViewById(R.id.home_adjustment_textView);
        overdue_textView = mainView.findViewById(R.id.home_overdue_textView);
        currentBill_textView = mainView.findViewById(R.id.home_currentBill_textView);
        currentBillDetailLabel_textView = mainView.findViewById(R.id.home_currentBillDetailLabel_textView);
        currentBillDetail_textView = mainView.findViewById(R.id.home_currentBillDetail_textView);
        totalOutstanding_textView = mainView.findViewById(R.id.home_totalOutstanding_textView);
        dueOn_textView = mainView.findViewById(R.id.home_dueOn_textView);

        payNow_button = mainView.findViewById(R.id.home_payNow_button);
        payNow_button.setOnClickListener(this);

        popupWindowPayment = new PopupWindowPayment(context, this, more_imageButton);
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets child screens reach the CommunityFragment so they can navigate. It returns null until
     * setFragment has been called.
     */
    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) return;
        switch (v.getId()){
            case R.id.home_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.home_more_imageButton:
                popupWindowPayment.showPopupWindow(mainView);
                break;
            case R.id.home_payNow_button:
                showPayBillView();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new PaymentPayBillFragment instead of reusing the previous one. It
     * installs the fragment in the third slot and selects item 2 after 200 ms; item 2 is the index
     * used with the third slot throughout this class.
     */
    public void showPayBillView() {
        paymentPayBillFragment = new PaymentPayBillFragment();
        paymentPayBillFragment.setFragment(this);
        fragment.changeThirdFragment(paymentPayBillFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Same pattern as showPayBillView, for the request screen: a fresh instance, the third slot,
     * and item 2 selected after 200 ms.
     */
    public void showCtrView() {
        paymentCtrFragment = new PaymentCtrFragment();
        paymentCtrFragment.setFragment(this);
        fragment.changeThirdFragment(paymentCtrFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * The info screen goes in the fourth slot and is selected as item 3, one level beyond the
     * request screen, so going back from it returns to item 2.
     */
    public void showCtrInfoView() {
        paymentCtrInfoFragment = new PaymentCtrInfoFragment();
        paymentCtrInfoFragment.setFragment(this);
        fragment.changeFourthFragment(paymentCtrInfoFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(3);
            }
        }, 200);
    }

    /**
     * Maps the current item to one step back: item 1 calls showHomeView, item 2 calls
     * showPaymentView, and item 3 only reselects item 2, which leaves the third slot's fragment in
     * place. Any other item does nothing.
     */
    public void showBackView() {
        if (fragment.getCurrentItem() == 1){
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2){
            fragment.showPaymentView();
        } else if (fragment.getCurrentItem() == 3){
            fragment.setCurrentItem(2);
        }
    }

    public void showPreviousBill() {
        if (payment != null){
            // The statement URL's file type picks the viewer. A PDF opens in the in-app viewer
            // only when online, an Excel file is handed to an outside app, and an image is shown
            // in a dialog. Any other type is ignored.
            if (ValidatorUtil.isPDFFile(payment.getStatementUrl())){
                // checkInternetAvailable is called before isInternetAvailable is read. The PDF
                // viewer opens only when that reports a connection; otherwise a toast says
                // internet is required.
                NetworkUtil.checkInternetAvailable(context);
                if (NetworkUtil.isInternetAvailable()){
                    mainActivity.startPdfViewerActivity(context, payment.getStatementUrl());
                } else {
                    ToastMaker.showToast(context, context.getString(R.string.home_internetRequired_message));
                }
            } else if (ValidatorUtil.isExcelFile(payment.getStatementUrl())){
                // The statement URL is appended straight onto the external storage directory path,
                // so it is treated as a path under that directory. For example,
                // "/Download/bill.xls" names that file on external storage.
                File file = new File(Environment.getExternalStorageDirectory() + payment.getStatementUrl());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context,"com.nornerel.maxim.provider", file);
                } else{
                    uri = Uri.fromFile(file);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the FileProvider
                // content URI; without it the viewer could not open the file.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastMaker.showToast(context, context.getString(R.string.home_errorViewExcel_message));
                }
            } else if (ValidatorUtil.isImageFile(payment.getStatementUrl())){
                AlertDialogBuilder.PaymentStatementDialog(context, payment.getStatementUrl());
            }
        }
    }

    /**
     * Fills the screen from local storage, not from the network response. It reloads this group's
     * payments and renders the first one, or shows the empty-bill dialog when there are none.
     */
    private void setupBillStatement() {
        PaymentManager.loadPayments(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        ArrayList<Payment> payments = PaymentManager.getPayments();
        if (payments != null && payments.size() > 0){
            payment = payments.get(0);
            date_textView.setText(payment.getMonth() + " " + payment.getYear());
            previousBill_textView.setText(payment.getPreviousBillAmount());
            payment_textView.setText(payment.getLastPaymentPaid());
            adjustment_textView.setText(payment.getAdjustment());
            overdue_textView.setText(payment.getOverdueAmount());
            currentBill_textView.setText(payment.getOutstandingAmount());

            ArrayList<CurrentPayment> currentPayments = new ArrayList<>();
            try{
                // currentPayment holds a JSON array string. For example,
                // [{"id":"1","total":"50.00","payment_number":"P1"},{"id":"2","total":"20.00","payment_number":"P2"}]
                // yields two CurrentPayment entries. An entry missing any of the three keys, or
                // text that is not a JSON array, throws. Entries added before the failure are
                // kept, the rest are skipped, and the stack trace is printed.
                JSONArray jsonArray = new JSONArray(payment.getCurrentPayment());
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CurrentPayment currentPayment = new CurrentPayment();
                    currentPayment.setID(jsonObject.getString("id"));
                    currentPayment.setTotal(jsonObject.getString("total"));
                    currentPayment.setPaymentNumber(jsonObject.getString("payment_number"));
                    currentPayments.add(currentPayment);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Label and details are built in step, so line n of each describes the same payment.
            // With the two-entry example each gets two newline-joined lines: the label uses
            // payment_paidId with the payment number, and the detail uses payment_negativeAmount
            // with the total. An empty list leaves both views blank.
            StringBuilder label = new StringBuilder();
            StringBuilder details = new StringBuilder();
            if (currentPayments.size() > 0){
                for (int i = 0; i < currentPayments.size(); i++){
                    if (i == 0){
                        label.append(context.getString(R.string.payment_paidId, currentPayments.get(i).getPaymentNumber()));
                        details.append(context.getString(R.string.payment_negativeAmount, currentPayments.get(i).getTotal()));
                    } else {
                        label.append("\n");
                        label.append(context.getString(R.string.payment_paidId, currentPayments.get(i).getPaymentNumber()));
                        details.append("\n");
                        details.append(context.getString(R.string.payment_negativeAmount, currentPayments.get(i).getTotal()));
                    }
                }
            }

            currentBillDetailLabel_textView.setText(label.toString());
            currentBillDetail_textView.setText(details.toString());
            totalOutstanding_textView.setText(payment.getTotalOutstanding());
            dueOn_textView.setText(context.getString(R.string.payment_dueOn, payment.getDueDate()));
        } else {
            // With no stored payment for the group, the empty-bill dialog is shown with the
            // CommunityFragment. The text views keep their earlier values and payment is left
            // unchanged.
            AlertDialogBuilder.EmptyPaymentBillDialog(context, fragment);
        }
    }

    /**
     * groupId is read once, before the request, and captured by the callback. The response is
     * therefore stored under the group selected when the request was made.
     */
    private void getPaymentBillStatement() {
        String token = UserSettingManager.getUserSetting().getToken();
        String unit = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String groupId = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().paymentBillStatement(context, token, unit, new ApiRequestListener<String>() {
            // Set in onRequestStarted and dismissed in both the completion and error callbacks, so
            // the loading dialog closes however the request ends.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_payment ", "show bill statement response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                if (json.getStatus()) {
                    // The group's old rows are deleted before the new list is added, so rows from
                    // an earlier fetch do not sit beside the new ones.
                    PaymentManager.deletePayment(myDBHandler, groupId);

                    for (Payment payment : json.getPayment(groupId)){
                        PaymentManager.addPayment(myDBHandler, payment);
                    }

                    PaymentManager.loadPayments(myDBHandler, groupId);
                }

                // Runs whether or not the status was true, so a false status still shows the
                // previously cached payments or the empty-bill dialog.
                setupBillStatement();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_payment ", "show bill statement error " + error);
                // A request error only closes the loading dialog. setupBillStatement is not
                // called, so the text views keep their layout values.
                alertDialog.dismiss();
            }
        });
    }
}
