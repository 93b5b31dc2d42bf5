/*
 * Shows one saved CCTV snapshot that arrives in the arguments bundle under "cctv_image_extra": its
 * image is loaded from a file, and its area name, date and time are filled from the snapshot
 * record. The delete button opens a confirmation dialog that is handed this fragment, and
 * deleteImage removes both the database row and the image file before going back. Both buttons and
 * deleteImage reach navigation through the stored CCTVHomeFragment, so setFragment must be called
 * before the user can tap anything.
 */
package com.nornerel.maxim.view.fragment.home.Community.CCTV;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.Objects;

public class CCTVSnapshotDetailFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;
    private CCTVHomeFragment fragment;
    private MyDBHandler myDBHandler;

    private TextView area_textView, date_textView, time_textView;
    private Button delete_button, okay_button;
    private ImageView snapshot_imageView;

    private CCTVImage cctvImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_cctv_snapshotdetail, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initialView();

        // Arguments are optional; without them, or without a snapshot in them, the views keep
        // their layout defaults and deleteImage does nothing because cctvImage stays null.
        if (getArguments() != null) {
            CCTVImage cctvImage = (CCTVImage) getArguments().getSerializable("cctv_image_extra");
            if (cctvImage != null) setupCctvImage(cctvImage);
        }

        return mainView;
    }

    private void initialView() {
        area_textView = mainView.findViewById(R.id.snapshotdetail_area_textView);
        date_textView = mainView.findViewById(R.id.snapshotdetail_date_textView);
        time_textView = mainView.findViewById(R.id.snapshotdetail_time_textView);

        delete_button = mainView.findViewById(R.id.snapshotdetail_delete_button);
        okay_button = mainView.findViewById(R.id.snapshotdetail_okay_button);
        delete_button.setOnClickListener(this);
        okay_button.setOnClickListener(this);

        snapshot_imageView = mainView.findViewById(R.id.snapshotdetail_snapshot_imageView);
    }

    public void setFragment(CCTVHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped while ClickUtil reports a click event still running.
        if (ClickUtil.isClickEventRunning()) return;

        switch (v.getId()) {
            case R.id.snapshotdetail_delete_button:
                // Nothing is deleted here; the dialog receives this fragment, and deleteImage is
                // the public method that performs the removal.
                AlertDialogBuilder.DeleteImageConfirmationDialog(context, this);
                break;
            case R.id.snapshotdetail_okay_button:
                fragment.getFragment().showBackView();
                break;
        }
    }

    private void setupCctvImage(CCTVImage cctvImage) {
        this.cctvImage = cctvImage;
        snapshot_imageView.setImageBitmap(SaveFileUtil.loadPicFile(cctvImage.getFilename(), context));
        area_textView.setText(cctvImage.getName());
        try {
            // The date string is split on single spaces and needs at least five tokens: tokens 0–2
            // form the date text and tokens 3–4 the time text. With three or four tokens the date
            // is set, the index error is caught and logged, and the time view keeps its old text.
            String[] date = cctvImage.getDate().split(" ");
            date_textView.setText(date[0] + " " + date[1] + " " + date[2]);
            time_textView.setText(date[3] + " " + date[4]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteImage() {
        // The null check makes a repeated call a no-op, because the field is cleared once the row
        // and file are gone.
        if (cctvImage != null) {
            CCTVImageManager.deleteCCTVImage(myDBHandler, cctvImage.getID());
            SaveFileUtil.deletePicFile(cctvImage.getFilename(), context);
            cctvImage = null;

            fragment.getFragment().showBackView();
        }
    }
}
