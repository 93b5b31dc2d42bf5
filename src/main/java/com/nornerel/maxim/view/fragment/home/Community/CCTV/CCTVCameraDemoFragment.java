/*
 * Plays a demo CCTV video for a 60 second session and lets the user save snapshot frames from it.
 * When the arguments hold a CCTV under "cctv_camera_extra", onCreateView starts playback and a
 * countdown, and the countdown counts elapsed seconds into frameSecond and navigates back through
 * the parent fragment when it ends. A snapshot takes the video frame nearest frameSecond, resizes
 * it, saves it as a file and adds a CCTVImage row to the database for the selected group. onDetach
 * stops the timer and playback, and setFragment must be called before a back click or the end of
 * the timer.
 */
package com.nornerel.maxim.view.fragment.home.Community.CCTV;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.io.IOException;
import java.util.Calendar;

public class CCTVCameraDemoFragment extends BaseFragment {

    /**
     * Session length in seconds, run as a 60 * 1000 ms countdown with a tick every 1000 ms.
     */
    private static final int TOTAL_TIME = 60;

    private View mainView;
    /**
     * Set only while a session runs; captureImage checks it to choose between saving and the error
     * toast.
     */
    private CCTV cctv;
    private CountDownTimer countDownTimer;
    private CCTVHomeFragment fragment;
    private LinearLayout snapshot_linearLayout;
    private TextView title_textView, countdown_textView, saved_textView;
    private VideoView cctv_videoView;
    private ImageButton back_imageButton;
    /**
     * Goes up by one on each countdown tick, giving roughly the seconds played, and picks the
     * frame time for snapshots.
     */
    private int frameSecond = 0;
    private MyDBHandler myDBHandler;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_cctv_camera_demo, container, false);
        mainActivity = (MainActivity) getActivity();
        myDBHandler = mainActivity.myDBHandler();
        initView();

        // With no arguments or no camera, neither playback nor the timer starts, and snapshots
        // then show the error toast because cctv stays null.
        if (getArguments() != null) {
            CCTV cctv = (CCTV) getArguments().getSerializable("cctv_camera_extra");
            if (cctv != null)
                startCCTV(cctv);
        }
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the timer here keeps onFinish from navigating after the fragment has left its
        // activity.
        stopCCTV();
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.camera_back_imageButton);
        back_imageButton.setOnClickListener(this);
        saved_textView = mainView.findViewById(R.id.camera_saved_textView);
        title_textView = mainView.findViewById(R.id.camera_title_textView);
        countdown_textView = mainView.findViewById(R.id.camera_countdown_textView);
        cctv_videoView = mainView.findViewById(R.id.camera_cctv_videoView);
        snapshot_linearLayout = mainView.findViewById(R.id.camera_snapshot_linearLayout);
        snapshot_linearLayout.setOnClickListener(this);
    }

    public void setFragment(CCTVHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;
        switch (v.getId()) {
            case R.id.camera_back_imageButton:
                fragment.getFragment().showBackView();
                break;
            case R.id.camera_snapshot_linearLayout:
                // The sound effect plays before the frame is grabbed.
                BaseActivity.soundEffect(context, 2);
                captureImage();
                break;
        }
    }

    private void startCCTV(CCTV cctv) {
        this.cctv = cctv;
        title_textView.setText(cctv.getLocation());
        // savePicture builds this same android.resource URI from the package name, so snapshots
        // read from the source being played.
        String path = "android.resource://" + mainActivity.getPackageName() + "/";
        cctv_videoView.setVideoPath(path);
        cctv_videoView.start();
        startTimer();
    }

    public void stopCCTV() {
        // Each part is nulled after it is stopped, so a second call does nothing; afterwards cctv
        // is null and captures show the error toast.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (cctv_videoView != null) {
            cctv_videoView.stopPlayback();
            cctv_videoView = null;
        }
        cctv = null;
    }

    private void startTimer() {
        countdown_textView.setText(String.valueOf(TOTAL_TIME));
        countDownTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                frameSecond++;
                // Shows the remaining whole seconds, for example 45000 ms left shows 45.
                countdown_textView.setText(String.valueOf((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countdown_textView.setText("0");
                // Navigation back runs 100 ms after the final "0" is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.getFragment().showBackView();
                    }
                }, 100);
            }
        };
        countDownTimer.start();
    }

    private void showSavedDialog() {
        // The label is shown only when it is hidden, so saves within the same second do not queue
        // extra hide callbacks; it hides again after 1000 ms.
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

    private void captureImage() {
        if (cctv != null) {
            savePicture();
        } else {
            ToastMaker.showToast(context, context.getString(R.string.home_errorCctvCamera_message));
        }
    }

    private void savePicture() {
        try {
            // One Calendar reading feeds both the date label and the file name, so they describe
            // the same moment.
            Calendar mCalendar = Calendar.getInstance();
            String date = DateBuilder.getCctvImageDate(mCalendar.getTime());
            String fileHash = FormatUtil.cctvImageStoreFormat(mCalendar.getTime());
            Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + "/");
            Bitmap photoBitmap = createVideoBitmap(uri);
            // A null frame skips saving without any message.
            if (photoBitmap != null) {
                Bitmap rescaledBitmap = SaveFileUtil.getResizedBitmap(photoBitmap, 500, 500);

                SaveFileUtil.savePicFile(fileHash, rescaledBitmap, context);
                String post_title = cctv.getLocation();
                // Arguments in order: id 0, the camera location as title, the date label, the
                // saved file name and the selected group's ID.
                CCTVImage cctvImage = new CCTVImage(0, post_title, date, fileHash, GroupManager.getSelectedGroup().getGroupID());
                CCTVImageManager.addCCTVImage(myDBHandler, cctvImage);
                showSavedDialog();
            }
        } catch (Exception e) {
            // Any failure while saving shows the same toast as capturing with no camera.
            ToastMaker.showToast(context, context.getString(R.string.home_errorCctvCamera_message));
        }
    }

    // Grabs the frame at the elapsed playback second from the video resource
    private Bitmap createVideoBitmap(Uri fileUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, fileUri);
            // The time is in microseconds, frameSecond * 1,000,000, so second 12 asks for
            // 12,000,000; OPTION_CLOSEST_SYNC returns the nearest sync frame, which may differ
            // from that time, and any Throwable yields null.
            return retriever.getFrameAtTime(frameSecond * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Throwable ex) {
            return null;
        } finally {
            try {
                // The retriever is released in finally on every path, and a failure to release is
                // only printed.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
