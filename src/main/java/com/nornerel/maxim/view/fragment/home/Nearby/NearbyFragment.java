/*
 * Shows a per-client web page inside a WebView, with a toolbar whose title and colours come from
 * each loaded page's title, and falls back to an offline layout when there is no connection.
 * onCreateView checks connectivity, binds the views through initialView, installs a WebViewClient
 * and loads a URL chosen from the selected group's client code, sending a Base64 header built from
 * the user and group IDs. Back presses walk the WebView history before handing control to the
 * owning GroupMenuFragment. While the fragment is started, a keyboard-visibility listener enlarges
 * the WebView and scrolls to the last touch point so input fields stay visible.
 */
package com.nornerel.maxim.view.fragment.home.Nearby;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.eclipse.paho.client.mqttv3.internal.websocket.Base64;

public class NearbyFragment extends BaseFragment {

    private View mainView;

    /**
     * Handle for the keyboard-visibility listener; kept so onStart and onDestroy can remove it.
     */
    private Unregistrar unregistrar;

    /**
     * Parent menu fragment that takes over when the WebView has no history left; set through
     * setFragment.
     */
    private GroupMenuFragment fragment;

    private NestedScrollView content_scrollView;

    private ImageButton back_imageButton, demo1_imageButton, demo2_imageButton, demo3_imageButton,
                        demo4_imageButton, demo5_imageButton, demo6_imageButton, demo7_imageButton, demo8_imageButton;

