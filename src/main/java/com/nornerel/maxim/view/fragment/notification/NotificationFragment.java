/*
 * Shows the user's notifications in a paged, scrolling list, first from the local database and
 * then from the server. onCreateView fills the list from stored rows, clears the activity's unread
 * badge and the saved unread count, then requests page 1. Each response inserts new notifications
 * into the database, updates rows already shown in place and appends the rest. The scroll listener
 * requests the next page when fewer than 20 items remain after the last fully visible one. It
 * shares the loading flag, currentMaximumPage and totalPage with the request callbacks, so a new
 * page is only requested while no page request is pending.
 */
package com.nornerel.maxim.view.fragment.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.NotificationManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.NotificationAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class NotificationFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    private NotificationAdapter notificationAdapter;
    private MyDBHandler myDBHandler;
    private RecyclerView info_recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar loading_progressBar;

    /**
     * Highest page requested so far, starting at 1. The scroll listener raises it before each
     * further request, and it is lowered again if that request fails.
     */
    private int currentMaximumPage = 1;
    /**
     * Page count read from the server's meta.total_page. It stays 0 until a response has been
     * parsed, and the scroll listener treats 0 as unknown, so it still allows another page
     * request.
     */
    private int totalPage = 0;
    /**
     * Set just before a page is requested, and cleared when a page response or error arrives.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_notification, container, false);
        // The cast requires the fragment to be hosted by MainActivity, and requireNonNull fails at
        // once if the fragment has no activity.
        mainActivity = (MainActivity) getActivity();
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        initialView();
        // Opening the list counts as reading it: the badge and the stored unread count are both
        // reset to zero before any data is fetched.
        mainActivity.setNotificationBadge(0);
        PreferenceManager.setLatestNotificationUnreadPreference(context, "0");
        // Set before the first request so the scroll listener cannot start another page request
        // while page 1 is pending.
        loading = true;
        getNotificationList();
        return mainView;
    }

    public void initialView(){
        loading_progressBar = mainView.findViewById(R.id.notification_loading_progressBar);
        info_recyclerView = mainView.findViewById(R.id.notification_info_recyclerView);

        // Kept as a field because the scroll listener reads the item count and the last fully
        // visible position from it.
        linearLayoutManager = new LinearLayoutManager(context);
        info_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_grey)));
        info_recyclerView.addItemDecoration(itemDecoration);

        notificationAdapter = new NotificationAdapter(context);
        info_recyclerView.setAdapter(notificationAdapter);
        info_recyclerView.addOnScrollListener(onScrollListener);

        info_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,info_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                if (position >= 0) {
                    boolean isRead = notificationAdapter.isReadData(position);
                    // Only unread rows react: the adapter's row is flipped to read first, then the
                    // server is told through markNotification. Tapping a row that is already read
                    // does nothing.
                    if (!isRead) {
                        notificationAdapter.updateReadData(position);
                        NotificationInfo notificationInfo = notificationAdapter.getItem(position);
                        switch (notificationInfo.getType()) {
                            case "group_update":
                            case "group_user_joined":
                                break;
                            case "group_invitation":
                            case "vms":
                                break;
                        }
                        markNotification(notificationInfo.getID());
                    }
                }
            }

            @Override public void onLongClick(View view, int position) { }
        }));

        // The list is filled from the database here, before getNotificationList runs, so stored
        // notifications show while the network response is still pending.
        ArrayList<NotificationInfo> infoList = NotificationManager.getNotification(myDBHandler);
        notificationAdapter.refreshData(infoList);
    }

    //for api call
    private void getNotificationList(){
        // The saved JWT from the user setting authenticates the request, and currentMaximumPage
        // selects which page the server returns.
        String JWTtoken = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().notificationList(context, JWTtoken, currentMaximumPage, new ApiRequestListener<String>(){
            @Override public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                loading = false;

                //get meta info
                try {
                    // The page count comes from result.meta.total_page. If any of these keys is
                    // missing, the exception is only printed, totalPage keeps its earlier value,
                    // and the rows below are still processed.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject meta = result.getJSONObject("meta");
                    totalPage = meta.getInt("total_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //compare with database, if data already exist then update it
                StringToJson stringToJson = new StringToJson(response);
                // Each notification in the response is checked against the database by ID. New
                // ones are inserted and queued for appending, and existing ones are updated in the
                // database and then looked up in the adapter.
                ArrayList<NotificationInfo> getInfoList = stringToJson.getNotificationInfo();
                ArrayList<NotificationInfo> addNotificationList = new ArrayList<>();
                for (NotificationInfo notificationInfo : getInfoList) {
                    if (!NotificationManager.isNotificationExist(myDBHandler, notificationInfo.getID())) {
                        addNotificationList.add(notificationInfo);
                        NotificationManager.addNotification(myDBHandler, notificationInfo);
                    }
                    else {
                        boolean isExist = false;
                        NotificationManager.updateNotification(myDBHandler, notificationInfo);
                        // count tracks the adapter position of the row being compared, so a match
                        // can be replaced in place; a match at the third row, for example, gives
                        // count 2.
                        int count = 0;
                        for (NotificationInfo existedInfo: notificationAdapter.getNotificationInfo()) {
                            if (notificationInfo.getID() == existedInfo.getID()) {
                                isExist = true;
                                notificationAdapter.updateData(notificationInfo, count);
                                break;
                            }
                            else {
                                count++;
                            }
                        }
                        // A notification already in the database but not currently in the adapter
                        // is appended too, so it still appears in the list.
                        if (!isExist) {
                            addNotificationList.add(notificationInfo);
                        }
                    }
                }

                // All queued rows are appended in one call after the loop, in the order the server
                // returned them.
                notificationAdapter.addData(addNotificationList);

                // The spinner is hidden only once a page count is known. While total_page is 0 or
                // unparsed, it stays as the scroll listener last set it.
                if (totalPage != 0) {
                    loading_progressBar.setVisibility(View.GONE);
                }
            }

            @Override public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                // The failed page is requested again on the next scroll.
                loading = false;
                // Undoing the increment lets the scroll listener ask for the same page number
                // again. The adapter is then refreshed with the rows stored in the database.
                currentMaximumPage--;
                ArrayList<NotificationInfo> infoList = NotificationManager.getNotification(myDBHandler);
                notificationAdapter.refreshData(infoList);

                if (totalPage != 0) {
                    loading_progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void markNotification(int notificationID) {
        String JWTtoken = UserSettingManager.getUserSetting().getToken();
        // The ID is sent as a string, and the result, success or error, is only logged. The row
        // stays marked read in the adapter either way.
        RequestApi.getInstance().notificationMarker(context, JWTtoken, notificationID+"", new ApiRequestListener<JSONObject>(){
            @Override public void onRequestCompleted(JSONObject response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_notification ","show mark notification responses "+response);
            }

            @Override public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                String getError = StringToJson.getError(error);
                LogManager.ShowLog("bc207_notification ","show mark notification error "+getError);
            }
        });
    }

    //load more
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        int totalItemCount, lastVisibleItem;
        @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            if (!loading) {
                // Load ahead: with 50 items and position 35 the last fully visible, 50 - 35 = 15
                // is under 20, so the next page is fetched. At position 25 the gap of 25 waits.
                if ((totalItemCount-lastVisibleItem)<20) {
                    // A totalPage of 0 means the count is not yet known, so paging continues.
                    // Otherwise paging stops once currentMaximumPage reaches totalPage; with 3
                    // pages, for example, it stops after page 3 has been requested.
                    if (totalPage == 0 || totalPage > currentMaximumPage) {
                        currentMaximumPage++;
                        loading = true;
                        getNotificationList();
                    }
                }
            } else {
                // While a request is pending, the spinner shows only when the user has reached the
                // end: with 50 items, it appears once position 49 is fully visible.
                if (totalItemCount <= (lastVisibleItem + 1)) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                } else {
                    loading_progressBar.setVisibility(View.GONE);
                }
            }
        }
    };
}
