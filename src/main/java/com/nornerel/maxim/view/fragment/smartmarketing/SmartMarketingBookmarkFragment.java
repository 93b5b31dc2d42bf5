/*
 * Lists the user's bookmarked advertisements, read from the local database through
 * BookmarkManager. Tapping one opens the parent SmartMarketingFragment's first detail view. The
 * database handler comes from the hosting MainActivity, and the list is first filled at the end of
 * view creation. Each later visibility event asks the parent to refresh through getBookmarkList.
 * setupBookmark is public and reloads from the database on every call.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.manager.smartmarketing.BookmarkManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.AdvertisementAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class SmartMarketingBookmarkFragment extends BaseFragment {
    private MainActivity mainActivity;
    private SmartMarketingFragment fragment;
    private MyDBHandler myDBHandler;
    private View mainView;

    private TextView title_textView;
    private ImageButton back_imageButton;

    private RecyclerView content_recyclerView;
    private AdvertisementAdapter advertisementAdapter;

    private ArrayList<Advertisement> bookmarks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_bookmark, container, false);
        mainActivity = (MainActivity) getActivity();
        // requireNonNull makes creation fail right here if the fragment has no activity.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initialView();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The refresh goes through the parent rather than calling setupBookmark directly. This
            // needs setFragment to have been called before the page is shown.
            fragment.getBookmarkList();
        }
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.sm_bookmarks));

        content_recyclerView = mainView.findViewById(R.id.bookmark_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(layoutManager);
        advertisementAdapter = new AdvertisementAdapter(mainActivity);
        content_recyclerView.setAdapter(advertisementAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    Advertisement advertisement = advertisementAdapter.getItem(position);
                    // No block type is consulted here: every bookmark opens the first detail view.
                    fragment.showDetailOneView(advertisement);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Because the list is filled at the end of initialView, bookmarks appear as soon as the
        // view exists, before any visibility event.
        setupBookmark();
    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isClickEventRunning())
            return;
        switch (view.getId()){
            case R.id.toolbar_back_imageButton:
                // While ClickUtil reports a click event running, the click is dropped. Only the
                // back button is handled here.
                fragment.showBackView();
                break;
        }
    }

    public void setupBookmark() {
        // Reloads BookmarkManager from the database first, then copies its list into this
        // fragment's own list, which is what the adapter receives. Type 1 is passed, the same type
        // whose detail view the tap handler always opens.
        BookmarkManager.loadBookmarks(myDBHandler);
        bookmarks.clear();
        bookmarks.addAll(BookmarkManager.getBookmarks());
        advertisementAdapter.setData(1, bookmarks);
    }
}
