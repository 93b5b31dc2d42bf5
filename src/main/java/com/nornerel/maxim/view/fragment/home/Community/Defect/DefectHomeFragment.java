/*
 * Shows the defect portal inside a WebView when the device is online, and an offline layout with
 * only a back button otherwise. The portal is loaded with the user and group ids as query
 * parameters and a Base64 header built from those ids with random digits around them. After each
 * page loads, its title sets the toolbar text and style. File inputs on the page open a chooser
 * that offers the camera or an image picker. The chosen URI goes back through onActivityResult to
 * whichever WebView callback is pending. A keyboard listener, registered in onStart and removed in
 * onDestroy, enlarges the WebView and scrolls to the last touch point while the keyboard is open.
 */
package com.nornerel.maxim.view.fragment.home.Community.Defect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.eclipse.paho.client.mqttv3.internal.websocket.Base64;

public class DefectHomeFragment extends BaseFragment {
    private View mainView, offlineView;
    private LinearLayout content_linearLayout;
    private NestedScrollView content_scrollView;
    private WebView content_webView;

    private CardView main_cardView;
    private ImageButton back_imageButton,back_imageButton_v2;
    private TextView title_textView;

    private CommunityFragment fragment;

    /**
     * Y position of the last touch on the WebView, in WebView coordinates. It is used to scroll
     * the page into view when the keyboard opens.
     */
    private int touchPositionY = 0;
    /**
     * Handle of the keyboard listener that is currently registered; it is null until onStart runs
     * the first time.
     */
    private Unregistrar unregistrar;

