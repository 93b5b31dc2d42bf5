/*
 * Shows the selected group's noticeboard messages as a searchable, filterable list and opens one
 * in a detail page inside the parent CommunityFragment's pager. NoticeboardManager loads rows from
 * MyDBHandler into noticeBoards, and filterNoticeBoard copies a subset into filteredNoticeBoards
 * for the adapter. Position-based actions read the row again from the database, save the change,
 * and replace the matching entry in both lists so later filtering sees it. setFragment must be
 * called before clicks, back, refresh, delete or detail navigation, because those use the parent
 * with no null check. Pager item 1 is this list and item 2 is the detail page.
 */
package com.nornerel.maxim.view.fragment.home.Community.Inbox;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.NoticeBoardAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowInbox;

import java.util.ArrayList;
import java.util.Objects;

public class NoticeboardHomeFragment extends BaseFragment {
    private View mainView;

    private MainActivity mainActivity;
    private CommunityFragment fragment;
    private NoticeboardDetailFragment noticeboardDetailFragment;

    private PopupWindowInbox popupWindowInbox;

    private EditText search_editText;
    private ImageButton back_imageButton, filter_imageButton;
    private RecyclerView inbox_recyclerView;
    private NoticeBoardAdapter noticeBoardAdapter;
    /**
     * Full list for the selected group. The adapter gets this instance at construction, and
     * reloads clear and refill it in place so that reference stays valid.
     */
    private ArrayList<Noticeboard> noticeBoards = new ArrayList<>();
    /**
     * Subset shown after filter and search. Each filterNoticeBoard call rebuilds it from
     * noticeBoards.
     */
    private ArrayList<Noticeboard> filteredNoticeBoards = new ArrayList<>();
    private SwipeRefreshLayout refresh_refreshLayout;

    private MyDBHandler myDBHandler;

