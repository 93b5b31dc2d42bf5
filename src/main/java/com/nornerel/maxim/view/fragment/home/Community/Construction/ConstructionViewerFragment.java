/*
 * Displays one construction attachment according to its file type and lets the user share its URL.
 * onCreateView reads the attachment from its arguments, and setupViewer builds the file URL from
 * the home fragment's root URL, the attachment's path and its filename. It then shows the file in
 * a web view through the Google Docs viewer, as plain text fetched on a background thread, in a
 * video view, or as an image. setFragment must be called before onCreateView, which gets the
 * activity through the home fragment. The media player captured when a video is prepared is paused
 * on onPause and on focus loss, and stopMedia stops playback when the home fragment leaves this
 * page.
 */
package com.nornerel.maxim.view.fragment.home.Community.Construction;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.AppWebViewClient;
import com.nornerel.maxim.view.mediator.ZoomableImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ConstructionViewerFragment extends BaseFragment{

    private View mainView;

    private ConstructionHomeFragment fragment;

    private MainActivity mainActivity;

    private TextView title_textView;

    private ImageButton back_imageButton, action_imageButton;

    /**
     * Containers for the web view and video modes; each display method makes one of the four
     * content views visible and hides the other three.
     */
    private RelativeLayout webView_relativeLayout, video_relativeLayout;

    private ProgressBar loading_progressBar;

    private ScrollView text_scrollView;

    private WebView document_webView;

    private TextView document_textView;

    private ZoomableImageView document_imageView;

    private VideoView document_videoView;

    private MediaController mediaController;

    /**
     * Set only when a video has been prepared; onPause, the focus listener and stopMedia check it
     * for null before use.
     */
    private MediaPlayer mediaPlayer;

    private Attachment attachment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_construction_viewer, container, false);

        // Gets the activity through the home fragment, so the fragment must already be set here;
        // displayText later relies on this activity to post back to the UI thread.
        mainActivity = (MainActivity) fragment.getActivity();

        initView();

        // Without arguments no attachment is read and no content is loaded.
        if (getArguments() != null) {
            attachment = (Attachment) getArguments().getSerializable("construction_attachment_extra");
            setupViewer();
        }

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses playback when the fragment leaves the foreground; any exception thrown by the
        // player, such as one for an illegal state, is caught and printed.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        action_imageButton = mainView.findViewById(R.id.toolbar_action_imageButton);
        action_imageButton.setVisibility(View.VISIBLE);
        action_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_share_v3));

        back_imageButton.setOnClickListener(this);
        action_imageButton.setOnClickListener(this);

        webView_relativeLayout = mainView.findViewById(R.id.viewer_webView_relativeLayout);
        video_relativeLayout = mainView.findViewById(R.id.viewer_video_relativeLayout);
        loading_progressBar = mainView.findViewById(R.id.viewer_loading_progressBar);

        text_scrollView = mainView.findViewById(R.id.viewer_text_scrollView);

        document_webView = mainView.findViewById(R.id.viewer_document_webView);
        // JavaScript is turned on for the embedded document viewer page, and the client hides the
        // loading spinner once any page finishes loading.
        document_webView.getSettings().setJavaScriptEnabled(true);
        document_webView.setWebViewClient(new AppWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading_progressBar.setVisibility(View.GONE);
            }
        });

        document_textView = mainView.findViewById(R.id.viewer_document_textView);

        document_imageView = mainView.findViewById(R.id.viewer_document_imageView);

        document_videoView = mainView.findViewById(R.id.viewer_document_videoView);
    }

    public void setFragment(ConstructionHomeFragment activityFragment) {
        this.fragment = activityFragment;
    }

    public void stopMedia() {
        // Stops video playback and drops the stored player so later pause calls skip it; the web
        // view is paused, not cleared.
        if (document_videoView != null) {
            document_videoView.stopPlayback();
            if (mediaPlayer != null) {
                mediaPlayer = null;
            }
        }
        if (document_webView != null) {
            document_webView.onPause();
        }
    }

    private void setupViewer() {
        title_textView.setText(attachment.getFilename());

        String fileURL = fragment.getRootUrl() + attachment.getFilePath() + attachment.getFilename();

        // The checks run in order and the first match wins; anything not recognised as a document,
        // text or video file is treated as an image.
        if (ValidatorUtil.isPDFFile(fileURL) || ValidatorUtil.isWordFile(fileURL) || ValidatorUtil.isExcelFile(fileURL)) {
            displayDocument(fileURL);
        } else if (ValidatorUtil.isTextFile(fileURL)) {
            displayText(fileURL);
        } else if (ValidatorUtil.isVideoFile(fileURL)) {
            displayVideo(fileURL);
        } else {
            displayImage(fileURL);
        }
    }

    private void displayDocument(final String fileURL) {
        text_scrollView.setVisibility(View.GONE);
        document_imageView.setVisibility(View.GONE);
        video_relativeLayout.setVisibility(View.GONE);
        webView_relativeLayout.setVisibility(View.VISIBLE);
        loading_progressBar.setVisibility(View.VISIBLE);

        // The load is posted 500 ms after the web view is made visible; the spinner shown here is
        // hidden by onPageFinished.
        document_webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The file URL is appended without encoding as the url parameter of the Google
                // Docs viewer, which renders the PDF, Word and Excel files routed here.
                document_webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + fileURL);
            }
        }, 500);
    }

    private void displayText(final String fileURL) {

        document_imageView.setVisibility(View.GONE);
        video_relativeLayout.setVisibility(View.GONE);
        webView_relativeLayout.setVisibility(View.GONE);
        text_scrollView.setVisibility(View.VISIBLE);

        // Network reads may not run on the main thread, so the download runs on a new thread and
        // only the final setText is posted back through the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection httpsURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    // The connection is cast to HttpsURLConnection, so the file URL must use
                    // https.
                    httpsURLConnection = (HttpsURLConnection) new URL(fileURL).openConnection();
                    bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));

                    int count = 0;
                    final StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined with newline separators and no trailing newline, so
                        // lines "a" and "b" give "a\nb"; readLine strips the original line
                        // endings, so CRLF files come out with LF.
                        if (count == 0) {
                            stringBuilder.append(line);
                        } else {
                            stringBuilder.append("\n");
                            stringBuilder.append(line);
                        }

                        count++;
                    }

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            document_textView.setText(stringBuilder.toString());
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void displayVideo(String fileURL) {
        text_scrollView.setVisibility(View.GONE);
        document_imageView.setVisibility(View.GONE);
        webView_relativeLayout.setVisibility(View.GONE);
        video_relativeLayout.setVisibility(View.VISIBLE);
        loading_progressBar.setVisibility(View.VISIBLE);

        // A new controller is created on each call to provide the play and seek overlay for the
        // video view.
        mediaController = new MediaController(context);

        document_videoView.setVideoPath(fileURL);
        document_videoView.setMediaController(mediaController);
        document_videoView.requestFocus();

        document_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading_progressBar.setVisibility(View.GONE);
                // The player is kept so onPause, stopMedia and focus loss can act on it, and
                // playback starts as soon as the video is prepared.
                mediaPlayer = mp;
                document_videoView.start();
            }
        });

        document_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading_progressBar.setVisibility(View.GONE);
                // Hides the spinner, then returns false to leave the error to VideoView's own
                // handling.
                return false;
            }
        });

        document_videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Losing focus pauses playback if it is running, and the controller is hidden
                    // on every focus change.
                    if (!hasFocus) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mediaController.hide();
            }
        });
    }

    private void displayImage(String fileURL) {
        text_scrollView.setVisibility(View.GONE);
        video_relativeLayout.setVisibility(View.GONE);
        webView_relativeLayout.setVisibility(View.GONE);
        document_imageView.setVisibility(View.VISIBLE);

        // Loading and drawing are delegated to ImageFileLoader, which targets the zoomable image
        // view.
        ImageFileLoader.displayImage(fileURL, document_imageView, 3);
    }

    private void shareContent() {
        // Rebuilds the same URL as setupViewer and passes it to ShareUtil.
        String fileURL = fragment.getRootUrl() + attachment.getFilePath() + attachment.getFilename();
        ShareUtil.showShareOption(context, fileURL);
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while ClickUtil reports another click in progress is dropped.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                // Back goes through showBackView, which stops the last opened viewer's media
                // before moving the pager from 3 to 2.
                fragment.showBackView();
                break;

            case R.id.toolbar_action_imageButton:
                shareContent();
                break;
        }
    }

}
