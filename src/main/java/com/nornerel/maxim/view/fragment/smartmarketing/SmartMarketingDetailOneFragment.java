/*
 * Shows the detail of one advertisement passed in the fragment arguments: each time the page
 * becomes visible it requests the full detail from the server, then fills a banner slider, an
 * optional headline, HTML content in a WebView and an optional contact button. Two ViewPagers, the
 * inline banner and a full-screen image viewer, share one page listener that keeps them on the
 * same page, and showMainView switches which of them is on screen. The toolbar toggles a bookmark
 * through server calls, with the starting state read from the local database, and shares the
 * headline with the first image link. Navigation and bookmark-list refresh go through the parent
 * set by setFragment, which must be called before any click or loaded response reaches it.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.Slider;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.smartmarketing.BookmarkManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.SliderAdapter;
import com.nornerel.maxim.view.adapter.smartmarketing.SliderImageAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowDownload;

import java.util.ArrayList;
import java.util.Objects;

/**
 * setOnClickListener(this) and the context field used throughout come from BaseFragment, which
 * must therefore act as a View.OnClickListener.
 */
public class SmartMarketingDetailOneFragment extends BaseFragment {

    //sub
    private SmartMarketingFragment fragment;

    //view
    private View mainView;
    private RelativeLayout main_relativeLayout, slider_relativeLayout;
    private LinearLayout viewImage_linearLayout;
    private ImageButton back_imageButton, share_imageButton, bookmark_imageButton, close_imageButton, more_imageButton;
    private Button contact_button;
    private TextView title_textView, headline_textView, page_textView;
    private WebView content_webView;
    private ViewPager slider_viewPager, sliderImage_viewPager;
    private TabLayout dot_tabLayout;

    private PopupWindowDownload popupWindowDownload;

    private MainActivity mainActivity;
    /**
     * isBookmark must match the icon shown, since onClick picks delete or add from it alone;
     * isMainView decides which pager the shared listener drives.
     */
    private boolean isBookmark = false, isMainView = true;
    private Advertisement advertisement;
    /**
     * One list instance is handed to both adapters, so setupDetail clears and refills it instead
     * of replacing the reference.
     */
    private ArrayList<Slider> sliders = new ArrayList<>();

    //localDB
    private MyDBHandler myDBHandler;

