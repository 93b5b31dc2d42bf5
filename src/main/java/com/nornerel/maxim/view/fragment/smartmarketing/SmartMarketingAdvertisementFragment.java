/*
 * Shows the advertisements of one smart-marketing block. Each time the page becomes visible, it
 * reads the Block from its arguments, sets the toolbar title and requests that block's content
 * list from the server. The response is parsed into banner URLs and Advertisement items. The first
 * banner fills a 21:9 area, and the items go to an AdvertisementAdapter together with the block
 * type. The same block type decides whether the bookmark button shows and which detail view a tap
 * opens. Item taps, back and bookmark all delegate navigation to the parent
 * SmartMarketingFragment, so setFragment must be called before any of these events fire.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.AdvertisementAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class SmartMarketingAdvertisementFragment extends BaseFragment {
    private MainActivity mainActivity;
    private SmartMarketingFragment fragment;
    private View mainView;

    private TextView title_textView;
    private ImageButton back_imageButton;
    private ImageButton bookmark_imageButton;

    private RelativeLayout banner_relativeLayout;
    private ImageView banner_imageView;

    private RecyclerView content_recyclerView;
    private AdvertisementAdapter advertisementAdapter;

    /**
     * Both lists are cleared and refilled by setupAdvertisement on every response, so a repeated
     * load replaces the previous content instead of appending to it.
     */
    private ArrayList<String> banners = new ArrayList<>();
    private ArrayList<Advertisement> advertisements = new ArrayList<>();
    /**
     * Set on each visibility event. It is null until then, and setupAdvertisement ignores
     * responses while it is null.
     */
    private Block block;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_advertisement, container, false);
        mainActivity = (MainActivity) getActivity();
        initialView();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loading is driven by visibility, not by view creation, so the list is requested again
        // every time the page is shown. If arguments exist but lack the
        // "smartmarketing_block_extra" entry, block becomes null and no request is made. With no
        // arguments at all, the previous block is kept.
        if (isVisibleToUser) {
            if (getArguments() != null) {
                Block block = (Block) getArguments().getSerializable("smartmarketing_block_extra");
                this.block = block;
                if (this.block != null) {
                    title_textView.setText(this.block.getName());
                    getContentList(this.block.getBlockID());
                }
            }
        }
    }

    private void initialView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        bookmark_imageButton = mainView.findViewById(R.id.toolbar_bookmark_imageButton);

        back_imageButton.setOnClickListener(this);
        bookmark_imageButton.setOnClickListener(this);

        banner_relativeLayout = mainView.findViewById(R.id.advertisement_banner_relativeLayout);
        // Sizes the banner container by calling AdjustUtil.getHeightByRatio with 21 and 9 before
        // the view is laid out.
        banner_relativeLayout.getLayoutParams().height = AdjustUtil.getHeightByRatio(mainActivity, 21, 9);
        banner_imageView = mainView.findViewById(R.id.advertisement_banner_imageView);

        content_recyclerView = mainView.findViewById(R.id.advertisement_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(layoutManager);
        advertisementAdapter = new AdvertisementAdapter(mainActivity);
        content_recyclerView.setAdapter(advertisementAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position is ignored. Otherwise the block from the last visibility
                // event picks the screen: type 1 opens the first detail view, type 2 the second,
                // and any other type does nothing.
                if (position >= 0) {
                    Advertisement advertisement = advertisementAdapter.getItem(position);
                    switch (block.getType()) {
                        case 1 :
                            fragment.showDetailOneView(advertisement);
                            break;
                        case 2 :
                            fragment.showDetailTwoView(advertisement);
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // While ClickUtil reports a click event running, the click is dropped.
        if (ClickUtil.isClickEventRunning())
            return;
        switch (view.getId()){
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;

            case R.id.toolbar_bookmark_imageButton:
                // When the login-as-guest preference is set, the bookmark tap is silently ignored.
                if (!PreferenceManager.getLoginAsGuestPreference(context)) {
                    fragment.showBookmarkView();
                }
                break;
        }
    }

    private void setupAdvertisement(ArrayList<String> banners, ArrayList<Advertisement> advertisements) {
        // A response that arrives while no block is set is ignored entirely, leaving the previous
        // banner and list in place.
        if (block != null) {

            this.banners.clear();
            this.banners.addAll(banners);
            // Only the first banner URL is displayed. With an empty list the banner area is set to
            // GONE, so it takes no space instead of showing blank.
            if (this.banners.size() > 0) {
                banner_relativeLayout.setVisibility(View.VISIBLE);
                ImageFileLoader.displayImage(this.banners.get(0), banner_imageView, 0);
            }
            else {
                banner_relativeLayout.setVisibility(View.GONE);
            }

            // Type 2 uses INVISIBLE, which keeps the button's space in the toolbar. Every other
            // type shows the button.
            if (block.getType() == 2) {
                bookmark_imageButton.setVisibility(View.INVISIBLE);
            }
            else {
                bookmark_imageButton.setVisibility(View.VISIBLE);
            }

            this.advertisements.clear();
            this.advertisements.addAll(advertisements);
            // The adapter gets the same block type that the tap handler uses to choose a detail
            // view.
            advertisementAdapter.setData(block.getType(), this.advertisements);
        }
    }

    private void getContentList(final int blockID) {
        // The loading dialog is created in onRequestStarted and dismissed in both the completion
        // and error callbacks. Those callbacks rely on onRequestStarted having run first.
        RequestApi.getInstance().smartMarketingContentList(context, blockID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_smartmarketing ", "show content list response " + response);
                alertDialog.dismiss();
                // The raw response is parsed once, and both the banner URLs and the advertisement
                // list are taken from that one parse.
                StringToJson stringToJson = new StringToJson(response);
                setupAdvertisement(stringToJson.getAdvertisementBanner(), stringToJson.getAdvertisementList());
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show content list error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // The same error text is logged and shown as a toast. The list already displayed
                // is not cleared.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
