/*
 * Shows a WebView page when NetworkUtil reports internet access, and inflates an offline layout
 * otherwise. On the online path, onCreateView wires the views through initialView and installs a
 * WebViewClient that hands tel:, whatsapp: and mailto: links to other apps. It then loads a form
 * URL with one extra request header built by getEncryptedHeader. The toolbar back button and the
 * hardware back key both go through back, which steps back in the WebView history before asking
 * the GroupMenuFragment set by setFragment to show its previous view. A keyboard listener,
 * registered in onStart and removed in onDestroy, makes the WebView taller and scrolls to the last
 * touch point while the keyboard is open.
 */
package com.nornerel.maxim.view.fragment.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

public class InfoFragment extends BaseFragment {

    /**
     * Set through setFragment; back() calls it once the WebView has no history left, so it must be
     * set before then.
     */
    private GroupMenuFragment fragment;
    /**
     * Stays null on the offline path, where initialView never runs, so every view field below
     * stays null too.
     */
    private View mainView;

    private NestedScrollView content_scrollView;
    private CardView main_cardView;
    private TextView title_textView;
    private LinearLayout content_linearLayout;
    private WebView content_webView;

    private ImageButton back_imageButton;
    private ImageButton demo1_imageButton;
    private ImageButton demo2_imageButton;
    private ImageButton demo3_imageButton;
    private ImageButton demo4_imageButton;
    private ImageButton demo5_imageButton;
    private ImageButton demo6_imageButton;
    private ImageButton demo7_imageButton;
    private ImageButton demo8_imageButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NetworkUtil.checkInternetAvailable(context);

        // If Internet is available
        if (NetworkUtil.isInternetAvailable()) {

            // Initialize View
            mainView = inflater.inflate(R.layout.fragment_info, container, false);
            initialView();

            // load initial content
            content_webView.setVisibility(View.VISIBLE);
            content_linearLayout.setVisibility(View.GONE);
            content_webView.setWebViewClient(new WebViewClient() {
                // Runs after every page load. "Interactive Hub" contains no ":", so
                // SetToolbarView's index 1 throws and its catch shows the whole text as the title,
                // leaving the toolbar colours as they are.
                public void onPageFinished(WebView view, String url) {
                    SetToolbarView("Interactive Hub");
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Only these three schemes leave the WebView, through an ACTION_VIEW intent.
                    // If no app handles the intent, the exception is printed and true is still
                    // returned, so the WebView never tries to load such a link itself.
                    if (url.startsWith("tel:") || url.startsWith("whatsapp:") || url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        return false; // let the WebView load it
                    }
                }
            });

            // loadUrl sends extra headers only with this one request; pages opened later inside
            // the WebView do not carry the header.
            Map<String, String> extraHeaders = new HashMap();
            extraHeaders.put("LZZ-CUS-DATA", getEncryptedHeader());
            String inbuiltFormUrl = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform";
            content_webView.loadUrl(inbuiltFormUrl, extraHeaders);

            return mainView;
        }

