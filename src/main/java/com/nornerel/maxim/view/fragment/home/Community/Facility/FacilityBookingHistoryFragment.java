/*
 * Shows the selected group's facility booking history as a scrolling list. Cached records are read
 * from the local database through FacilityBookingHistoryManager and shown at once, and then page 1
 * is fetched from the server. Each successful response is saved into the database, the whole list
 * is reloaded, and the result is passed to the adapter. Scrolling near the end asks for the next
 * page while the server reports one. Tapping a row asks the parent FacilityHomeFragment to show
 * its summary, so setFragment must be called before the user can tap a row or press back.
 */
package com.nornerel.maxim.view.fragment.home.Community.Facility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.FacilityBookingHistoryAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class FacilityBookingHistoryFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    /**
     * Parent home fragment used for all navigation. It stays null until setFragment is called.
     */
    private FacilityHomeFragment fragment;

    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView history_recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private MyDBHandler myDBHandler;
    /**
     * Replaced in onCreateView by the manager's loaded list. After each response the adapter gets
     * the new list through setData.
     */
    private ArrayList<FacilityBookingHistory> facilityBookingHistories = new ArrayList<>();
    private FacilityBookingHistoryAdapter facilityBookingHistoryAdapter;
    /**
     * Set to true by the scroll listener before it asks for a page. Both API callbacks clear it,
     * which stops duplicate page requests while one is in flight.
     */
    private boolean loading = false;
    /**
     * Both values come from the server's pagination and stay 0 until a response carries
     * pagination. Because 0 < 0 is false, scrolling cannot ask for more pages before that.
     */
    private int currentPage = 0, nextPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mainView = inflater.inflate(R.layout.fragment_facility_bookinghistory, viewGroup, false);
        mainActivity = (MainActivity) getActivity();
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        // Loads the cached rows before the views are built, so the adapter created in initialView
        // shows them before any network reply.
        FacilityBookingHistoryManager.loadFacilityBookingHistories(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        facilityBookingHistories = FacilityBookingHistoryManager.getFacilityBookingHistories();

        initialView();

        // Called after initialView because the callbacks use the progress bar and the adapter.
        getBookingHistory(1);

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_bookinghistory, 0, 0);
        title_textView.setText(context.getString(R.string.facility_bookingHistory));

        loading_progressBar = mainView.findViewById(R.id.bookinghistory_loading_progressBar);

        history_recyclerView = mainView.findViewById(R.id.bookinghistory_history_recyclerView);
        linearLayoutManager = new LinearLayoutManager(context);
        history_recyclerView.setLayoutManager(linearLayoutManager);
        facilityBookingHistoryAdapter = new FacilityBookingHistoryAdapter(context, facilityBookingHistories);
        history_recyclerView.setAdapter(facilityBookingHistoryAdapter);
        history_recyclerView.addOnScrollListener(onScrollListener);
        history_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, history_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips negative positions so getItem is never called with an index outside the
                // list.
                if (position >= 0) {
                    FacilityBookingHistory facilityBookingHistory = facilityBookingHistoryAdapter.getItem(position);
                    fragment.showSummaryView(facilityBookingHistory, true);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setFragment(FacilityHomeFragment fragment) {
        this.fragment = fragment;
    }

    // ================================ Start of Action ================================ //
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                // Back is handled by the home fragment's own parent, not by this fragment.
                fragment.getFragment().showBackView();
                break;
        }
    }
    // ================================ End of Action ================================ //

    // ================================ Start of API ================================ //
    public void getBookingHistory(int page) {
        final String token = UserSettingManager.getUserSetting().getToken();
        final String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // The group is captured when the request is made, so the reply is stored under that group
        // even if the selection changes before it arrives.
        final Group selectedGroup = GroupManager.getSelectedGroup();
        RequestApi.getInstance().facilityBookingHistory(context, token, credential, page, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                // Runs whatever the response status is, so a failed status still allows a later
                // scroll to retry.
                loading = false;
                if (loading_progressBar.getVisibility() == View.VISIBLE) {
                    loading_progressBar.setVisibility(View.GONE);
                }
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    // Upserts each returned record by group ID and record ID: it is added if no
                    // local copy exists and updated otherwise.
                    for (FacilityBookingHistory facilityBookingHistory : stringToJson.getFacilityBookingHistory(selectedGroup.getGroupID(), selectedGroup.getClientID())) {
                        if (FacilityBookingHistoryManager.getFacilityBookingHistory(myDBHandler, selectedGroup.getGroupID(), facilityBookingHistory.getID()) == null) {
                            FacilityBookingHistoryManager.addFacilityBookingHistory(myDBHandler, facilityBookingHistory);
                        } else {
                            FacilityBookingHistoryManager.updateFacilityBookingHistory(myDBHandler, facilityBookingHistory);
                        }
                    }
                    // Reloads from the database rather than appending the reply, so the list holds
                    // the cached rows merged with the new ones.
                    FacilityBookingHistoryManager.loadFacilityBookingHistories(myDBHandler, selectedGroup.getGroupID());
                    facilityBookingHistories = FacilityBookingHistoryManager.getFacilityBookingHistories();

                    // Pagination is optional, and without it the old page values stay. Paging
                    // stops once the server reports a nextPage that is not greater than
                    // currentPage, for example current 3 and next 3.
                    if (stringToJson.getPagination() != null) {
                        currentPage = stringToJson.getPagination().getCurrentPage();
                        nextPage = stringToJson.getPagination().getNextPage();
                    }
                    facilityBookingHistoryAdapter.setData(facilityBookingHistories);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_facility ", "show booking history error " + error);
                // Clearing the flag on error lets the next scroll retry the same nextPage.
                loading = false;
                if (loading_progressBar.getVisibility() == View.VISIBLE) {
                    loading_progressBar.setVisibility(View.GONE);
                }
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
    // ================================ End of API ================================ //


    // ================================ Start of Listener ================================ //
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int totalItemCount = linearLayoutManager.getItemCount();
            // Returns -1 when no item is completely visible. With an empty list this gives 0 -
            // (-1) = 1, which passes the threshold, but the page check still gates the request.
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            if (!loading) {
                // Triggers when fewer than 5 items lie past the last fully visible one. For
                // example, with 20 items and index 16 fully visible, 20 - 16 = 4, so the next page
                // is requested.
                if (totalItemCount - lastVisibleItem < 5) {
                    if (currentPage < nextPage) {
                        loading = true;
                        getBookingHistory(nextPage);
                    }
                }
            } else {
                // While a page is loading, the spinner shows only when the last item is fully
                // visible. For example, with 20 items and index 19 visible, 20 <= 20 is true.
                if (totalItemCount <= (lastVisibleItem + 1)) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                } else {
                    loading_progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    // ================================ End of Listener ================================ //
}
