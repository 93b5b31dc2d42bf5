/*
 * Shows a single noticeboard entry passed in as a serialized argument: its subject, its formatted
 * date, its HTML message in a WebView, and an optional PDF link, photo and video or audio player.
 * onCreateView binds the views through initialView, then setupNoticeboardDetail fills them and
 * stores the entry, which onClick later reads for sharing, favouriting, deleting and opening the
 * PDF. Navigation, deletion and saving favourites are passed to the NoticeboardHomeFragment given
 * through setFragment, so that call must come before those buttons are tapped. The MediaPlayer
 * captured once playback is prepared is shared by onPause, the focus listener and stopMedia.
 */
package com.nornerel.maxim.view.fragment.home.Community.Inbox;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class NoticeboardDetailFragment extends BaseFragment {

    /**
     * Parent set through setFragment; the back, checklist, delete and favourite actions
     * dereference it without a null check.
     */
    private NoticeboardHomeFragment fragment;
    private MainActivity mainActivity;

    private View mainView;

    private CardView openMenu_cardView;
    private ImageButton back_imageButton;
    private ImageButton openMenu_imageButton;
    private ImageButton closeMenu_imageButton;
    private LinearLayout closeMenu_linearLayout;
    private LinearLayout delete_linearLayout;
    private LinearLayout share_linearLayout;
    private LinearLayout favourite_linearLayout;

    private TextView subject_textView;
    private TextView date_textView;
    private TextView favourite_textView;
    private TextView fontPlus_textView;
    private TextView fontMinus_textView;
    private RelativeLayout pdf_relativeLayout;
    private RelativeLayout image_relativeLayout;
    private RelativeLayout video_relativeLayout;
    private ImageView photo_imageView;
    private VideoView video_videoView;
    private ProgressBar video_progressBar;
    /**
     * Stays null until VideoView reports the media prepared, so every use checks it first;
     * stopMedia sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    private MediaController mediaController;
    private NestedScrollView content_scrollView;
    private WebView message_webView;
    private WebSettings webSettings;
    private Button goChecklist_button;

    /**
     * Null until setupNoticeboardDetail receives a non-null entry, and the click handlers that
     * need it do nothing while it is null.
     */
    private Noticeboard noticeBoard;
    /**
     * Mirrors the icon on favourite_textView, so addFavourite can flip it without asking the entry
     * again.
     */
    private boolean favouriteStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_noticeboard_detail, container, false);
        // This cast throws a ClassCastException if the fragment is hosted by any activity other
        // than MainActivity.
        mainActivity = (MainActivity) getActivity();

        // Views must be bound before setupNoticeboardDetail runs, because it writes straight into
        // these fields.
        initialView();

        if (getArguments() != null) {
            // The entry arrives as a Serializable under this key; with no arguments at all the
            // screen stays empty and noticeBoard stays null.
            Noticeboard noticeBoard = (Noticeboard) getArguments().getSerializable("inbox_noticeboard_extra");
            setupNoticeboardDetail(noticeBoard);
        }

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // isPlaying can throw IllegalStateException if the player has been released, so the check
        // and the pause are wrapped together.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialView() {
        date_textView = mainView.findViewById(R.id.detail_date_textView);
        subject_textView = mainView.findViewById(R.id.detail_subject_textView);
        favourite_textView = mainView.findViewById(R.id.detail_favourite_textView);
        fontPlus_textView = mainView.findViewById(R.id.detail_fontPlus_textView);
        fontMinus_textView = mainView.findViewById(R.id.detail_fontMinus_textView);
        // The fragment itself is the click listener for every tappable view, and all taps go
        // through the onClick switch below.
        fontPlus_textView.setOnClickListener(this);
        fontMinus_textView.setOnClickListener(this);

        image_relativeLayout = mainView.findViewById(R.id.detail_image_relativeLayout);
        video_relativeLayout = mainView.findViewById(R.id.detail_video_relativeLayout);

        pdf_relativeLayout = mainView.findViewById(R.id.detail_pdf_relativeLayout);
        pdf_relativeLayout.setOnClickListener(this);

        video_progressBar = mainView.findViewById(R.id.detail_video_progressBar);
        video_videoView = mainView.findViewById(R.id.detail_video_videoView);

        openMenu_cardView = mainView.findViewById(R.id.detail_openMenu_cardView);
        photo_imageView = mainView.findViewById(R.id.detail_photo_imageView);
        closeMenu_linearLayout = mainView.findViewById(R.id.detail_closeMenu_linearLayout);
        delete_linearLayout = mainView.findViewById(R.id.detail_delete_linearLayout);
        share_linearLayout = mainView.findViewById(R.id.detail_share_linearLayout);
        favourite_linearLayout = mainView.findViewById(R.id.detail_favourite_linearLayout);
        delete_linearLayout.setOnClickListener(this);
        share_linearLayout.setOnClickListener(this);
        favourite_linearLayout.setOnClickListener(this);

        back_imageButton = mainView.findViewById(R.id.detail_back_imageButton);
        openMenu_imageButton = mainView.findViewById(R.id.detail_openMenu_imageButton);
        closeMenu_imageButton = mainView.findViewById(R.id.detail_closeMenu_imageButton);
        back_imageButton.setOnClickListener(this);
        openMenu_imageButton.setOnClickListener(this);
        closeMenu_imageButton.setOnClickListener(this);

        content_scrollView = mainView.findViewById(R.id.detail_content_scrollView);
        // Any scroll hides the floating media controller so it is not left over content that has
        // moved.
        content_scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mediaController != null)
                    mediaController.hide();
            }
        });
        message_webView = mainView.findViewById(R.id.detail_message_webView);
        webSettings = message_webView.getSettings();
        // Enabling JavaScript lets scripts embedded in the message HTML run inside this WebView.
        webSettings.setJavaScriptEnabled(true);
        // The scrollbar is drawn over the content instead of taking space from it, and it stays
        // visible rather than fading out.
        message_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        message_webView.setScrollbarFadingEnabled(false);

        // Its click listener is registered only in setupNoticeboardDetail, and only for type 1
        // entries.
        goChecklist_button = mainView.findViewById(R.id.detail_goChecklist_button);
    }

    public void setFragment(NoticeboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the early return below then drops a tap while
        // ClickUtil reports another click event still running.
        super.onClick(v);

        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.detail_back_imageButton:
                fragment.getFragment().showBackView();
                break;
            case R.id.detail_share_linearLayout:
                if (noticeBoard != null) {
                    // The first non-empty media URL is shared, in the order video, audio, photo,
                    // PDF; for example, an empty video with audio "a" shares "a". With none of
                    // them set, the link stays empty.
                    String shareLink = "";

                    if (!noticeBoard.getVideo().equals("")) {
                        shareLink = noticeBoard.getVideo();
                    } else if (!noticeBoard.getAudio().equals("")) {
                        shareLink = noticeBoard.getAudio();
                    } else if (!noticeBoard.getPhoto().equals("")) {
                        shareLink = noticeBoard.getPhoto();
                    } else if (!noticeBoard.getPdf().equals("")) {
                        shareLink = noticeBoard.getPdf();
                    }

                    // The mail is addressed to the management email from the client settings, with
                    // the entry subject and an empty body text.
                    ShareUtil.shareViaEmail(context, ClientSettingManager.getClientSetting().getManagementEmail(), noticeBoard.getSubject(), "", shareLink);
                }
                break;
            case R.id.detail_openMenu_imageButton:
                showMenu(true);
                break;
            case R.id.detail_closeMenu_imageButton:
                showMenu(false);
                break;
            case R.id.detail_fontPlus_textView:
                // Text zoom is a percentage, so each tap moves it by ten points, for example from
                // 100 to 110, or from 100 down to 90 for the minus button.
                int zoomIn = webSettings.getTextZoom();
                zoomIn += 10;
                webSettings.setTextZoom(zoomIn);
                break;
            case R.id.detail_fontMinus_textView:
                int zoomOut = webSettings.getTextZoom();
                zoomOut -= 10;
                webSettings.setTextZoom(zoomOut);
                break;
            case R.id.detail_favourite_linearLayout:
                if (noticeBoard != null) {
                    addFavourite(noticeBoard);
                }
                break;
            case R.id.detail_delete_linearLayout:
                if (noticeBoard != null) {
                    // The dialog receives the parent fragment and the entry, so the deletion
                    // itself is carried out outside this class.
                    AlertDialogBuilder.DeleteInboxDialog(context, fragment, noticeBoard);
                }
                break;
            case R.id.detail_pdf_relativeLayout:
                // Only a value that ValidatorUtil accepts as a PDF is opened, and the connection
                // is checked first so an offline tap shows a toast instead of starting the viewer.
                if (noticeBoard != null && ValidatorUtil.isPDFFile(noticeBoard.getPdf())) {
                    NetworkUtil.checkInternetAvailable(context);
                    if (NetworkUtil.isInternetAvailable()) {
                        mainActivity.startPdfViewerActivity(context, noticeBoard.getPdf());
                    } else {
                        ToastMaker.showToast(context, context.getString(R.string.home_internetRequired_message));
                    }
                }
                break;
            case R.id.detail_goChecklist_button:
                // Opens the checklist view through the parent; this branch can only be reached for
                // type 1 entries, the only ones whose button gets a listener.
                fragment.getFragment().showVPView();
                break;
            default:
                break;
        }
    }

    private void setupNoticeboardDetail(Noticeboard noticeBoard) {
        if (noticeBoard != null) {
            this.noticeBoard = noticeBoard;

            subject_textView.setText(noticeBoard.getSubject());

            try {
                // If parsing or formatting the published date throws, the raw string is shown
                // instead, so the date line is never left empty.
                date_textView.setText(DateBuilder.getInboxDate(FormatUtil.stringToDate(noticeBoard.getPublishedDate())));
            } catch (Exception e) {
                date_textView.setText(noticeBoard.getPublishedDate());
            }

            // A null base URL loads the message HTML as inline data with no origin, decoded as
            // UTF-8.
            message_webView.loadDataWithBaseURL(null, noticeBoard.getMessage(), "text/html", "UTF-8", null);

            // A favourite value of exactly 1 counts as favourited; any other value shows the
            // unfavourite icon.
            if (noticeBoard.getFavourite() == 1) {
                favouriteStatus = true;
                favourite_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_favourite, 0, 0);
            } else {
                favouriteStatus = false;
                favourite_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_unfavourite, 0, 0);
            }

            if (noticeBoard.getPdf().equals("")) {
                pdf_relativeLayout.setVisibility(View.GONE);
            } else {
                pdf_relativeLayout.setVisibility(View.VISIBLE);
            }

            if (noticeBoard.getPhoto().equals("")) {
                image_relativeLayout.setVisibility(View.GONE);
            } else {
                image_relativeLayout.setVisibility(View.VISIBLE);
                ImageFileLoader.displayImage(noticeBoard.getPhoto(), photo_imageView, 3);
            }

            // Video and audio share one VideoView; video wins when both are set, and audio plays
            // over an album image used as the background.
            if (noticeBoard.getVideo().equals("") && noticeBoard.getAudio().equals("")) {
                video_relativeLayout.setVisibility(View.GONE);
            } else {
                video_relativeLayout.setVisibility(View.VISIBLE);

                // A fresh controller is made for each entry shown, and the scroll and focus
                // listeners hide this same instance.
                mediaController = new MediaController(context);
                video_progressBar.setVisibility(View.VISIBLE);

                String videoURL = "";
                if (!noticeBoard.getVideo().equals("")) {
                    videoURL = noticeBoard.getVideo();
                    video_videoView.setBackgroundResource(0);
                } else {
                    videoURL = noticeBoard.getAudio();
                    video_videoView.setBackgroundResource(R.drawable.image_album);
                }

                video_videoView.setVideoPath(videoURL);
                video_videoView.setMediaController(mediaController);
                video_videoView.requestFocus();

                // The spinner stays visible until preparation ends, then playback starts at once
                // and the player is kept for later pausing.
                video_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        video_progressBar.setVisibility(View.INVISIBLE);
                        mediaPlayer = mp;
                        video_videoView.start();
                    }
                });

                // The spinner is cleared on error, and returning false leaves the error to
                // VideoView's own handling.
                video_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        video_progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                });

                video_videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        try {
                            // Losing focus pauses playback, and in either case the controller is
                            // hidden; the try block covers a player in an invalid state.
                            if (!b && mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mediaController.hide();
                    }
                });
            }

            if (noticeBoard.getType() == 1) {
                goChecklist_button.setVisibility(View.VISIBLE);
                goChecklist_button.setOnClickListener(this);
            }
        }
    }

    private void addFavourite(Noticeboard noticeBoard) {
        // The icon and flag are flipped first, and the new state is then passed to the parent to
        // save, so a failed save is not rolled back here.
        if (favouriteStatus) {
            favouriteStatus = false;
            favourite_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_unfavourite, 0, 0);
        } else {
            favouriteStatus = true;
            favourite_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_favourite, 0, 0);
        }

        fragment.addFavouriteNoticeBoard(favouriteStatus, noticeBoard);
    }

    /**
     * Stops playback and drops the player reference so that onPause and the focus listener skip it
     * afterwards; it also pauses the WebView. Both null checks let it run before the view has been
     * created.
     */
    public void stopMedia() {
        if (video_videoView != null) {
            video_videoView.stopPlayback();

            if (mediaPlayer != null) {
                mediaPlayer = null;
            }
        }

        if (message_webView != null) {
            message_webView.onPause();
        }
    }

    /**
     * Opening shows the menu straight away and hides the menu card, while closing hides the menu
     * at once but brings the card back only when the slide-out animation ends.
     */
    private void showMenu(Boolean isOpen) {
        if (isOpen) {
            closeMenu_linearLayout.setVisibility(View.VISIBLE);
            openMenu_cardView.setVisibility(View.GONE);

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
            closeMenu_linearLayout.setAnimation(anim);
            closeMenu_linearLayout.startAnimation(anim);
        } else {
            closeMenu_linearLayout.setVisibility(View.GONE);

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
            // The listener is attached before the animation starts so that onAnimationEnd is sure
            // to fire for this run.
            closeMenu_linearLayout.setAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    openMenu_cardView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            closeMenu_linearLayout.startAnimation(anim);
        }
    }
}
