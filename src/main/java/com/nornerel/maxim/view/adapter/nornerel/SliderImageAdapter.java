/*
 * Pages full-screen previews of construction gallery images in a ViewPager. instantiateItem
 * inflates a page for each position, stretches its image view to at least the screen size, loads
 * the image and attaches the page to the container. The page view itself is returned as the key,
 * which isViewFromObject compares and destroyItem removes.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class SliderImageAdapter extends PagerAdapter {
    /**
     * The element type is left open; only ConstructionGallery entries get an image, and any other
     * entry produces an empty page.
     */
    private ArrayList<?> images = new ArrayList<>();
    private Activity activity;

    public SliderImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<?> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_sliderimage_column, container, false);
        ImageView imageView = itemView.findViewById(R.id.item_preview_imageView);

        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is read each time a page is created, so pages made after a size change
        // use the new dimensions.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        imageView.setMinimumHeight(screenHeight);
        imageView.setMinimumWidth(screenWidth);

        if (images.get(position) instanceof ConstructionGallery) {
            ConstructionGallery image = (ConstructionGallery) images.get(position);
            // The preview URL joins the root URL, image path, the fixed "preview/" folder and the
            // file name with no separator added, so each part must supply its own slashes.
            String filePath = image.getRootUrl() + image.getImagePath() + "preview/" + image.getImageName();
            ImageFileLoader.displayImage(filePath, imageView, 3);
        }

        // The page has to be attached here, because the pager expects instantiateItem to add the
        // view it returns.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