    private SliderAdapter sliderAdapter;
    private SliderImageAdapter sliderImageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_detailone, container, false);
        // Throws at once if the host activity is missing or is not a MainActivity, since the
        // database handler and bottom bar both come from it.
        mainActivity = (Objects.requireNonNull((MainActivity) getActivity()));
        myDBHandler = mainActivity.myDBHandler();
        initView();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change to visible, so returning to this page fetches the detail again and
        // rebuilds the whole view from the new response.
        if (isVisibleToUser) {
            if (getArguments() != null) {
                advertisement = (Advertisement) getArguments().getSerializable("smartmarketing_advertisement_extra");
                if (advertisement != null)
                    getContentDetail(advertisement.getAdvertisementID());
            }
        }
    }

    private void initView() {
        main_relativeLayout = mainView.findViewById(R.id.detailone_main_relativeLayout);
        slider_relativeLayout = mainView.findViewById(R.id.detailone_slider_relativeLayout);
        // Only the slider container is resized, using AdjustUtil.getHeightByRatio with 21 and 9;
        // the pagers inside take their size from it.
        int screenHeight = AdjustUtil.getHeightByRatio(mainActivity, 21, 9);
        slider_relativeLayout.getLayoutParams().height = screenHeight;

        viewImage_linearLayout = mainView.findViewById(R.id.detailone_viewImage_linearLayout);

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        share_imageButton = mainView.findViewById(R.id.toolbar_share_imageButton);
        bookmark_imageButton = mainView.findViewById(R.id.toolbar_bookmark_imageButton);
        close_imageButton = mainView.findViewById(R.id.detailone_close_imageButton);
        more_imageButton = mainView.findViewById(R.id.detailone_more_imageButton);

        share_imageButton.setVisibility(View.VISIBLE);
        bookmark_imageButton.setVisibility(View.VISIBLE);

        back_imageButton.setOnClickListener(this);
        share_imageButton.setOnClickListener(this);
        bookmark_imageButton.setOnClickListener(this);
        close_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);

        contact_button = mainView.findViewById(R.id.detailone_contact_button);
        contact_button.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        headline_textView = mainView.findViewById(R.id.detailone_headline_textView);
        page_textView = mainView.findViewById(R.id.detailone_page_textView);

        title_textView.setText(context.getString(R.string.sm_details));

        content_webView = mainView.findViewById(R.id.detailone_content_webView);
        // JavaScript is switched on so that scripts inside the loaded advertisement HTML can run.
        content_webView.getSettings().setJavaScriptEnabled(true);

        //banner slider
        slider_viewPager = mainView.findViewById(R.id.detailone_slider_viewPager);
        sliderAdapter = new SliderAdapter(mainActivity, this);
        slider_viewPager.setAdapter(sliderAdapter);
        // The same listener is attached to both pagers, so a swipe on either one moves the other
        // to the same page.
        slider_viewPager.addOnPageChangeListener(onPageChangeListener);

        //slide
        sliderImage_viewPager = mainView.findViewById(R.id.detailone_sliderImage_viewPager);
        sliderImageAdapter = new SliderImageAdapter(mainActivity);
        sliderImage_viewPager.setAdapter(sliderImageAdapter);
        sliderImage_viewPager.addOnPageChangeListener(onPageChangeListener);

        dot_tabLayout = mainView.findViewById(R.id.detailone_dot_tabLayout);
        // The dots follow only the banner pager, and passing true makes them refresh when its
        // adapter data changes after setupDetail.
        dot_tabLayout.setupWithViewPager(slider_viewPager, true);

        // The popup receives this fragment and anchors to the more button; downloadImage is public
        // so the popup's download action can call back into it.
        popupWindowDownload = new PopupWindowDownload(context, this, more_imageButton);

    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isMainView() {
        return isMainView;
    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil reports another click event still running, which stops
        // double taps from sending duplicate bookmark requests.
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {

            // Back and close share one path, both returning through the parent rather than popping
            // a back stack here.
            case R.id.toolbar_back_imageButton:
            case R.id.detailone_close_imageButton:
                fragment.showBackView();
                break;
            case R.id.toolbar_bookmark_imageButton:
                // Guests cannot bookmark, and nothing happens before the advertisement has been
                // read from the arguments.
                if (!PreferenceManager.getLoginAsGuestPreference(context) && advertisement != null) {
                    if (isBookmark)
                        deleteBookmark();
                    else
                        bookmarkContent();
                }
                break;
            case R.id.toolbar_share_imageButton:
                shareContent();
                break;
            case R.id.detailone_contact_button:
                // Passes the stored advertisement, which carries the contact form ID copied in by
                // setupDetail.
                if (advertisement != null)
                    fragment.showContactFormView(advertisement);
                break;
            case R.id.detailone_more_imageButton:
                popupWindowDownload.showPopupWindow(mainView);
                break;
        }

    }

    private void removeFromBookmark() {
        isBookmark = false;
        bookmark_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_bookmark));
    }

    private void addToBookmark() {
        isBookmark = true;
        bookmark_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_bookmarked));
    }

    private void setupDetail(Advertisement advertisement) {
        if (advertisement != null) {
            // The parameter is the freshly parsed detail; only its contact form ID is copied onto
            // the stored advertisement, while every other field is used for display straight from
            // the parameter.
            this.advertisement.setContactFormID(advertisement.getContactFormID());

            // Guests always see the empty bookmark icon; signed-in users get the state found in
            // the local database for this advertisement ID.
            if (!PreferenceManager.getLoginAsGuestPreference(context)) {
                if (BookmarkManager.isBookmarkExist(myDBHandler, this.advertisement.getAdvertisementID())) {
                    isBookmark = true;
                    bookmark_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_bookmarked));
                } else {
                    isBookmark = false;
                    bookmark_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_bookmark));
                }
            } else {
                isBookmark = false;
                bookmark_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_bookmark));
            }

            // Clearing first keeps slides from a previous load out of the shared list when the
            // detail is fetched again.
            sliders.clear();
            sliders.addAll(StringToJson.getAdvertisementSlider(advertisement));

            sliderAdapter.setData(sliders);
            sliderImageAdapter.setData(sliders);

            // With zero or one slide the dot row is hidden, since there is nothing to page
            // between.
            if (sliders.size() > 1)
                dot_tabLayout.setVisibility(View.VISIBLE);
            else
                dot_tabLayout.setVisibility(View.GONE);

            // Only the exact string "Y" shows the headline; any other value, including "y", hides
            // it.
            if (advertisement.getEnableHeadline().equals("Y")) {
                headline_textView.setVisibility(View.VISIBLE);
                headline_textView.setText(advertisement.getHeadlineText());
            } else
                headline_textView.setVisibility(View.GONE);

            String content = advertisement.getContent();
            // Wraps each strong tag in a b tag, so "<strong>Sale</strong>" becomes
            // "<b><strong>Sale</strong></b>" and renders bold even where strong alone does not.
            content = content.replace("<strong>", "<b><strong>");
            content = content.replace("</strong>", "</strong></b>");

            // A null base URL loads the HTML as plain data with no page address for relative links
            // to resolve against.
            content_webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

            // The button appears only when contact is enabled with "Y" and the parent's non-swipe
            // pager currently shows item 2; otherwise it stays hidden even for contact-enabled
            // adverts.
            if (advertisement.getEnableContact().equals("Y") && fragment.getNonSwipeViewPager().getCurrentItem() == 2) {
                contact_button.setVisibility(View.VISIBLE);
                contact_button.setText(advertisement.getContactButtonText());
            } else
                contact_button.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the detail layout and the full-screen image viewer, and hides the bottom
     * bar while the viewer is open; isMainView then makes the listener drive the other pager.
     */
    public void showMainView(Boolean show) {
        if (show) {
            isMainView = true;
            mainActivity.showBottomBar(true);
            main_relativeLayout.setVisibility(View.VISIBLE);
            viewImage_linearLayout.setVisibility(View.GONE);
        } else {
            isMainView = false;
            mainActivity.showBottomBar(false);
            main_relativeLayout.setVisibility(View.GONE);
            viewImage_linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check allows calls before onCreateView has run; pausing the WebView halts media
     * playing in the content.
     */
    public void stopMedia() {
        if (content_webView != null)
            content_webView.onPause();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the detail layout is shown the banner is being swiped, so the viewer is moved
            // to match, and the reverse in the viewer; this fires continually during a drag, not
            // only when a page settles.
            if (isMainView)
                sliderImage_viewPager.setCurrentItem(position);
            else
                slider_viewPager.setCurrentItem(position);

            // Position is zero-based, so the first of three images passes 1 and 3 into the
            // sm_pageCount text.
            page_textView.setText(context.getString(R.string.sm_pageCount, (position + 1), sliderImageAdapter.getCount()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };


    public void downloadImage() {
        // Uses the banner pager's index, which the shared listener keeps in step with the viewer,
        // so the image saved is the one on screen in either mode.
        Slider slider = sliderAdapter.getItem(slider_viewPager.getCurrentItem());
        if (slider != null) {
            Bitmap bitmap = ImageFileLoader.getImageFromLoader(slider.getImageUrl(), 0, 0);
            SaveFileUtil.saveImageToGallery(context, bitmap);
        }

    }


    private void shareContent() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(headline_textView.getText().toString());

        if (sliders.size() > 0) {
            stringBuilder.append("\n\n");
            stringBuilder.append(sliders.get(0).getImageUrl());
        }
        ShareUtil.showShareOption(context, stringBuilder.toString());
    }


    private void getContentDetail(int advertisementID) {
        // The loading dialog is created on start and closed in both the success and error
        // callbacks, so every request path dismisses it.
        RequestApi.getInstance().smartMarketingContentDetail(context, advertisementID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_smartmarketing ", "show content detail response " + result);
                alertDialog.dismiss();

                StringToJson fetch = new StringToJson(result);
                // The parsed detail goes to setupDetail, which rebuilds the bookmark state,
                // sliders, headline, content and contact button.
                setupDetail(fetch.getAdvertisementDetail());
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show content detail error " + StringToJson.getError(error));
                alertDialog.dismiss();

                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });


    }


    private void bookmarkContent() {
        // Only reached for signed-in users, because onClick blocks guests before this runs.
        String userID = ProfileManager.getProfile().getUserID();
        int advertisementID = advertisement.getAdvertisementID();
        RequestApi.getInstance().smartMarketingBookmarkContent(context, advertisementID, userID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_smartmarketing ", "show bookmark content response " + result);
                alertDialog.dismiss();

                StringToJson fetch = new StringToJson(result);
                ToastMaker.showToast(context, fetch.getMessage());

                // The server message is shown whatever the outcome, but the icon and the parent's
                // bookmark list change only when the response status is true.
                if (fetch.getStatus()) {
                    addToBookmark();
                    fragment.getBookmarkList();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show bookmark content error " + StringToJson.getError(error));
                alertDialog.dismiss();

                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    private void deleteBookmark() {
        // Mirrors bookmarkContent with the delete endpoint; both send the same advertisement ID
        // and user ID.
        String userID = ProfileManager.getProfile().getUserID();
        int advertisementID = advertisement.getAdvertisementID();
        RequestApi.getInstance().smartMarketingDeleteBookmark(context, advertisementID, userID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_smartmarketing ", "show delete bookmark response " + result);
                alertDialog.dismiss();

                StringToJson fetch = new StringToJson(result);
                ToastMaker.showToast(context, fetch.getMessage());

                // On success the icon returns to empty and the parent reloads its bookmark list so
                // the removed item disappears there too.
                if (fetch.getStatus()) {
                    removeFromBookmark();
                    fragment.getBookmarkList();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show delete bookmark error " + StringToJson.getError(error));
                alertDialog.dismiss();

                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

}
