/*
 * Shows a paged list of billing records of one type, "open" or "paid", in a RecyclerView filled
 * from RequestApi.getBillings. When there is no internet an offline layout is returned instead,
 * init never runs and the view fields stay null. The two tab buttons carry the type as their tag:
 * picking one sets currentType, recolours the buttons, resets page to 1 and reloads the list from
 * scratch, while stopping at the bottom of the list loads the next page and appends it. Tapping a
 * row stores that item in sales and asks the owning CommunityFragment to show the details view, so
 * setFragment must be called before any tap, back press or showBackView.
 */
package com.nornerel.maxim.view.fragment.home.Community.Accounting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nexthub.NH_Sales;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJsonNextHub;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.BillingAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.Objects;

public class NextHubHomeFragment extends BaseFragment {

    /**
     * Billing type sent with every request and compared by isPaid; it stays null until init
     * selects the first tab, so isPaid must not be called before that.
     */
    private String currentType;
    /**
     * One-based page number sent with each request; a tab switch sets it back to 1 and reaching
     * the end of the list raises it by one.
     */
    private int page = 1;
    private MainActivity mainActivity;
    private View mainView;
    /**
     * Last tapped billing item, read through getSales by the details view; it starts as an empty
     * NH_Sales so getSales returns non-null before any tap.
     */
    private NH_Sales sales = new NH_Sales();
    /**
     * isClickPay and paymentUrl are only stored and returned here, through their getters and
     * setters, for other code to share.
     */
    private boolean isClickPay = false;
    private String paymentUrl = "";
    private ImageButton back_imageButton;
    private RecyclerView recyclerView;
    private BillingAdapter billingAdapter;
    private Button invoice_button, history_button;
    private CommunityFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();

        // The accounting layout and init run only on this path, because the offline layout has
        // none of the views init looks up.
        if (NetworkUtil.isInternetAvailable()) {
            mainView = inflater.inflate(R.layout.fragment_accounting, container, false);
            init();
            return mainView;
        }
        return inflater.inflate(R.layout.fragment_offline, container, false);
    }

    private void init() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        invoice_button = mainView.findViewById(R.id.invoice_button);
        history_button = mainView.findViewById(R.id.history_button);
        // These tags are the type strings sent to the API and matched in setButtonSelectEffect, so
        // a change here needs the same change in those cases.
        invoice_button.setTag("open");
        history_button.setTag("paid");
        invoice_button.setOnClickListener(this);
        history_button.setOnClickListener(this);

        recyclerView = mainView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        billingAdapter = new BillingAdapter(context);
        recyclerView.setAdapter(billingAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions, which mean no row was hit, are skipped so getItem is never
                // called with them.
                if (position >= 0) {
                    sales = billingAdapter.getItem(position);
                    fragment.showBillingDetailsView();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reached the bottom of the list: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // The page number goes up before the request, and isClear false makes the
                    // adapter append the rows instead of replacing them.
                    page++;
                    getBilling(false);
                }
            }
        });
        // The invoice tab, type "open", is selected first, and then page 1 is loaded with
        // clearing.
        setSelectButton(String.valueOf(invoice_button.getTag()));
        getBilling(true);
    }

    /**
     * isClear true replaces the adapter contents, as on the first load and on a tab switch, and
     * false appends a further page. The loading dialog opened when the request starts is dismissed
     * on success and on error alike.
     */
    public void getBilling(final boolean isClear) {
        RequestApi.getInstance().getBillings(context, page, currentType,  new ApiRequestListener<String>() {
            private AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                // The dialog is dismissed before parsing, so an exception thrown while parsing
                // still leaves no dialog on screen.
                alertDialog.dismiss();

                StringToJsonNextHub request = new StringToJsonNextHub(result);
                billingAdapter.setData(request.getSales(), isClear);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_accounting ", "getBilling " + error);
                alertDialog.dismiss();
            }
        });
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while ClickUtil reports an earlier click event as still running,
        // which stops a double tap from acting twice.
        if (ClickUtil.isClickEventRunning())
            return;
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                back();
                break;
            case R.id.invoice_button:
            case R.id.history_button:
                // Both tabs take the same path: the tag becomes the type, paging restarts at 1 and
                // the list is cleared.
                setSelectButton(String.valueOf(view.getTag()));
                page = 1;
                getBilling(true);
                break;
        }
    }

    private void setSelectButton(String type) {
        currentType = type;
        setButtonSelectEffect();
    }

    private void setButtonSelectEffect() {
        // Both buttons are set to grey first and then only the active one is highlighted; a type
        // matching neither case leaves both grey.
        invoice_button.setTextColor(ContextCompat.getColor(context, R.color.dove_gray));
        history_button.setTextColor(ContextCompat.getColor(context, R.color.dove_gray));
        switch (currentType) {
            case "open":
                invoice_button.setTextColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
                break;
            case "paid":
                history_button.setTextColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
                break;
        }
    }

    private void back() {
        fragment.showBackView();
        // Besides stepping back through the parent fragment, leaving this screen shows the main
        // bottom bar again.
        mainActivity.showBottomBar(true);
    }

    public void showBackView() {
        // Steps the parent's pager back by one: item 1 returns to the home view, 2 goes to 1, 3
        // goes to 2, and any other item does nothing.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.setCurrentItem(1);
        } else if (fragment.getCurrentItem() == 3)
            fragment.setCurrentItem(2);
    }

    public NH_Sales getSales() {
        return sales;
    }

    public boolean isPaid() {
        return currentType.equals("paid");
    }

    public void setIsClickPay(boolean isClickPay) {
        this.isClickPay = isClickPay;
    }

    public boolean getIsClickPay() {
        return this.isClickPay;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getPaymentUrl() {
        return this.paymentUrl;
    }
}