    private WebView content_webView;
    private LinearLayout content_linearLayout;
    private CardView main_cardView;
    private TextView title_textView;
    /**
     * Y position of the last touch inside the WebView, in the WebView's own coordinates; the
     * keyboard listener scrolls the scroll view to this point.
     */
    private int touchPositionY = 0;

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on key release, so a single back press runs back() once rather than on
            // both the down and up events.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                back();
                return true;
            }

            return false;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Reports the touch as a click, then records its Y position and returns false so the
            // WebView still handles the touch itself.
            view.performClick();
            touchPositionY = (int) event.getY();
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Connectivity is checked first; when offline only the offline layout is inflated, and
        // none of the views, listeners or page loading below are set up.
        NetworkUtil.checkInternetAvailable(context);
        if (NetworkUtil.isInternetAvailable()) {
            mainView = inflater.inflate(R.layout.fragment_nearby, container, false);

            initialView();
            content_webView.setVisibility(View.VISIBLE);
            // The WebView is shown and the linear layout hidden.
            content_linearLayout.setVisibility(View.GONE);


            content_webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Each finished page sets the toolbar from its own title, so the page decides
                    // the toolbar text and colour scheme.
                    SetToolbarView(view.getTitle());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // These schemes open in an external app through ACTION_VIEW; true is returned
                    // even when no app can handle the intent, so the WebView never tries to load
                    // them itself. Other URLs return false and load inside the WebView.
                    if (url.startsWith("tel:") || url.startsWith("whatsapp:") || url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    return false;
                }
            });

            Map<String, String> extraHeaders = new HashMap<>();
            // The custom header goes with the initial loadUrl request.
            extraHeaders.put("LZZ-CUS-DATA", getEncryptedHeader());

            Log.e("aaaa", GroupManager.getSelectedGroup().getClientCode());

            // the value-added pages live on the app's server, beside its /api
            String site = PreferenceManager.getServerDomainPreference(context).replace("/api", "");
            // Each of four known client codes loads a path segment of the same name; any other
            // code loads nothing and leaves the WebView empty. For example a domain preference of
            // "host/api" becomes "host", giving "host/<code>/value_added/index".
            if (GroupManager.getSelectedGroup().getClientCode().equals("theaddress")) {
                content_webView.loadUrl(site + "/theaddress/value_added/index", extraHeaders);
            } else if (GroupManager.getSelectedGroup().getClientCode().equals("rmk")) {
                content_webView.loadUrl(site + "/rmk/value_added/index", extraHeaders);
            } else if (GroupManager.getSelectedGroup().getClientCode().equals("residensimajestic")) {
                content_webView.loadUrl(site + "/residensimajestic/value_added/index", extraHeaders);
            } else if (GroupManager.getSelectedGroup().getClientCode().equals("theaddress-ii")) {
                content_webView.loadUrl(site + "/theaddress-ii/value_added/index", extraHeaders);
            }

            return mainView;
        } else {
            return inflater.inflate(R.layout.fragment_offline, container, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        unregisterKeyboardListener();
        // Removing the previous listener before registering keeps repeated starts from stacking
        // several listeners.
        registerKeyboardListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterKeyboardListener();
    }

    /**
     * Needs mainView already inflated; binds the toolbar, WebView and demo buttons, and routes the
     * back and demo clicks to onClick.
     */
    public void initialView() {
        content_scrollView = mainView.findViewById(R.id.nearby_content_scrollView);

        main_cardView = mainView.findViewById(R.id.toolbar_main_cardView);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);

        content_linearLayout = mainView.findViewById(R.id.nearby_content_linearLayout);
        content_webView = mainView.findViewById(R.id.nearby_content_webView);

        WebSettings webSettings = content_webView.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        content_webView.setOnKeyListener(onKeyListener);
        content_webView.setOnTouchListener(onTouchListener);

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        demo1_imageButton = mainView.findViewById(R.id.nearby_demo1_imageButton);
        demo2_imageButton = mainView.findViewById(R.id.nearby_demo2_imageButton);
        demo3_imageButton = mainView.findViewById(R.id.nearby_demo3_imageButton);
        demo4_imageButton = mainView.findViewById(R.id.nearby_demo4_imageButton);
        demo5_imageButton = mainView.findViewById(R.id.nearby_demo5_imageButton);
        demo6_imageButton = mainView.findViewById(R.id.nearby_demo6_imageButton);
        demo7_imageButton = mainView.findViewById(R.id.nearby_demo7_imageButton);
        demo8_imageButton = mainView.findViewById(R.id.nearby_demo8_imageButton);

        demo1_imageButton.setOnClickListener(this);
        demo2_imageButton.setOnClickListener(this);
        demo3_imageButton.setOnClickListener(this);
        demo4_imageButton.setOnClickListener(this);
        demo5_imageButton.setOnClickListener(this);
        demo6_imageButton.setOnClickListener(this);
        demo7_imageButton.setOnClickListener(this);
        demo8_imageButton.setOnClickListener(this);
    }

    public void setFragment(GroupMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignores the click while ClickUtil reports another click event still running.
        if (ClickUtil.isClickEventRunning())
            return;

        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                back();
                break;
            case R.id.nearby_demo1_imageButton:
            case R.id.nearby_demo2_imageButton:
            case R.id.nearby_demo3_imageButton:
            case R.id.nearby_demo4_imageButton:
            case R.id.nearby_demo5_imageButton:
            case R.id.nearby_demo6_imageButton:
            case R.id.nearby_demo7_imageButton:
            case R.id.nearby_demo8_imageButton:
                // All eight demo buttons show the same not-available dialog.
                AlertDialogBuilder.GeneralInfoDialog(context,
                        context.getString(R.string.home_nearbyNotAvailable_title),
                        context.getString(R.string.home_nearbyNotAvailable_message));
                break;
        }
    }

    private void back() {
        // Steps back through the WebView's own history first; only with no history left does it
        // ask the parent fragment to show its back view, so setFragment must have been called
        // before then.
        if (content_webView.canGoBack()) {
            content_webView.goBack();
        } else {
            fragment.showBackView();
        }
    }

    // User and group IDs padded with random digits, Base64-encoded
    private String getEncryptedHeader() {
        // For a user ID 17 and group ID 5 the plain text looks like "48213:17:0934:5:123456789":
        // five, four and nine random digits around the two IDs, separated by colons.
        return Base64.encode(
                randomDigitGenerator(5) + ":" + UserSettingManager.getUserSetting().getID() + ":" +
                randomDigitGenerator(4) + ":" + GroupManager.getSelectedGroup().getID()+ ":" +
                randomDigitGenerator(9));

    }

    /**
     * Returns a string of exactly amount digits, each drawn from 0 to 9; an amount of zero or less
     * gives an empty string.
     */
    private String randomDigitGenerator(int amount)  {
        Random rand = new Random();
        StringBuilder builder = new StringBuilder();
        for ( int i = 0 ; i < amount; i++ ) {
            builder.append(rand.nextInt(10));
        }

        return builder.toString() ;
    }

    private void loadNearMe() {
        // Requests a near-me URL using the user's token and the credential stored for the selected
        // group.
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().smartServiceNearMe(context, token, credential,
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        // The loading dialog opens when the request starts and is dismissed on
                        // both completion and error.
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_nearby ", "show smart service response " + response);

                        alertDialog.dismiss();

                        StringToJson stringToJson = new StringToJson(response);
                        // The WebView navigates only when the response holds a near-me URL;
                        // otherwise the current page stays.
                        if (stringToJson.getNearMe() != null) {
                            content_webView.loadUrl(stringToJson.getNearMe());
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_nearby ", "show smart service error " + error);

                        alertDialog.dismiss();

                        // On error the dialog is closed and the message taken from the error is
                        // shown as a toast.
                        ToastMaker.showToast(context, StringToJson.getError(error));
                    }
                });
    }

    private void SetToolbarView(String tag) {
        try {
            // Expects titles shaped "title:flag"; for "Parking:2" the toolbar reads "Parking" in
            // black on white with the close icon, while any other flag, such as "Parking:1", gives
            // white text on the theme colour with the back arrow.
            String title = tag.split(":")[0];
            String color = tag.split(":")[1];

            title_textView.setText(title);
            if(color.equals("2")) {
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                back_imageButton.setImageResource(R.drawable.image_close_v4);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
                back_imageButton.setImageResource(R.drawable.image_back);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } catch (Exception e) {
            // A title with no colon fails at index 1 and lands here, so the whole title is shown
            // and the colours stay as they were.
            e.printStackTrace();
            title_textView.setText(tag);
        }
    }

    private void registerKeyboardListener() {
        unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (content_webView == null) {
                    return;
                }
                if (isOpen) {
                    // When the keyboard opens the WebView grows by 500 pixels, for example from
                    // 1200 to 1700, leaving room to scroll fields above the keyboard.
                    int webviewHeight = content_webView.getHeight() + 500;
                    content_webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webviewHeight));
                    // The scroll runs 100 ms later, after the new layout height has been applied,
                    // and lands 200 pixels below the last touch point.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            content_scrollView.scrollTo(0, touchPositionY + 200);
                        }
                    }, 100L);
                } else {
                    // On close the WebView goes back to wrapping its content.
                    content_webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    /**
     * Safe to call before any registration, since a null handle is skipped.
     */
    private void unregisterKeyboardListener() {
        if (unregistrar != null)
            unregistrar.unregister();
    }
}