        // If Internet is not available
        return inflater.inflate(R.layout.fragment_offline, container, false);

    }


    public void initialView() {

        content_scrollView = mainView.findViewById(R.id.nearby_content_scrollView);
        main_cardView = mainView.findViewById(R.id.toolbar_main_cardView);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        content_linearLayout = mainView.findViewById(R.id.nearby_content_linearLayout);
        content_webView = mainView.findViewById(R.id.nearby_content_webView);

        WebSettings settings = content_webView.getSettings();
        // Scripts and DOM storage apply to every page this WebView loads, including links followed
        // inside it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The key listener routes back presses through back(); the touch listener records the last
        // touch height for the keyboard scroll.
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

        // All eight demo buttons route to onClick.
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
    public void onClick(View v) {

        // Same guard as elsewhere: ignored while ClickUtil reports a click still running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_back_imageButton: {

                // Back Function
                back();


            }
            break;
            // All eight demo cases show the same not-available dialog from string resources; they
            // differ only by view ID.
            case R.id.nearby_demo1_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;

            case R.id.nearby_demo2_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo3_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo4_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo5_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo6_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo7_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
            case R.id.nearby_demo8_imageButton: {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_nearbyNotAvailable_title), context.getString(R.string.home_nearbyNotAvailable_message));
            }
            break;
        }

    }

    /**
     * WebView history is used up first; only when there is nothing to go back to does control pass
     * to the parent menu.
     */
    private void back() {
        if (content_webView.canGoBack()) {
            content_webView.goBack();
        } else {
            fragment.showBackView();
        }
    }

    /**
     * Joins three random digit runs with the user ID and selected group ID, separated by ":", and
     * returns the Base64 text; a guest has neither ID, and both are then left empty.
     */
    private String getEncryptedHeader() {

        // Digit runs of 5, 4 and 9 surround the IDs. With user ID "u1" and group ID "g7" the text
        // is like "12345:u1:6789:g7:123456789", and with both empty it is
        // "12345::6789::123456789". That text is then Base64-encoded.
        String rand1 = randomDigitGenerator(5);
        String rand2 = randomDigitGenerator(4);
        String rand3 = randomDigitGenerator(9);
        String uId = UserSettingManager.getUserSetting() == null ? "" : UserSettingManager.getUserSetting().getID();
        String gId = GroupManager.getSelectedGroup() == null ? "" : GroupManager.getSelectedGroup().getID();
        String combinedString = rand1 + ":" + uId + ":" + rand2 + ":" + gId + ":" + rand3;

        String base64Data = Base64.encode(combinedString);
        return base64Data;
    }

    /**
     * Each digit is drawn separately from 0 to 9, so leading zeros survive (num 4 may give
     * "0071"). The result always has exactly num characters, and num 0 gives "".
     */
    private String randomDigitGenerator(int num) {
        // generates a random number with num digits
        Random rand = new Random();
        StringBuilder resultBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            resultBuilder.append(rand.nextInt(10));
        }
        return resultBuilder.toString();
    }

    /**
     * Requests the near-me service with the user's token and the selected group's community
     * credential, showing a loading dialog while the request runs and loading the returned near-me
     * URL into the WebView.
     */
    private void loadNearMe() {
        final String token = UserSettingManager.getUserSetting().getToken();
        final String cred = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().smartServiceNearMe(context, token, cred, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_nearby ", "show smart service response " + response);
                // The dialog is dismissed before parsing, so it closes even when the response
                // carries no near-me URL.
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getNearMe() != null) {
                    content_webView.loadUrl(stringToJson.getNearMe());
                }

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_nearby ", "show smart service error " + error);
                alertDialog.dismiss();
                // The toast text comes from StringToJson.getError for the Volley error.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    /**
     * Expects "title:mode". Mode "2" gives a white toolbar, black title and close icon; any other
     * mode gives the theme colour, white title and back icon. For "Form:2:x" the title is "Form"
     * and the mode is "2", and any further parts are ignored. Text without ":" throws at index 1,
     * and the catch shows it unchanged as the title.
     */
    private void SetToolbarView(String info) {
        try {

            String _info = info.split(":")[0];
            String _mode = info.split(":")[1];
            title_textView.setText(_info);
            if (_mode.equals(String.valueOf(2))) {
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                back_imageButton.setImageResource(R.drawable.image_close_v4);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
                back_imageButton.setImageResource(R.drawable.image_back);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
            title_textView.setText(info);
        }

    }

    /**
     * Y of the latest touch in WebView coordinates, updated on every touch event and read when the
     * keyboard opens.
     */
    private int touchPositionY = 0;
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only on release and consumes the event so the back press is not handled again
            // elsewhere. MotionEvent.ACTION_UP has the same value as KeyEvent.ACTION_UP.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_UP) {
                InfoFragment.this.back();
                return true;
            }
            return false;
        }
    };
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returns false after recording Y, so the WebView still receives the touch itself.
            v.performClick();

            touchPositionY = (int) event.getY();
            return false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Register Keyboard Listener
        registerKeyboardListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister Keyboard Listener
        unregisterKeyboardListener();
    }

    private Unregistrar unregistrar;

    private void registerKeyboardListener() {

        // Any earlier registration is removed first so repeated onStart calls do not stack
        // listeners; the new unregistrar is kept for onDestroy.
        unregisterKeyboardListener();
        unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(
                getActivity(), new KeyboardVisibilityEventListener() {

                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // Null on the offline path, where no WebView was created.
                        if (content_webView == null) {
                            return;
                        }
                        if (isOpen) {

                            // Adds 500 px to the current height, e.g. 1200 becomes 1700. The
                            // scroll is posted 100 ms later, to the touch Y plus 200 (touch at 400
                            // scrolls to 600), so it runs after the new height has had time to be
                            // laid out.
                            int height = content_webView.getHeight();

                            // Set WebView Height
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + 500);
                            content_webView.setLayoutParams(params);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    content_scrollView.scrollTo(0, touchPositionY + 200);
                                }
                            }, 100);

                        } else {
                            // Set WebView Height
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            content_webView.setLayoutParams(params);
                        }
                    }
                });
    }

    private void unregisterKeyboardListener() {
        // Null until the first registration.
        if (unregistrar != null) {
            unregistrar.unregister();
        }
    }

}
