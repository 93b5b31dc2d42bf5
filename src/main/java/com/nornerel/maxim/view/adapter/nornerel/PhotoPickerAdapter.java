/*
 * Shows photo choices in a RecyclerView, where each entry is a path string. An empty or null path
 * becomes a camera cell, and any other path becomes a gallery cell that displays that image.
 * getItemViewType picks the type for each position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder loads an image only for gallery cells.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType. They only need to differ from each other.
     */
    private final int DESIGN_CAMERA = 1;
    private final int DESIGN_GALLERY = 2;

    private Context context;
    private ArrayList<String> imagePaths = new ArrayList<>();

    public PhotoPickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the paths into the adapter's own list, so the caller's list can change afterwards
     * without affecting the rows.
     */
    public void setData(ArrayList<String> imagePaths) {
        this.imagePaths.clear();
        this.imagePaths.addAll(imagePaths);
        notifyDataSetChanged();
    }

    public String getItem(int index) {
        return imagePaths.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int column) {
        // column receives the value from getItemViewType. Anything other than DESIGN_CAMERA gets
        // the gallery layout.
        if (column == DESIGN_CAMERA) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_photo_camera_column, parent, false);
            return new CameraViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_photo_gallery_column, parent, false);
            return new GalleryViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        String imagePath = imagePaths.get(index);

        // Camera cells have no image to show, so nothing is loaded for them.
        if (holder.getItemViewType() == DESIGN_CAMERA) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
        } else {
            GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            ImageFileLoader.displayImage(context, imagePath, galleryViewHolder.photo_imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    // An empty path marks the camera entry
    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike. For example, data ["", "/a.jpg"] gives a
        // camera cell at position 0 and a gallery cell at position 1.
        return TextUtils.isEmpty(imagePaths.get(position)) ? DESIGN_CAMERA : DESIGN_GALLERY;
    }


    private class CameraViewHolder extends RecyclerView.ViewHolder {

        CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_imageView;

        GalleryViewHolder(View itemView) {
            super(itemView);
            photo_imageView = itemView.findViewById(R.id.item_photo_imageView);
        }
    }
}