    // camera picker
    public static final String TAG = "TAG";
    /**
     * Camera output path with a "file:" prefix. onActivityResult parses it when the camera returns
     * no data.
     */
    private String mCameraPhotoPath;
    /**
     * Request code for the chooser opened by onShowFileChooser; onActivityResult checks it only on
     * Lollipop and later.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Request code for the chooser opened by openFileChooser; onActivityResult checks it only
     * below Lollipop.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending single-file callback from openFileChooser. It is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Camera output URI for openFileChooser, used when the result intent is null.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Pending multi-file callback from onShowFileChooser. It is answered and cleared in
     * onActivityResult, or with null when a new chooser replaces it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Connectivity is checked only when the view is created; the offline layout stays until
        // the view is created again.
        NetworkUtil.checkInternetAvailable(context);

        if (NetworkUtil.isInternetAvailable()) {
            mainView = inflater.inflate(R.layout.fragment_defect, container, false);
            initialView();
            content_webView.setVisibility(View.VISIBLE);
            content_linearLayout.setVisibility(View.GONE);
            content_webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The page title is expected in the form "title:mode"; see SetToolbarView.
                    SetToolbarView(view.getTitle()); /*set the toolbar title sent from the web*/
                }
            });
            //create the encoded header value
            String header_auth = getEncryptedHeader();
            //fill headers map with the encoded header value
            Map<String, String> headers = new HashMap<>();
            // The header value comes from getEncryptedHeader, which uses the same ids that the URL
            // carries as parameters.
            headers.put("LZZ-CUS-DATA",header_auth);
            // fill the params
            StringBuffer params = new StringBuffer("https://portal.example/app/defect/index");
            params.append("?userId=" + UserSettingManager.getUserSetting().getID());
            params.append("&groupId=" + GroupManager.getSelectedGroup().getID());
            content_webView.loadUrl(params.toString(), headers);
            //configure the webview after loading
            WebSettings webSettings = content_webView.getSettings();
            // initialView already enabled JavaScript and DOM storage; these settings add file and
            // content access and automatic image loading.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setLoadsImagesAutomatically(true);

            content_webView.setWebChromeClient(new WebChromeClient() {
                // above lollipop
                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                    // An unanswered earlier request is resolved with null before it is replaced,
                    // so that stale request is not left waiting.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = filePath;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera option is only prepared when some app can handle image capture.
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // create the file where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                        } catch (IOException ex) {
                            // error occurred while creating the file
                            Log.e(TAG, "Unable to create Image File", ex);
                        }
                        // continue only if the file has succesfully created
                        if (photoFile != null) {
                            // The "file:" prefix lets Uri.parse in onActivityResult rebuild a file
                            // URI from this path.
                            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                        } else {
                            // Without a target file, the camera is left out and only the picker is
                            // offered.
                            takePictureIntent = null;
                        }
                    }

                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("image/*");

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    // The image picker is the main intent and the camera is added as an extra
                    // option in the same chooser.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                    // Returning true tells the WebView that the app handles the chooser, and the
                    // result arrives later through mFilePathCallback.
                    return true;
                }

                // Only builds a timestamped .jpg path, creating the directory if needed; the file
                // itself is left to the camera app.
                private File createImageFile() throws IOException {
                    File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DirectoryNameHere");
                    if (!storageDir.exists()) {
                        storageDir.mkdirs();
                    }
                    return new File(storageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                }

                // Single-file chooser path handled by the first branch of onActivityResult. Any
                // exception shows a toast and leaves mUploadMessage set.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    mUploadMessage = uploadMsg;
                    try {
                        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Download");

                        if (!imageStorageDir.exists()) {
                            imageStorageDir.mkdirs();
                        }

                        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

                        // Kept in a field because the camera may return a null intent, and
                        // onActivityResult then falls back to this URI.
                        mCapturedImageURI = Uri.fromFile(file); // save to the private variable

                        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");

                        Intent chooserIntent = Intent.createChooser(i, getString(R.string.image_chooser));
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

                        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                    } catch (Exception e) {
                        Toast.makeText(getActivity().getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                    }
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    // Delegates with an empty accept type, which the target method ignores.
                    openFileChooser(uploadMsg, "");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    // Delegates and drops the capture argument.
                    openFileChooser(uploadMsg, acceptType);
                }
            });

            return mainView;
        } else {
            offlineView = inflater.inflate(R.layout.fragment_offline, container, false);
            initView();
            return offlineView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // below Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = null;
                try {
                    if (resultCode != Activity.RESULT_OK) {
                        result = null;
                    } else {
                        // retrieve from the private variable if the intent is null
                        result = intent == null ? mCapturedImageURI : intent.getData();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), "activity :" + e,
                            Toast.LENGTH_LONG).show();
                }
                // The callback is always answered, with null when the user cancels, and then
                // cleared so the next chooser starts fresh.
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

        // Lollipop or more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    // No data means the camera was used. Example: mCameraPhotoPath
                    // "file:/…/IMG_1.jpg" becomes the single result URI.
                    if (intent == null ||
                            intent.getData() == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // results stays null on cancel or when nothing usable came back, which tells the
                // page that no file was chosen.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                // Other request codes, or results with no pending callback, are passed to the base
                // class.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistering first keeps repeated onStart calls from stacking keyboard listeners.
        unregisterKeyboardListener();
        registerKeyboardListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterKeyboardListener();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        // Only one of the two back buttons exists, depending on whether the online or the offline
        // layout was inflated.
        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                back();
                break;
            case R.id.toolbar_back_imageButton_v2:
                offlineback();
                break;
        }
    }

    public void initialView() {
        content_scrollView = mainView.findViewById(R.id.defect_content_scrollView);
        main_cardView = mainView.findViewById(R.id.toolbar_main_cardView);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        content_linearLayout = mainView.findViewById(R.id.defect_content_linearLayout);
        content_webView = mainView.findViewById(R.id.defect_content_webView);
        WebSettings settings = content_webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The key listener makes the hardware back key navigate WebView history before leaving the
        // fragment.
        content_webView.setOnKeyListener(onKeyListener);
        // The touch listener records the touch position for the keyboard scroll.
        content_webView.setOnTouchListener(onTouchListener);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
    }

    public void initView() {
        back_imageButton_v2 = offlineView.findViewById(R.id.toolbar_back_imageButton_v2);
        back_imageButton_v2.setOnClickListener(this);
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacting only to ACTION_UP makes each back press act once instead of on both down
            // and up.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                back();
                return true;
            }
            return false;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Calls performClick on each touch event, then returns false so the WebView still gets
            // the event.
            view.performClick();
            touchPositionY = (int) event.getY();
            return false;
        }
    };

    // Base64-encoded user and group ids padded with random digits
    private String getEncryptedHeader(){
        // Builds pad1:user:pad2:group:pad3 with 5, 4 and 9 random digits and Base64-encodes it.
        // Example: user "42" and group "7" might give "12345:42:6789:7:123456789" before encoding.
        String pad1 = randomDigitGenerator(5);
        String pad2 = randomDigitGenerator(4);
        String pad3 = randomDigitGenerator(9);
        String userCode = UserSettingManager.getUserSetting().getID();
        String groupCode = GroupManager.getSelectedGroup().getID();
        return Base64.encode(pad1+":"+userCode+":"+pad2+":"+groupCode+":"+pad3);
    }

    // Create number randomly
    private String randomDigitGenerator(int len){
        // Each digit is 0–9; len 0 returns an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(len);
        for(int i = 0; i < len; i++)
            sb.append(random.nextInt(10));
        return sb.toString();
    }

    private void SetToolbarView(String tileLabel){
        try {
            // Example: "Defects:2" gives the title "Defects" with the white close-button toolbar.
            // "Defects" alone has no second part, so indexing [1] throws and the catch shows the
            // whole label.
            String titleTextStr = tileLabel.split(":")[0];
            String toolbarShownStr = tileLabel.split(":")[1];
            title_textView.setText(titleTextStr);
            if (toolbarShownStr.equals("2")) { /*"2": light toolbar with a close button*/
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                back_imageButton.setImageResource(R.drawable.image_close_v4);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else { /*otherwise: themed toolbar with a back button*/
                main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
                back_imageButton.setImageResource(R.drawable.image_back);
                title_textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Fallback for titles that lack the ":mode" part, including a null title, for which
            // tileLabel.split itself throws.
            title_textView.setText(tileLabel);
        }
    }

    private void registerKeyboardListener() {
        unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {

                    // Adds 500 pixels to the WebView's current height so there is room to scroll
                    // the touched field above the keyboard.
                    content_webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, content_webView.getHeight() + 500));

                    // The scroll is delayed 100 ms so it happens after the new height is applied.
                    // It moves to 200 pixels below the last touch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            content_scrollView.scrollTo(0, touchPositionY + 200);
                        }
                    }, 100);
                } else {
                    // When the keyboard closes, the WebView goes back to wrapping its content.
                    content_webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    private void unregisterKeyboardListener() {
        if (unregistrar != null) {
            unregistrar.unregister();
        }
    }

    public void showBackView() {
        // Item 1 returns to the community home view, item 2 steps back to item 1, and any other
        // item does nothing.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.setCurrentItem(1);
        }
    }

    private void back() {
        // Steps back through WebView history first, and only hands navigation to the parent
        // fragment when there is no history left.
        if (content_webView.canGoBack()) {
            content_webView.goBack();
        } else {
            fragment.showBackView();
        }
    }

    private void offlineback() {
        // The offline layout has no web history, so back goes straight to the parent fragment.
        fragment.showBackView();
    }
}
