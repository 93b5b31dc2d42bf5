/*
 * Shows the locally stored visitor cards in a searchable, pull-to-refresh list and sends accept or
 * reject responses for a card to the server. On view creation the cards are read from the
 * database, awaiting ones are moved to the top, and the result is kept in a full list that the
 * search box filters by inviter name. The parent status fragment, which must be supplied through
 * setFragment before the view is created, handles back navigation and refresh, and is passed to
 * the popup menu. After a successful reject the card is deleted locally and the list is rebuilt
 * with the current search text applied.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.VisitorLogAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowInfo;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class StatusVisitorLogFragment extends BaseFragment {

    private ImageButton back_imageButton, more_imageButton;
    private EditText search_editText;
    private SwipeRefreshLayout refresh_refreshLayout;
    private RecyclerView visitorLog_recyclerView;
    private VisitorLogAdapter visitorLogAdapter;
    private View mainView;
    private PopupWindowInfo popupWindowInfo;
    private MainActivity mainActivity;
    /**
     * Always holds the full, unfiltered list; filtering builds a new list from it, so each search
     * starts from every card rather than from the previous result.
     */
    private ArrayList<VisitorCard> visitorCards = new ArrayList<>();
    private MyDBHandler myDBHandler;
    /**
     * Parent fragment; read by the back button, pull-to-refresh and the popup, so it must be set
     * before onCreateView runs.
     */
    private StatusFragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_visitorlog, container, false);
        // The host activity must be a MainActivity; requireNonNull throws if the fragment is not
        // attached.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        // myDBHandler has to be assigned before initView, because initView ends with
        // setupVisitorLog, which reads the database through it.
        initView();
        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.visitorlog_back_imageButton);
        more_imageButton = mainView.findViewById(R.id.visitorlog_more_imageButton);
        back_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);

        search_editText = mainView.findViewById(R.id.visitorlog_search_editText);
        search_editText.addTextChangedListener(textWatcher);

        visitorLog_recyclerView = mainView.findViewById(R.id.visitorlog_visitorCard_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_grey)));
        visitorLog_recyclerView.setLayoutManager(manager);
        visitorLog_recyclerView.addItemDecoration(dividerItemDecoration);
        visitorLogAdapter = new VisitorLogAdapter(context);
        visitorLog_recyclerView.setAdapter(visitorLogAdapter);
        visitorLog_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, visitorLog_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions reported by the touch listener are ignored, so getItem is
                // only called with a non-negative index.
                if (position >= 0) {
                    VisitorCard visitorCard = visitorLogAdapter.getItem(position);
                    AlertDialogBuilder.VisitorCardDialog(context, StatusVisitorLogFragment.this, visitorCard);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        refresh_refreshLayout = mainView.findViewById(R.id.visitorlog_refresh_refreshLayout);
        refresh_refreshLayout.setOnRefreshListener(onRefreshListener);

        // The popup receives whatever fragment holds right now; a later setFragment call does not
        // reach it.
        popupWindowInfo = new PopupWindowInfo(context, this.fragment, more_imageButton);
        setupVisitorLog();
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is turned off straight after the call returns, without waiting for the
            // parent to finish loading.
            fragment.getVisitorCard();
            refresh_refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are dropped while ClickUtil reports another click event still in progress.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (v.getId()) {
            case R.id.visitorlog_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.visitorlog_more_imageButton:
                popupWindowInfo.showPopupWindow(mainView);
                break;
        }
    }

    /**
     * Rebuilds the full list from the database and shows it unfiltered; any search text is not
     * reapplied here.
     */
    public void setupVisitorLog() {
        visitorCards.clear();
        visitorCards.addAll(VisitorCardManager.getVisitorCards(myDBHandler, "categories_status_visitor"));
        // Moving the card at i to the front shifts the earlier cards up by one, so index i+1 still
        // holds the next unchecked card. Example: [A awaiting, B, C awaiting] becomes [C, A, B],
        // so awaiting cards end up first, later ones ahead of earlier ones.
        for (int i = 0; i < visitorCards.size(); i++) {
            /** MakeFirst*/
            if (visitorCards.get(i).getStatus().equals("awaiting")) {
                VisitorCard temp = visitorCards.get(i);
                visitorCards.remove(temp);
                visitorCards.add(0, temp);
            }
        }
        visitorLogAdapter.setData(visitorCards);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable text) {
            //apply text search
            String textString = text.toString();
            filterVisitorLog(textString);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Case-insensitive substring match on the inviter name; an empty query matches every card, so
     * clearing the box shows the full list again.
     */
    private void filterVisitorLog(String inputText) {
        ArrayList<VisitorCard> tempVisitorCard = new ArrayList<>();
        for (VisitorCard visitor : visitorCards) {
            if (visitor.getInviterName().toLowerCase().contains(inputText.toLowerCase())) {
                tempVisitorCard.add(visitor);
            }
        }
        visitorLogAdapter.setData(tempVisitorCard);
    }

    /**
     * Sends the given status for the card using the stored user token and the credential for the
     * card's community, showing a loading dialog while the request runs.
     */
    public void updateVisitInvitation(final VisitorCard visitorCard, String status) {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(visitorCard);
        RequestApi.getInstance().visitorInvitationResponse(context, token, credential, visitorCard.getVisitorCardID(), status, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The dialog is created here and dismissed in both the completion and the error
                // callback, so those callbacks rely on this one having run first.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_status ", "show update visitor invitation response " + response);
                alertDialog.dismiss();
                // The info dialog and the local update only happen when the parsed response
                // reports success; a failed status leaves the card in place with no message.
                if (new StringToJson(response).getStatus()) {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.status_cancelledVisit_message));
                    // Only a reject removes the card locally; any other status keeps it in the
                    // database and the list.
                    if (status.equals("reject")) {
                        VisitorCardManager.deleteVisitorCard(myDBHandler, visitorCard.getVisitorCardID());
                        // Reloads and applies the search text still in the box again.
                        setupVisitorLog();
                        filterVisitorLog(search_editText.getText().toString());
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show update visitor invitation error " + error);
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
