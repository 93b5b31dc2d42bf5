/*
 * Shows one library document and lets it be shared or printed. The document can be a user manual,
 * floor plan, online form, useful contact, contact, meeting minute or house rule. onCreateView
 * inflates the layout, binds the views in initView, then passes the "library_file_extra" argument
 * to setupPdf. setupPdf stores the object in its typed field, sets the caption and picks a
 * renderer: displayPdf loads a docs.google.com viewer page into a WebView, and displayImage fills
 * a zoomable image view, each recording the choice in isImageType. share and print read back
 * whichever entity field is set, and print uses isImageType to choose between printing a fetched
 * bitmap and printing the WebView.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Contact;
import com.nornerel.maxim.entity.nornerel.FloorPlan;
import com.nornerel.maxim.entity.nornerel.HouseRule;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowLibrary;
import com.nornerel.maxim.view.mediator.ZoomableImageView;

/**
 * Extends BaseFragment, which supplies the context field used here and must implement
 * View.OnClickListener, since this fragment registers itself as the click listener for both
 * buttons.
 */
public class LibraryViewerFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    /**
     * Parent library screen. It must be set through setFragment before the back button is pressed,
     * because onClick dereferences it without a null check.
     */
    private LibraryHomeFragment fragment;
    private PopupWindowLibrary popupWindowLibrary;

    private ImageButton back_imageButton;
    private ImageButton more_imageButton;
    private TextView title_textView;
    private TextView fileTitle_textView;
    private ZoomableImageView document_imageView;
    private View top_view;
    private View bottom_view;
    private WebView document_webView;

    /**
     * Only the field matching the type passed to setupPdf is assigned, and none are ever cleared.
     * share and print test them in a fixed order and use the first non-null one.
     */
    private UserManual userManual;
    private FloorPlan floorPlan;
    private OnlineForm onlineForm;
    private UsefulContact usefulContact;
    private Contact contact;
    private MeetingMinute meetingMinute;
    private HouseRule houseRule;

    /**
     * Set to true by displayImage and false by displayPdf. It starts false, so print takes the
     * WebView path unless an image was shown.
     */
    private boolean isImageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        mainView = inflater.inflate(R.layout.fragment_library_viewer, container, false);

        mainActivity = (MainActivity) getActivity();

        // initView must run before setupPdf, because setupPdf writes to the views that initView
        // looks up.
        initView();

        // With no arguments nothing is displayed and every entity field stays null, so share and
        // print then do nothing.
        if (getArguments() != null) {
            setupPdf(getArguments().getSerializable("library_file_extra"));
        }

        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.viewer_back_imageButton);
        more_imageButton = mainView.findViewById(R.id.viewer_more_imageButton);

        back_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.viewer_title_textView);
        fileTitle_textView = mainView.findViewById(R.id.viewer_fileTitle_textView);

        document_imageView = mainView.findViewById(R.id.viewer_document_imageView);
        document_webView = mainView.findViewById(R.id.viewer_document_webView);
        // The viewer page loaded by displayPdf runs in this WebView with JavaScript turned on.
        document_webView.getSettings().setJavaScriptEnabled(true);

        top_view = mainView.findViewById(R.id.viewer_top_view);
        bottom_view = mainView.findViewById(R.id.viewer_bottom_view);

        // The popup is anchored to the more button and given this fragment as its owner.
        popupWindowLibrary = new PopupWindowLibrary(context, this, more_imageButton);
    }

    public void setFragment(LibraryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewer_back_imageButton:
                // Delegates back navigation to the parent's own fragment. This throws a
                // NullPointerException if setFragment was never called.
                fragment.getFragment().showBackView();
                break;
            case R.id.viewer_more_imageButton:
                popupWindowLibrary.showPopupWindow(mainView);
                break;
        }
    }

    /**
     * Public so a caller can swap the shown document, but only after onCreateView has bound the
     * views. A null object or an unrecognised type is ignored, leaving the screen and fields as
     * they were.
     */
    public void setupPdf(Object object) {
        if (object != null) {
            if (object instanceof UserManual) {
                userManual = (UserManual) object;
                fileTitle_textView.setText(userManual.getTitle());
                // Each branch has the same shape: keep the entity, show its caption, then send PDF
                // URLs to the WebView and anything else to the image view.
                if (ValidatorUtil.isPDFFile(userManual.getFileUrl())) {
                    displayPdf(userManual.getFileUrl());
                } else {
                    displayImage(userManual.getFileUrl());
                }
            } else if (object instanceof FloorPlan) {
                floorPlan = (FloorPlan) object;
                fileTitle_textView.setText(floorPlan.getType());
                if (ValidatorUtil.isPDFFile(floorPlan.getFloorPlan())) {
                    displayPdf(floorPlan.getFloorPlan());
                } else {
                    displayImage(floorPlan.getFloorPlan());
                }
            } else if (object instanceof OnlineForm) {
                onlineForm = (OnlineForm) object;
                fileTitle_textView.setText(onlineForm.getFormDescription());
                if (ValidatorUtil.isPDFFile(onlineForm.getFormFile())) {
                    displayPdf(onlineForm.getFormFile());
                } else {
                    displayImage(onlineForm.getFormFile());
                }
            } else if (object instanceof UsefulContact) {
                // Business cards are laid out differently. The header shows a fixed title and the
                // file caption is hidden. top_view and bottom_view get LinearLayout params with
                // weight 4 each, changing how space is shared around the document.
                usefulContact = (UsefulContact) object;
                title_textView.setText(context.getString(R.string.library_businessCard));
                fileTitle_textView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 4f);
                top_view.setLayoutParams(params);
                bottom_view.setLayoutParams(params);
                if (ValidatorUtil.isPDFFile(usefulContact.getProfile())) {
                    displayPdf(usefulContact.getProfile());
                } else {
                    displayImage(usefulContact.getProfile());
                }
            } else if (object instanceof Contact) {
                contact = (Contact) object;
                fileTitle_textView.setText(contact.getContactDescription());
                if (ValidatorUtil.isPDFFile(contact.getContactFile())) {
                    displayPdf(contact.getContactFile());
                } else {
                    displayImage(contact.getContactFile());
                }
            } else if (object instanceof MeetingMinute) {
                meetingMinute = (MeetingMinute) object;
                fileTitle_textView.setText(meetingMinute.getMeetingMinuteDescription());
                if (ValidatorUtil.isPDFFile(meetingMinute.getMeetingMinuteFile())) {
                    displayPdf(meetingMinute.getMeetingMinuteFile());
                } else {
                    displayImage(meetingMinute.getMeetingMinuteFile());
                }
            } else if (object instanceof HouseRule) {
                houseRule = (HouseRule) object;
                fileTitle_textView.setText(houseRule.getHouseRuleDescription());
                if (ValidatorUtil.isPDFFile(houseRule.getHouseRuleFile())) {
                    displayPdf(houseRule.getHouseRuleFile());
                } else {
                    displayImage(houseRule.getHouseRuleFile());
                }
            }
        }
    }

    private void displayPdf(String url) {
        isImageType = false;
        document_imageView.setVisibility(View.GONE);
        document_webView.setVisibility(View.VISIBLE);
        // The file URL is appended as-is to the viewer query string. The WebView therefore loads
        // the viewer page rather than the raw PDF.
        document_webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
    }

    /**
     * Hides the WebView and shows the zoomable image view. print later asks ImageFileLoader for
     * the same URL again.
     */
    private void displayImage(String url) {
        isImageType = true;
        document_imageView.setVisibility(View.VISIBLE);
        document_webView.setVisibility(View.GONE);
        ImageFileLoader.displayImage(url, document_imageView, 3);
    }

    /**
     * Builds the share text as the caption, a blank line, then the file URL. For example, caption
     * Gym and URL u give "Gym\n\nu". Useful contacts use getName rather than the shown caption.
     * Nothing is shared when no entity is set.
     */
    public void share() {
        if (userManual != null) {
            ShareUtil.showShareOption(context, userManual.getTitle() + "\n\n" + userManual.getFileUrl());
        } else if (floorPlan != null) {
            ShareUtil.showShareOption(context, floorPlan.getType() + "\n\n" + floorPlan.getFloorPlan());
        } else if (onlineForm != null) {
            ShareUtil.showShareOption(context, onlineForm.getFormDescription() + "\n\n" + onlineForm.getFormFile());
        } else if (usefulContact != null) {
            ShareUtil.showShareOption(context, usefulContact.getName() + "\n\n" + usefulContact.getProfile());
        } else if (contact != null) {
            ShareUtil.showShareOption(context, contact.getContactDescription() + "\n\n" + contact.getContactFile());
        } else if (meetingMinute != null) {
            ShareUtil.showShareOption(context, meetingMinute.getMeetingMinuteDescription() + "\n\n" + meetingMinute.getMeetingMinuteFile());
        } else if (houseRule != null) {
            ShareUtil.showShareOption(context, houseRule.getHouseRuleDescription() + "\n\n" + houseRule.getHouseRuleFile());
        }
    }

    /**
     * For images, the bitmap for the entity's URL is fetched from ImageFileLoader and handed to
     * MainActivity's printer option. For PDFs, the whole WebView, showing the viewer page, is
     * printed instead.
     */
    public void print() {
        if (isImageType) {
            if (userManual != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(userManual.getFileUrl(), 0, 0));
            } else if (floorPlan != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(floorPlan.getFloorPlan(), 0, 0));
            } else if (onlineForm != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(onlineForm.getFormFile(), 0, 0));
            } else if (usefulContact != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(usefulContact.getProfile(), 0, 0));
            } else if (contact != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(contact.getContactFile(), 0, 0));
            } else if (meetingMinute != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(meetingMinute.getMeetingMinuteFile(), 0, 0));
            } else if (houseRule != null) {
                mainActivity.showPrinterOption(mainActivity, ImageFileLoader.getImageFromLoader(houseRule.getHouseRuleFile(), 0, 0));
            }
        } else {
            // The WebView print only starts once some document has been set up, since isImageType
            // is also false before any document is loaded.
            if (userManual != null || floorPlan != null || onlineForm != null || usefulContact != null || contact != null || meetingMinute != null || houseRule != null) {
                mainActivity.startWebPrintJob(document_webView);
            }
        }
    }

    /**
     * Passes straight through to MainActivity and does not need a document to be loaded.
     */
    public void printSetting() {
        mainActivity.startPrintSetting();
    }
}
