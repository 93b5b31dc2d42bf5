/*
 * Displays one accounting document passed in the fragment arguments and offers back, share and
 * print actions. onCreateView inflates the layout and binds the views. When the arguments hold a
 * file URL under "accounting_file_extra", it loads that URL in the WebView through an embedded
 * online document viewer. The more button opens PopupWindowAccounting, while share, print and
 * printSetting act on whichever content source is set; displayPdf is what sets fileUrl.
 * setFragment must be called with the AccountingHomeFragment before the back button is used,
 * because back goes through that fragment's pager.
 */
package com.nornerel.maxim.view.fragment.home.Community.Accounting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FloorPlan;
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowAccounting;
import com.nornerel.maxim.view.mediator.ZoomableImageView;

public class AccountingViewerFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;
    private ImageButton back_imageButton, more_imageButton;
    private TextView title_textView, fileTitle_textView;

    private ZoomableImageView document_imageView;
    private WebView document_webView;
    private View top_view, bottom_view;

    private AccountingHomeFragment fragment;
    private NextHubDetailsFragment nextHubDetailsFragment;
    private PopupWindowAccounting popupWindowAccounting;

    private UserManual userManual;
    private FloorPlan floorPlan;
    private OnlineForm onlineForm;
    private UsefulContact usefulContact;
    private boolean isImageType;
    private String fileUrl;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        mainView = inflater.inflate(R.layout.fragment_accounting_viewer, container, false);
        mainActivity = (MainActivity) getActivity();

        initView();

        // check whether need to setup PDF or not
        if(getArguments() != null){
            // getArguments is null when nothing was passed, and then both document views stay as
            // inflated.
            setupPdf(getArguments().getSerializable("accounting_file_extra"));
        }

        return mainView;
    }

    private void initView(){
        back_imageButton = mainView.findViewById(R.id.viewer_back_imageButton);
        more_imageButton = mainView.findViewById(R.id.viewer_more_imageButton);
        back_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.viewer_title_textView);
        fileTitle_textView = mainView.findViewById(R.id.viewer_fileTitle_textView);
        document_imageView = mainView.findViewById(R.id.viewer_document_imageView);
        document_webView = mainView.findViewById(R.id.viewer_document_webView);
        // JavaScript is enabled for the embedded viewer page that displayPdf loads.
        document_webView.getSettings().setJavaScriptEnabled(true);
        top_view = mainView.findViewById(R.id.viewer_top_view);
        bottom_view = mainView.findViewById(R.id.viewer_bottom_view);

        // The popup is given this fragment and anchored to the more button.
        popupWindowAccounting = new PopupWindowAccounting(context, this, more_imageButton);
    }

    public void setFragment(AccountingHomeFragment fragment){
        this.fragment = fragment;
    }

    public void setNextHubFragment(NextHubDetailsFragment nextHubDetailsFragment){
        this.nextHubDetailsFragment = nextHubDetailsFragment;
    }

    @Override
    public void onClick(View view){
        int id = view.getId();

        switch (id){
            case R.id.viewer_back_imageButton:
                // Back goes through AccountingHomeFragment to its CommunityFragment's
                // showBackView, then shows the bottom bar again after the home fragment hid it.
                fragment.getFragment().showBackView();
                mainActivity.showBottomBar(true);
                break;

            case R.id.viewer_more_imageButton:
                popupWindowAccounting.showPopupWindow(mainView);
                break;
        }
    }

    // shows the given file url as a PDF
    public void setupPdf(Object extra){
        // A null extra is ignored and leaves the views untouched; any non-null extra is cast to
        // String.
        if(extra != null){
            displayPdf((String) extra);
        }
    }

    private void displayPdf(String url){
        // Setting isImageType to false sends print to the web print job, and fileUrl is kept so
        // that share has a URL.
        isImageType = false;
        fileUrl = url;
        document_imageView.setVisibility(View.GONE);
        document_webView.setVisibility(View.VISIBLE);
        String pdfUrl = "https://docs.google.com/gview?embedded=true&url=" + url;
        document_webView.loadUrl(pdfUrl);
    }

    private void displayImage(String url){
        // This is the reverse of displayPdf: the image view is shown and the web view hidden, and
        // isImageType true makes print send a bitmap.
        isImageType = true;
        document_imageView.setVisibility(View.VISIBLE);
        document_webView.setVisibility(View.GONE);
        ImageFileLoader.displayImage(url, document_imageView, 3);
    }

    public void share(){
        // Shares the first source that is set, in this order; each entity shares a label, a blank
        // line and its link, while fileUrl alone is shared as a bare URL; if nothing is set, no
        // share sheet opens.
        if(userManual != null){
            ShareUtil.showShareOption(context, userManual.getTitle() + "\n\n" + userManual.getFileUrl());
        }else if(floorPlan != null){
            ShareUtil.showShareOption(context, floorPlan.getType() + "\n\n" + floorPlan.getFloorPlan());
        }else if(onlineForm != null){
            ShareUtil.showShareOption(context, onlineForm.getFormDescription() + "\n\n" + onlineForm.getFormFile());
        }else if(usefulContact != null){
            ShareUtil.showShareOption(context, usefulContact.getName() + "\n\n" + usefulContact.getProfile());
        }else if(fileUrl != null){
            ShareUtil.showShareOption(context, fileUrl);
        }
    }

    public void print(){
        // In image mode, print takes a bitmap from the loader for the first entity that is set,
        // and fileUrl has no image branch. In web mode, print sends the WebView content whenever
        // any source is set.
        if(isImageType) {
            if (userManual != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(userManual.getFileUrl(), 0, 0));
            }else if(floorPlan != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(floorPlan.getFloorPlan(), 0, 0));
            }else if(onlineForm != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(onlineForm.getFormFile(), 0, 0));
            }else if(usefulContact != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(usefulContact.getProfile(), 0, 0));
            }
        }else{
            if(userManual != null || floorPlan != null || onlineForm != null || usefulContact != null || fileUrl != null) {
                mainActivity.startWebPrintJob(document_webView);
            }
        }
    }

    public void printSetting(){
        mainActivity.startPrintSetting();
    }
}
