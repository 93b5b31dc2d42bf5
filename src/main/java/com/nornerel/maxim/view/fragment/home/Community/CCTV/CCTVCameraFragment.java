/*
 * Shows one camera passed in the "cctv_camera_extra" argument and limits each viewing to a
 * 60-second countdown, after which it navigates back through CCTVHomeFragment. The stream address
 * is built from the camera's protocol, optional DVR credentials, IP address, port and path. Type
 * "1" plays that address in a VlcVideoView, while type "2" fetches it as an image every second
 * through Picasso into ftpBitmap, which each countdown tick copies onto the ImageView. A snapshot
 * saves a file and adds a CCTVImage row for the selected group. stopCCTV, called from onDetach or
 * by the home fragment, cancels the timer, the player and the polling, and setFragment must be
 * called before the back button or the timer's end are used.
 */
package com.nornerel.maxim.view.fragment.home.Community.CCTV;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vlc.lib.RecordEvent;
import com.vlc.lib.VlcVideoView;
import com.vlc.lib.listener.MediaListenerEvent;

import java.util.Calendar;
import java.util.Objects;

import org.videolan.libvlc.Media;

public class CCTVCameraFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private CCTVHomeFragment fragment;
    private LoadImageTask loadImageTask;
    private Handler handler;

    private CCTV cctv;
    /**
     * Latest image delivered by the Picasso target; it stays null until the first load succeeds
     * and is read only by renewImage on each tick.
     */
    private Bitmap ftpBitmap;
    private TextView title_textView,saved_textView,countdown_textView;
    private ImageView cctv_imageView;
    private LinearLayout snapshot_linearLayout;
    private VlcVideoView cctv_videoView;
    private ProgressBar loading_progressBar;
    private RecordEvent recordEvent = new RecordEvent();
    /**
     * Viewing length in seconds; startTimer turns it into 60 000 ms with 1 000 ms ticks.
     */
    private static final int TOTAL_TIME = 60;
    private CountDownTimer countDownTimer;

    private ImageButton back_imageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_cctv_camera, container, false);
        mainActivity = (MainActivity) getActivity();
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initView();
        // Without arguments or a camera, nothing plays and no timer starts, and captureImage then
        // only shows the error toast because cctv stays null.
        if (getArguments() != null) {
            CCTV cctv = (CCTV) getArguments().getSerializable("cctv_camera_extra");
            if (cctv != null) {
                startCCTV(cctv);
            }
        }
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping here releases the player, timer and image polling whenever the fragment leaves
        // its activity.
        stopCCTV();
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.camera_back_imageButton);
        back_imageButton.setOnClickListener(this);
        saved_textView = mainView.findViewById(R.id.camera_saved_textView);
        title_textView = mainView.findViewById(R.id.camera_title_textView);
        countdown_textView = mainView.findViewById(R.id.camera_countdown_textView);
        cctv_videoView = mainView.findViewById(R.id.camera_cctv_videoView);
        cctv_imageView = mainView.findViewById(R.id.camera_cctv_imageView);
        snapshot_linearLayout = mainView.findViewById(R.id.camera_snapshot_linearLayout);
        snapshot_linearLayout.setOnClickListener(this);
        loading_progressBar = mainView.findViewById(R.id.camera_loading_progressBar);
    }

    public void setFragment(CCTVHomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (v.getId()) {
            case R.id.camera_back_imageButton:
                // Back goes through the home fragment to its CommunityFragment, so setFragment
                // must have been called first.
                fragment.getFragment().showBackView();
                break;

            case R.id.camera_snapshot_linearLayout:
                BaseActivity.soundEffect(context,2);
                captureImage();
                break;
        }
    }

    /**
     * Hides the spinner on error, play or stop; init and buffering events leave it showing.
     */
    private MediaListenerEvent mediaListenerEvent = new MediaListenerEvent() {
        @Override
        public void eventError(int message,boolean log) {
            stopLoading();
        }

        @Override
        public void eventPlay(boolean log) {
            stopLoading();
        }

        @Override
        public void eventPlayInit(boolean log) {
        }

        @Override
        public void eventStop(boolean log) {
            stopLoading();
        }

        @Override
        public void eventBuffing(int i, float v) {
        }
    };

    private void startCCTV(CCTV cctv) {
        this.cctv = cctv;
        title_textView.setText(cctv.getLocation());
        String url = "";
        if (!cctv.getDvrUsername().equals("") && !cctv.getDvrPassword().equals("")) {
            url = cctv.getProtocol() + "://" + cctv.getDvrUsername() + ":" + cctv.getDvrPassword() + "@";
        } else {
            url = cctv.getProtocol() + "://";
        }
        url = url + cctv.getIpAddress() + ":" + cctv.getPort() + "/" + cctv.getFtpPath();
        // Logged without the DVR credentials
        LogManager.ShowLog("bc207_cctv ","show cctv url " + cctv.getProtocol() + "://" + cctv.getIpAddress() + ":" + cctv.getPort() + "/" + cctv.getFtpPath());
        // A camera type other than "1" or "2" sets up neither view, but the countdown below still
        // starts.
        switch (cctv.getCameraType()) {
            case "1":
                cctv_imageView.setVisibility(View.GONE);
                cctv_videoView.setVisibility(View.VISIBLE);
                cctv_videoView.setMediaListenerEvent(mediaListenerEvent);
                // Posting defers the aspect-ratio call until the view has been laid out and has a
                // real width and height; the null check covers stopCCTV clearing the field first.
                cctv_videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cctv_videoView != null) {
                            cctv_videoView.adjustAspectRatio(cctv_videoView.getWidth(), cctv_videoView.getHeight());
                        }
                    }
                });
                cctv_videoView.setPath(url);
                cctv_videoView.startPlay();
                break;

            case "2":
                cctv_imageView.setVisibility(View.VISIBLE);
                cctv_videoView.setVisibility(View.GONE);
                startRepeatingTask(url);
                break;
        }
        startTimer();
    }

    /**
     * Each part is null-checked and cleared, so a second call does nothing. Clearing cctv makes
     * later ticks skip renewImage and makes captureImage show the error toast.
     */
    public void stopCCTV() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (cctv_videoView != null) {
            cctv_videoView.onStop();
            cctv_videoView = null;
        }
        stopRepeatingTask();
        cctv = null;
    }

    private void startTimer() {
        countdown_textView.setText(String.valueOf(TOTAL_TIME));
        countDownTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The cast applies to the milliseconds before dividing, which cannot overflow
                // below 60 000; for example 59 998 ms shows 59.
                countdown_textView.setText(String.valueOf((int) millisUntilFinished / 1000));
                // For type "2" each tick shows the most recent polled bitmap, so the picture
                // changes at most once a second, however fast loads finish.
                if (cctv != null && cctv.getCameraType().equals("2")) {
                    renewImage();
                }
            }

            public void onFinish() {
                countdown_textView.setText("0");
                // The return to the previous view is posted 100 ms after the label is set to "0".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.getFragment().showBackView();
                    }
                }, 100);
            }

        }.start();
    }

    private void stopLoading() {
        if (loading_progressBar.getVisibility() == View.VISIBLE) {
            loading_progressBar.setVisibility(View.GONE);
        }
    }

    private void showSavedDialog() {
        // The label shows for 1 000 ms; it is only re-shown once hidden, so snapshots taken within
        // that second add no extra hide callbacks.
        if (saved_textView.getVisibility() == View.INVISIBLE) {
            saved_textView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saved_textView.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Type "1" takes its snapshot from the VLC player, and type "2" saves whatever bitmap the
     * ImageView currently shows.
     */
    private void captureImage() {
        if (cctv != null) {
            switch (cctv.getCameraType()) {
                case "1":
                    savePicture();
                    break;

                case "2":
                    savePicture(((BitmapDrawable) cctv_imageView.getDrawable()).getBitmap());
                    break;
            }
        } else {
            ToastMaker.showToast(context, context.getString(R.string.home_errorCctvCamera_message));
        }
    }

    private void savePicture() {
        try {
            // One Calendar reading feeds both the display date and the stored name, so the row and
            // the file share the same moment.
            Calendar cal = Calendar.getInstance();
            String imageDateFormat = DateBuilder.getCctvImageDate(cal.getTime());
            String imageStoreFormat = FormatUtil.cctvImageStoreFormat(cal.getTime());
            Media.VideoTrack track = cctv_videoView.getVideoTrack();
            // The snapshot is written to a cache file named by the store format, at half the video
            // track's width; any exception, such as a missing track, skips the database row and
            // shows the toast.
            recordEvent.takeSnapshot(cctv_videoView.getMediaPlayer(), SaveFileUtil.getCacheFilename(imageStoreFormat, context), track.width / 2, 0);
            String location = cctv.getLocation();
            // The row is tagged with the selected group's ID, which is what CCTVHomeFragment
            // counts before opening the snapshot list.
            CCTVImage cctvImage = new CCTVImage(0, location, imageDateFormat, imageStoreFormat, GroupManager.getSelectedGroup().getGroupID());
            CCTVImageManager.addCCTVImage(myDBHandler, cctvImage);
            showSavedDialog();
        } catch (Exception e) {
            ToastMaker.showToast(context, context.getString(R.string.home_errorCctvCamera_message));
        }
    }

    private void savePicture(Bitmap bitmap) {
        try {
            Calendar cal = Calendar.getInstance();
            String imageDateFormat = DateBuilder.getCctvImageDate(cal.getTime());
            String imageStoreFormat = FormatUtil.cctvImageStoreFormat(cal.getTime());
            // The bitmap is resized to 500 by 500 before saving, and any failure falls through to
            // the toast.
            SaveFileUtil.savePicFile(imageStoreFormat, SaveFileUtil.getResizedBitmap(bitmap, 500, 500), context);
            String location = cctv.getLocation();
            CCTVImage cctvImage = new CCTVImage(0, location, imageDateFormat, imageStoreFormat, GroupManager.getSelectedGroup().getGroupID());
            CCTVImageManager.addCCTVImage(myDBHandler, cctvImage);
            showSavedDialog();
        } catch (Exception e) {
            ToastMaker.showToast(context, context.getString(R.string.home_errorCctvCamera_message));
        }
    }

    private void renewImage() {
        // isShown is true only when the view and all its ancestors are visible; the first image
        // shown also hides the spinner.
        if (cctv_imageView.isShown() && ftpBitmap != null) {
            stopLoading();
            cctv_imageView.setImageBitmap(ftpBitmap);
        }
    }

    /**
     * Each run starts one load and reschedules itself 1 000 ms later while handler is non-null, so
     * nulling handler in stopRepeatingTask ends the chain.
     */
    private class LoadImageTask implements Runnable {
        String url;

        LoadImageTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // NO_CACHE and NO_STORE make every fetch skip and bypass Picasso's memory cache, so
            // the unchanged URL still returns a fresh image.
            Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(target);
            if (handler != null) {
                handler.postDelayed(loadImageTask, 1000);
            }
        }
    }

    /**
     * Picasso holds targets weakly, so this field keeps the target alive; failed loads are ignored
     * and ftpBitmap keeps the previous image.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            ftpBitmap = bitmap;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private void startRepeatingTask(String url) {
        handler = new Handler();
        loadImageTask = new LoadImageTask(url);
        // The first load runs at once on the calling thread, and later loads follow each second
        // through the handler.
        loadImageTask.run();
    }

    private void stopRepeatingTask() {
        if (handler != null) {
            try {
                // Removes the pending repost before handler is cleared, so no further load is
                // queued.
                handler.removeCallbacks(loadImageTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler = null;
        }
    }
}
