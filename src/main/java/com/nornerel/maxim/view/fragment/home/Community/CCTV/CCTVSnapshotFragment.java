/*
 * Lists the CCTV snapshots stored locally for the currently selected group in a vertical
 * RecyclerView with light grey dividers. setupCctvImage asks CCTVImageManager to load that group's
 * images from the database, then copies the manager's list into cctvImages and hands that list to
 * the adapter. Tapping a row stores the chosen CCTVImage as a Serializable under
 * "cctv_image_extra" and passes the bundle to CCTVHomeFragment.showSnapshotDetailView. The back
 * button and row taps both go through the stored CCTVHomeFragment, so setFragment must be called
 * before any interaction.
 */
package com.nornerel.maxim.view.fragment.home.Community.CCTV;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CCTVImageAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class CCTVSnapshotFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;
    private CCTVHomeFragment fragment;
    private MyDBHandler myDBHandler;

    private RecyclerView image_recyclerView;
    private ImageButton back_imageButton, snapshot_imageButton;
    private TextView title_textView;

    private CCTVImageAdapter cctvImageAdapter;
    private ArrayList<CCTVImage> cctvImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_cctv_snapshot, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initialView();

        return mainView;
    }

    public void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        snapshot_imageButton = mainView.findViewById(R.id.toolbar_snapshot_imageButton);
        // The toolbar's snapshot button is hidden on this screen, so only back and the title are
        // shown.
        snapshot_imageButton.setVisibility(View.GONE);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        // In the relative compound drawable call, the second slot is "top", so the banner image
        // sits above the title text.
        title_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_banner_snapshot, 0, 0);
        title_textView.setText(context.getString(R.string.cctv_snapshots));

        image_recyclerView = mainView.findViewById(R.id.snapshot_image_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // requireNonNull fails at once with a NullPointerException if the divider drawable cannot
        // be resolved, instead of passing null on to the decoration.
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        image_recyclerView.setLayoutManager(layoutManager);
        image_recyclerView.addItemDecoration(itemDecoration);
        cctvImageAdapter = new CCTVImageAdapter(context);
        image_recyclerView.setAdapter(cctvImageAdapter);
        image_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, image_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored; RecyclerView uses -1 to mean "no position", for
                // example when a touch lands outside any row.
                if (position >= 0) {
                    CCTVImage cctvImage = cctvImageAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The key must match the one the detail fragment reads with getSerializable,
                    // or the detail screen opens empty.
                    bundle.putSerializable("cctv_image_extra", cctvImage);
                    fragment.showSnapshotDetailView(bundle);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The list is filled once when the view is built; setupCctvImage is public so it can be
        // called again to reload.
        setupCctvImage();
    }

    public void setFragment(CCTVHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) return;

        if (v.getId() == R.id.toolbar_back_imageButton) {
            fragment.getFragment().showBackView();
        }
    }

    public void setupCctvImage() {
        // Loading must happen before getCCTVImages, which returns the manager's list for the group
        // just loaded; a selected group must exist, because its ID is read directly.
        CCTVImageManager.loadCCTVImages(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        // The same list instance is cleared and refilled rather than replaced, so the adapter
        // always receives this fragment's own list.
        cctvImages.clear();
        cctvImages.addAll(CCTVImageManager.getCCTVImages());
        cctvImageAdapter.setData(cctvImages);
    }
}
