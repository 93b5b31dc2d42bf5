/*
 * Feeds a ViewPager from a list of any element type, one full-screen page per element.
 * instantiateItem inflates the page, sets its minimum size from the display, loads an image only
 * when the element is a Slider, and adds the page to the container. The page view itself is
 * returned as the key, and destroyItem removes it again.
 */
package com.nornerel.maxim.view.adapter.smartmarketing;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Slider;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class SliderImageAdapter extends PagerAdapter {
    /**
     * The wildcard lets setData take a list of any element type. getCount counts every element,
     * even those that never get an image.
     */
    private ArrayList<?> images;
    private Activity activity;

    public SliderImageAdapter(Activity activity) {
        this.images = new ArrayList<>();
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
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_sliderimage_column, container, false);
        ImageView preview_imageView = view.findViewById(R.id.item_preview_imageView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int currentHeight = displayMetrics.heightPixels;
        int currentWidth = displayMetrics.widthPixels;
        preview_imageView.setMinimumHeight(currentHeight);
        preview_imageView.setMinimumWidth(currentWidth);

        // Only Slider elements load an image. Any other element leaves its page showing whatever
        // the inflated layout contains by default.
        if (images.get(position) instanceof Slider) {
            ImageFileLoader.displayImage(((Slider) images.get(position)).getImageUrl(), preview_imageView, 4);
        }

        // The page is added to the container before it is returned, because isViewFromObject
        // identifies pages by comparing this returned view with the object.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