    /**
     * Id of the last filter item chosen. 0 means none was chosen yet, and filterNoticeBoard treats
     * that the same as the "all" item.
     */
    private int currentViewID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_noticeboard_home, container, false);

        // Throws if the fragment is not attached, and the cast assumes the host is MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initView();

        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        filter_imageButton = mainView.findViewById(R.id.home_filter_imageButton);
        back_imageButton.setOnClickListener(this);
        filter_imageButton.setOnClickListener(this);

        search_editText = mainView.findViewById(R.id.home_search_editText);
        search_editText.addTextChangedListener(textWatcher);

        inbox_recyclerView = mainView.findViewById(R.id.home_inbox_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        inbox_recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        inbox_recyclerView.addItemDecoration(divider);
        noticeBoardAdapter = new NoticeBoardAdapter(context, this, noticeBoards);
        inbox_recyclerView.setAdapter(noticeBoardAdapter);

        refresh_refreshLayout = mainView.findViewById(R.id.home_refresh_refreshLayout);
        refresh_refreshLayout.setOnRefreshListener(onRefreshListener);

        popupWindowInbox = new PopupWindowInbox(context, this, filter_imageButton);

        // Must run after the adapter is created, since setupNoticeBoard pushes data into it.
        setupNoticeBoard();
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns early while ClickUtil reports a click event still running, so a quick second tap
        // does not act twice.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.home_back_imageButton) {
            fragment.showBackView();
        } else if (id == R.id.home_filter_imageButton) {
            popupWindowInbox.showPopupWindow(mainView);
        }
    }

    /**
     * Sends the noticeboard to the detail fragment as a Serializable under
     * "inbox_noticeboard_extra" and registers that fragment as the parent's third page. After 200
     * ms it hides the bottom bar and moves the pager to item 2.
     */
    private void showDetailView(Noticeboard noticeboard) {
        noticeboardDetailFragment = new NoticeboardDetailFragment();
        noticeboardDetailFragment.setFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("inbox_noticeboard_extra", noticeboard);
        noticeboardDetailFragment.setArguments(bundle);
        fragment.changeThirdFragment(noticeboardDetailFragment);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * From item 1 this hands back to the parent's home view. From item 2 it stops the detail
     * page's media, restores the bottom bar and returns to item 1. Any other item does nothing.
     */
    public void showBackView() {
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            if (noticeboardDetailFragment != null)
                noticeboardDetailFragment.stopMedia();

            mainActivity.showBottomBar(true);
            fragment.setCurrentItem(1);
        }
    }

    /**
     * After this runs, the adapter shows the full list. currentViewID and the search text are kept
     * but not applied again here.
     */
    private void setupNoticeBoard() {
        noticeBoards.clear();
        // Relies on GroupManager having a selected group, since its id is read without a null
        // check.
        NoticeboardManager.loadNoticeboards(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        noticeBoards.addAll(NoticeboardManager.getNoticeboards());
        noticeBoardAdapter.setData(noticeBoards);
    }

    /**
     * Same reload as setupNoticeBoard, plus handling for an empty result. Clearing the search text
     * fires the text watcher, which filters the empty list. The final setData then shows the same
     * empty full list.
     */
    public void refreshNoticeBoard() {
        noticeBoards.clear();
        NoticeboardManager.loadNoticeboards(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        noticeBoards.addAll(NoticeboardManager.getNoticeboards());

        if (noticeBoards.size() == 0) {
            AlertDialogBuilder.EmptyInboxListDialog(context, fragment);
            search_editText.setText("");
        }

        noticeBoardAdapter.setData(noticeBoards);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes non-null text, so only the search changes and currentViewID stays as it was.
            filterNoticeBoard(currentViewID, s.toString());
        }
    };

    /**
     * A non-null searchText filters with the given viewID and the typed text. Unknown viewIDs
     * leave the list empty. Example: choosing the unread item passes null, so currentViewID
     * becomes that id and the box text, say "Meet", is reused. Only unread rows are kept, then
     * rows whose subject and preview both lack "meet" in lower case are dropped.
     */
    public void filterNoticeBoard(int viewID, String searchText) {
        // A null search text means the filter selection changed: remember it and reuse the current search text
        if (searchText == null) {
            currentViewID = viewID;
            searchText = search_editText.getText().toString();
        }

        filteredNoticeBoards.clear();

        if (viewID == R.id.item_favourite_textView) {
            for (Noticeboard item : noticeBoards) {
                if (item.getFavourite() == 1)
                    filteredNoticeBoards.add(item);
            }
        } else if (viewID == R.id.item_unread_textView) {
            for (Noticeboard item : noticeBoards) {
                if (item.getRead() == 0)
                    filteredNoticeBoards.add(item);
            }
        } else if (viewID == 0 || viewID == R.id.item_all_textView) {
            filteredNoticeBoards.addAll(noticeBoards);
        }

        // An empty search keeps every item from the chosen filter. Otherwise a match in either the
        // subject or the preview keeps the item, ignoring case.
        if (!searchText.equals("")) {
            ArrayList<Noticeboard> tempList = new ArrayList<>();
            for (Noticeboard item : filteredNoticeBoards) {
                if (!item.getSubject().toLowerCase().contains(searchText.toLowerCase()) && !item.getPreviewMessage().toLowerCase().contains(searchText.toLowerCase()))
                    tempList.add(item);
            }
            filteredNoticeBoards.removeAll(tempList);
        }

        noticeBoardAdapter.setData(filteredNoticeBoards);
    }

    /**
     * Negative positions are ignored, so a -1 from a stale view does nothing. An unread row is
     * marked read and saved, then replaced by id in both lists before the detail page opens. The
     * detail page gets the adapter's item, not the copy read again from the database.
     */
    public void showDetailView(int i) {
        if (i < 0)
            return;

        Noticeboard selectedItem = noticeBoardAdapter.getItem(i);
        Noticeboard item = NoticeboardManager.getNoticeboard(myDBHandler, selectedItem.getGroupID(), selectedItem.getID());

        if (item != null) {
            if (item.getRead() == 0) {
                item.setRead(1);
                NoticeboardManager.updateReadNoticeboard(myDBHandler, item);

                // Only the first entry with an equal id is replaced. notifyDataSetChanged then
                // redraws the whole list.
                for (int j=0; j < noticeBoards.size(); j++) {
                    if (noticeBoards.get(j).getID().equals(item.getID())) {
                        noticeBoards.set(j, item);
                        noticeBoardAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                for (int j=0; j < filteredNoticeBoards.size(); j++) {
                    if (filteredNoticeBoards.get(j).getID().equals(item.getID())) {
                        filteredNoticeBoards.set(j, item);
                        noticeBoardAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        showDetailView(selectedItem);
    }

    /**
     * Sets favourite to 1 or 0 on a fresh database copy of the row at adapter position i, saves
     * it, and swaps it into both lists by id. If the database has no such row, nothing changes.
     */
    public void addFavouriteNoticeBoard(boolean isFavourite, int i) {
        if (i < 0)
            return;

        Noticeboard selectedItem = noticeBoardAdapter.getItem(i);
        Noticeboard item = NoticeboardManager.getNoticeboard(myDBHandler, selectedItem.getGroupID(), selectedItem.getID());

        if (item != null) {
            if (isFavourite)
                item.setFavourite(1);
            else
                item.setFavourite(0);

            NoticeboardManager.updateFavouriteNoticeboard(myDBHandler, item);

            for (int j=0; j < noticeBoards.size(); j++) {
                if (noticeBoards.get(j).getID().equals(item.getID())) {
                    noticeBoards.set(j, item);
                    noticeBoardAdapter.notifyDataSetChanged();
                    break;
                }
            }

            for (int j=0; j < filteredNoticeBoards.size(); j++) {
                if (filteredNoticeBoards.get(j).getID().equals(item.getID())) {
                    filteredNoticeBoards.set(j, item);
                    noticeBoardAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Same as the position version, but looks up the given item's group and id directly.
     * selectedItem must be non-null, and there is no position check.
     */
    public void addFavouriteNoticeBoard(boolean isFavourite, Noticeboard selectedItem) {
        Noticeboard item = NoticeboardManager.getNoticeboard(myDBHandler, selectedItem.getGroupID(), selectedItem.getID());

        if (item != null) {
            if (isFavourite)
                item.setFavourite(1);
            else
                item.setFavourite(0);

            NoticeboardManager.updateFavouriteNoticeboard(myDBHandler, item);

            for (int j=0; j < noticeBoards.size(); j++) {
                if (noticeBoards.get(j).getID().equals(item.getID())) {
                    noticeBoards.set(j, item);
                    noticeBoardAdapter.notifyDataSetChanged();
                    break;
                }
            }

            for (int j=0; j < filteredNoticeBoards.size(); j++) {
                if (filteredNoticeBoards.get(j).getID().equals(item.getID())) {
                    filteredNoticeBoards.set(j, item);
                    noticeBoardAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Asks the parent to fetch the inbox list, then hides the spinner right away instead of
     * waiting for that fetch.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            fragment.getInboxList();

            refresh_refreshLayout.setRefreshing(false);
        }
    };

    /**
     * Deletes the row, then reloads the full list, which drops any active filter from view. If the
     * detail page is open, it calls the parent's own showBackView, not this fragment's.
     */
    public void deleteNoticeboard(Noticeboard selectedItem) {
        NoticeboardManager.deleteNoticeboard(myDBHandler, selectedItem.getGroupID(), selectedItem.getID());

        setupNoticeBoard();

        if (fragment.getCurrentItem() == 2)
            getFragment().showBackView();
    }
}
