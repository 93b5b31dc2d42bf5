/*
 * Shows a resident's billing dashboard in a WebView inside the community pager. When the network
 * is available on creation, it configures the WebView and asks the server for the selected group's
 * info. When that returns, it builds a dashboard URL from the group, the debtor code and the
 * profile email, and loads it with a custom header made of random digits and ids. Page JavaScript
 * calls back through a bridge to open a document in AccountingViewerFragment on the third pager
 * page, and each finished page's title sets the toolbar style. The owning CommunityFragment must
 * be set with setFragment before back or document navigation, since both go through it.
 */
package com.nornerel.maxim.view.fragment.home.Community.Accounting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.eclipse.paho.client.mqttv3.internal.websocket.Base64;

public class AccountingHomeFragment extends BaseFragment {

	private MainActivity mainActivity;
	private View mainView;
	private CardView main_cardView;
	private ImageButton back_imageButton;
	private AccountingViewerFragment accountingViewerFragment;
	private CommunityFragment fragment;
	private NextHubHomeFragment nextHubHomeFragment;
	private Unregistrar unregistrar;
	private WebView content_webView;
	private int touchPositionY = 0;

	//fetches the eboss info, then loads the accounting page with its debtor code
	private String getEbossInfo(){
		// Both ids are read at call time, so a user setting and a selected group must already
		// exist when the fragment is created.
		String token = UserSettingManager.getUserSetting().getToken();
		String id = GroupManager.getSelectedGroup().getID();

		// The request runs asynchronously: the loading dialog opens when it starts and is
		// dismissed in both the success and the error callback, and only success goes on to load
		// the page.
		RequestApi.getInstance().getEbossInfo(context, id, token, new ApiRequestListener<String>() {

			AlertDialog alertDialog;

			@Override
			public void onRequestStarted() throws Exception {
				super.onRequestStarted();
				LogManager.ShowLog("bc207_accounting ","eboss masuk started");
				alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
			}

			@Override
			public void onRequestCompleted(String result) throws Exception {
				super.onRequestCompleted(result);
				alertDialog.dismiss();
				LogManager.ShowLog("bc207_accounting ","eboss info response" + result);

				// The debtor code is pulled from the raw response and passed straight to
				// displayAccountingPage, which relies on the WebView that initialView already set
				// up.
				StringToJson json = new StringToJson(result);
				String debtorCode = json.getDebtorCode(result);

				displayAccountingPage(debtorCode);

			}

			@Override
			public void onRequestError(VolleyError error) throws Exception {
				super.onRequestError(error);
				LogManager.ShowLog("bc207_accounting ","error getting eboss info" + error);
				alertDialog.dismiss();
				// On error the user gets an info dialog with the message from the error, and the
				// WebView stays blank because no URL is loaded.
				AlertDialogBuilder.GeneralInfoDialog(context,"", StringToJson.getError(error));
			}
		});

		// Returns at once with an empty string, before any response arrives; the page is loaded
		// from the callback, not from this return value.
		return "";

	}


	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        GroupManager.getSelectedGroup();

        mainActivity = (MainActivity) getActivity();
        NetworkUtil.checkInternetAvailable(context);

