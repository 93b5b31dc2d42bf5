/*
 * Shows device images in a four-column grid, newest first, behind a leading empty slot. Tapping an
 * image returns its path under "image_path_extra". Tapping the empty slot calls CameraUtil.capture
 * and keeps the path it returns. When a RESULT_OK result arrives with request code 3, that kept
 * path is returned the same way.
 */
package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.CameraUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.PhotoPickerAdapter;
import com.nornerel.maxim.view.mediator.GridSpacingItemDecoration;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Path from CameraUtil.capture, held until the capture result arrives. The local of the same
     * name in onItemClick shadows it, hence the PhotoPickerActivity.this qualifier.
     */
    private String imagePath;

    // toolbar
    private ImageButton back_imageButton;
    private TextView title_textView;

    // content
    private RecyclerView content_recyclerView;
    private PhotoPickerAdapter photoPickerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        initView();
    }

    private void initView() {
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        title_textView = findViewById(R.id.toolbar_title_textView);
        title_textView.setText(getString(R.string.defect_choose_photo));

        content_recyclerView = findViewById(R.id.photopicker_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        // Four columns, matching the span count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        content_recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 20, false);
        content_recyclerView.addItemDecoration(itemDecoration);
        photoPickerAdapter = new PhotoPickerAdapter(this);
        content_recyclerView.setAdapter(photoPickerAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position is ignored so it never reaches imagePaths.get.
                if (position < 0) {
                    return;
                }
                String imagePath = imagePaths.get(position);
                // Only the placeholder at index 0 is empty, so position 0 opens the camera and any
                // other position returns a gallery path.
                if(TextUtils.isEmpty(imagePath)) {
                    PhotoPickerActivity.this.imagePath = CameraUtil.capture(PhotoPickerActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("image_path_extra", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        setupPhotoPicker();
    }

    @Override
    public void onClick(View v) {
        if(ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_back_imageButton : {
                onBackPressed();
                break;
            }
        }
    }

    private void setupPhotoPicker() {
        imagePaths.clear();
        // The empty entry takes index 0, shifting gallery images by one: position 1 is the newest
        // image, position 2 the next.
        imagePaths.add("");
        ArrayList<String> captures = getImagePaths();
        imagePaths.addAll(captures);
        photoPickerAdapter.setData(imagePaths);
    }

    private ArrayList<String> getImagePaths() {
        ArrayList<String> captures = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        String pathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // BUCKET_DISPLAY_NAME is requested, but only the DATA column is read below.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Sorting by DATE_MODIFIED descending puts the most recently modified images first.
        cursor = getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent from
        // the result.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            pathOfImage = cursor.getString(column_index_data);
            captures.add(pathOfImage);
        }
        cursor.close();
        return captures;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored and the picker stays open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 3 returns the path saved when the camera slot was tapped.
            case 3 : {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("image_path_extra", imagePath);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            }
        }
    }
}
