/*
 * Shows the details of one invoice taken from NextHubHomeFragment and lets the user print it or
 * start payment. setNextHubHomeFragment must be called before the view is created, because init
 * reads the paid state and the sales fields from it. setFragment must be called before any click,
 * since back, print and pay all navigate through CommunityFragment. Pay asks the server for a
 * checkout for the sale's id; on success it stores the returned payment URL and a pay flag on
 * NextHubHomeFragment, then opens the same billing view that print opens.
 */
package com.nornerel.maxim.view.fragment.home.Community.Accounting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJsonNextHub;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

public class NextHubDetailsFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;
    private ImageButton back_imageButton;
    private TextView invoice_txt, total_txt, date_txt, duedate_txt, outstanding_txt, status_txt;
    private Button paynow_btn, print_btn;
    private AccountingViewerFragment accountingViewerFragment;
    private NextHubHomeFragment nextHubHomeFragment;
    private CommunityFragment fragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        mainActivity = (MainActivity) getActivity();

		// Offline, the offline layout is returned and init is skipped, so no button is wired and
		// no invoice field is filled.
		if(NetworkUtil.isInternetAvailable()){
			mainView = inflater.inflate(R.layout.fragment_accounting_details, container, false);
			init();
		}else{
        	return inflater.inflate(R.layout.fragment_offline, container, false);
		}
        return mainView;
    }

    private void init(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        invoice_txt = mainView.findViewById(R.id.invoice_txt);
        total_txt = mainView.findViewById(R.id.total_txt);
        date_txt = mainView.findViewById(R.id.date_txt);
        duedate_txt = mainView.findViewById(R.id.duedate_txt);
        outstanding_txt = mainView.findViewById(R.id.outstanding_txt);
        status_txt = mainView.findViewById(R.id.status_txt);

        print_btn = mainView.findViewById(R.id.print_btn);
        paynow_btn = mainView.findViewById(R.id.paynow_btn);
        print_btn.setOnClickListener(this);
        paynow_btn.setOnClickListener(this);

        // A paid invoice hides the pay button, leaving only print.
        if(nextHubHomeFragment.isPaid()){
            paynow_btn.setVisibility(View.GONE);
        }

        invoice_txt.setText(nextHubHomeFragment.getSales().getInvoiceNumber());
        // Each label is formatted from a string resource with one argument; here the sale's total
        // is substituted into R.string.total.
        total_txt.setText(context.getString(R.string.total, nextHubHomeFragment.getSales().getTotal()));
        date_txt.setText(context.getString(R.string.date, nextHubHomeFragment.getSales().getDate()));
        duedate_txt.setText(context.getString(R.string.duedate, nextHubHomeFragment.getSales().getDueDate()));
        outstanding_txt.setText(context.getString(R.string.outstanding, nextHubHomeFragment.getSales().getOutstanding()));
        status_txt.setText(context.getString(R.string.status, nextHubHomeFragment.getSales().getStatus()));
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public NextHubHomeFragment getNextHubHomeFragment() {
        return nextHubHomeFragment;
    }

    public void setNextHubHomeFragment(NextHubHomeFragment nextHubHomeFragment) {
        this.nextHubHomeFragment = nextHubHomeFragment;
    }

    @Override
    public void onClick(View view){
        // Returns early while isClickEventRunning reports a click already in progress.
        if (ClickUtil.isClickEventRunning())
            return;

        switch (view.getId()){
            case R.id.toolbar_back_imageButton:
                back();
                break;

            case R.id.print_btn:
                // Print opens the billing view directly, with no request and without touching the
                // payment URL or pay flag.
                fragment.showBillingInvoiceReceiptPaymentView();
                break;

            case R.id.paynow_btn:
                // The checkout request is keyed by the sale's id, and the loading dialog stays up
                // from the start until either outcome.
                RequestApi.getInstance().getCheckout(context, nextHubHomeFragment.getSales().getId(), new ApiRequestListener<String>() {

                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String result) throws Exception {
                        super.onRequestCompleted(result);
                        alertDialog.dismiss();
                        StringToJsonNextHub stringToJsonNextHub = new StringToJsonNextHub(result);
                        // The payment URL and the pay flag are stored before the view switch, so
                        // they are already in place when the billing view is shown.
                        nextHubHomeFragment.setPaymentUrl(stringToJsonNextHub.getPaymentUrl());
                        nextHubHomeFragment.setIsClickPay(true);
                        fragment.showBillingInvoiceReceiptPaymentView();
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_accounting ","paynow " + error);
                        // On error the failure is only logged and the dialog closed; the user
                        // stays on this page and sees no message.
                        alertDialog.dismiss();
                    }
                });
                break;

        }
    }

    private void back(){
        // Back goes through CommunityFragment's showBackView, not the one in this class, and keeps
        // the bottom bar hidden.
        fragment.showBackView();
        mainActivity.showBottomBar(false);
    }

    /**
     * Steps back one page: 3 goes to 2, 2 goes to 1, and 1 goes to the home view; it covers one
     * more page than the version in AccountingHomeFragment.
     */
    public void showBackView(){
        if(fragment.getCurrentItem() == 1){
            fragment.showHomeView();
        }else if(fragment.getCurrentItem() == 2){
            fragment.setCurrentItem(1);
        }else if(fragment.getCurrentItem()  == 3){
            fragment.setCurrentItem(2);
        }
    }
}