		// Offline, the offline layout is returned and initialView never runs, so the WebView and
		// toolbar fields stay null for this instance.
		if(NetworkUtil.isInternetAvailable()){
			mainView = inflater.inflate(R.layout.fragment_accounting_webview, container, false);
			initialView();
			content_webView.setVisibility(View.VISIBLE);
			// The client is set before the request starts, so the first dashboard load already
			// reports its title to SetToolbarView.
			content_webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url){
					String title = view.getTitle();
					SetToolbarView(title);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The check is case-sensitive: a link to "bill.pdf" opens in an external app
					// through ACTION_VIEW, and returning true keeps the WebView on the current
					// page; "bill.PDF" or any other link returns false and loads inside the
					// WebView.
					if (url.endsWith(".pdf")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
						return true;
					}
					return false;
				}
			});
			getEbossInfo();


		}else{
        	return inflater.inflate(R.layout.fragment_offline, container, false);
		}
        return mainView;
    }

	private void displayAccountingPage(String debtorCode) {

		String contentUrl = "https://www.portal.example/Billing/Dashboard";

		Group selectedGroup = GroupManager.getSelectedGroup();

		// For example, block "A", level "3" and unit "12" give "A-3-12", which is URL-encoded
		// before it is appended.
		String propertyCode = selectedGroup.getBlock() + "-" + selectedGroup.getLevel() + "-" + selectedGroup.getUnit();

		contentUrl += "?ProjectCode=" + selectedGroup.getClientCode();
		contentUrl += "&PropertyCode=" + URLEncoder.encode(propertyCode);
		contentUrl += "&DebtorCode=" + URLEncoder.encode(debtorCode);
		contentUrl += "&Email=" + URLEncoder.encode(ProfileManager.getProfile().getEmail());
		// Encoding turns "#" into "%23"; left raw, it would start the URL fragment and the colour
		// would not reach the server as a query value.
		contentUrl += "&ThemeColor=" + URLEncoder.encode("#AA6D49");

		Log.e("aaaa",contentUrl);

		HashMap<String, String> headers = new HashMap<>();
		String encryptedHeader = getEncryptedHeader();
		// The header is passed with this loadUrl request and is freshly generated for each page
		// load.
		headers.put("LZZ-CUS-DATA",encryptedHeader);

		content_webView.loadUrl(contentUrl, headers);

		// The bottom bar is hidden once the dashboard has been requested.
		mainActivity.showBottomBar(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// unregisterKeyboardListener does nothing while unregistrar is null.
		unregisterKeyboardListener();
	}

	public void initialView(){
		main_cardView = mainView.findViewById(R.id.toolbar_main_cardView);

		content_webView = mainView.findViewById(R.id.accounting_content_webView);
		// Exposes the bridge to page scripts under the name "JSBridge"; scripts can call it
		// because JavaScript is enabled below.
		content_webView.addJavascriptInterface(new JSBridge(AccountingHomeFragment.this), "JSBridge");
		content_webView.setFocusable(true);
		content_webView.setFocusableInTouchMode(true);
		content_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = content_webView.getSettings();

		settings.setJavaScriptEnabled(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// With caching off, every load fetches the dashboard from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setSupportMultipleWindows(false);

		back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
		// The fragment itself handles this click in onClick.
		back_imageButton.setOnClickListener(this);


	}

	/**
	 * Page scripts call showMessageInNative with a file URL string, and Android runs such calls on
	 * a WebView background thread, not on the UI thread.
	 */
	public class JSBridge {
		AccountingHomeFragment mContext;
		JSBridge(AccountingHomeFragment c) {
			mContext = c;
		}
		@JavascriptInterface
		public void showMessageInNative(String file) {
			showPdfView(file);
		}
	}

	/**
	 * Builds a new viewer on each call and links it back to this fragment, so that its back button
	 * can reach the pager.
	 */
	public void showPdfView(Object file){
		accountingViewerFragment = new AccountingViewerFragment();
		accountingViewerFragment.setFragment(this);

		Bundle bundle = new Bundle();
		// The file travels under the "accounting_file_extra" key, which AccountingViewerFragment
		// reads in onCreateView; the String from the bridge satisfies the cast.
		bundle.putSerializable("accounting_file_extra", (Serializable) file);
		accountingViewerFragment.setArguments(bundle);

		fragment.changeThirdFragment(accountingViewerFragment);
		// The bottom bar and page switch are posted to the UI thread because the bridge call
		// arrives on a background thread.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainActivity.showBottomBar(false);
				fragment.setCurrentItem(2);
			}
		});
	}

	public CommunityFragment getFragment() {
		return fragment;
	}

	public void setFragment(CommunityFragment fragment) {
		this.fragment = fragment;
	}

	public NextHubHomeFragment getNextHubHomeFragment() {
		return nextHubHomeFragment;
	}

	public void setNextHubHomeFragment(NextHubHomeFragment nextHubHomeFragment) {
		this.nextHubHomeFragment = nextHubHomeFragment;
	}

	@Override
	public void onClick(View view) {
		// Returns early while isClickEventRunning reports a click already in progress.
		if (ClickUtil.isClickEventRunning())
			return;

		int id = view.getId();

		if(id == R.id.toolbar_back_imageButton){
			back();
		}
	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_UP){
				back();
				return true;
			}
			return false;
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.performClick();
			touchPositionY = (int) event.getY();
			return false;
		}
	};

	private void back(){
		// Back is delegated to CommunityFragment, and the bottom bar stays hidden.
		fragment.showBackView();
		mainActivity.showBottomBar(false);
	}


	private String getEncryptedHeader() {

		// random digits:user id:random digits:group id:random digits, Base64 encoded
		final String senderChecksum = randomDigitGenerator(5);
		final String userid =UserSettingManager.getUserSetting().getID();
		final String propertyIdCheckSum = randomDigitGenerator(4);
		final String propertyId = GroupManager.getSelectedGroup().getID();
		final String userModel = randomDigitGenerator(9);

		// For example, "04719", user "u1", "3082", group "g9" and "123456789" are joined as
		// "04719:u1:3082:g9:123456789" before encoding; the three random parts change on every
		// call.
		final String encryptedHeader = Base64.encode(senderChecksum+":"+userid+":"+propertyIdCheckSum+":"+propertyId+":"+userModel);

		return encryptedHeader;

	}

	private String randomDigitGenerator(int length){
		// Each call makes a new Random, and nextInt(10) yields 0 to 9, so a length of 5 can give
		// "04719" with its leading zero kept as text; a length of 0 gives "".
		Random r  = new Random();
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<length; i++){
			sb.append(r.nextInt(10));
		}

		return sb.toString();
	}

	private void SetToolbarView(String title) {
		try
		{
			// Titles are read as "version:flag": "1:2" gives a white bar with the close icon, and
			// "1:0" gives the theme colour with the back icon. A title with no colon throws on
			// index 1, and a null title throws too; both are caught and leave the toolbar
			// unchanged.
			String viewVersion = title.split(":")[0];
			String hasToolbar = title.split(":")[1];

			if (hasToolbar.equals("2"))
			{
				main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
				back_imageButton.setImageResource(R.drawable.image_close_v4);
			}
			else
			{
				main_cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
				back_imageButton.setImageResource(R.drawable.image_back);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void unregisterKeyboardListener() {
		if(unregistrar != null) unregistrar.unregister();
	}

	/**
	 * Steps the pager back one page: page 1 goes to the home view and page 2 goes to page 1; any
	 * other page does nothing.
	 */
	public void showBackView(){
		if(fragment.getCurrentItem() == 1){
			fragment.showHomeView();
		}else if(fragment.getCurrentItem() == 2){
			fragment.setCurrentItem(1);
		}
	}
}
