/*
 * Feeds a ViewPager with pages that each show one Slider's image at the display's full size.
 * instantiateItem inflates a page, sets its minimum size, starts the image load, adds the page to
 * the container and returns the page view as its key. destroyItem removes that same view. When a
 * fragment is supplied, tapping a page tells it to hide its main view.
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
import com.nornerel.maxim.view.fragment.smartmarketing.SmartMarketingDetailOneFragment;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {
    private ArrayList<Slider> sliders;
    private Activity activity;
    /**
     * Stays null with the one-argument constructor, in which case page taps do nothing.
     */
    private SmartMarketingDetailOneFragment fragment;

    public SliderAdapter(Activity activity) {
        this.sliders = new ArrayList<>();
        this.activity = activity;
    }

    public SliderAdapter(Activity activity, SmartMarketingDetailOneFragment fragment) {
        this.sliders = new ArrayList<>();
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setData(ArrayList<Slider> sliders) {
        this.sliders = sliders;
        notifyDataSetChanged();
    }

    public Slider getItem(int position) {
        return sliders.get(position);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Slider slider = sliders.get(position);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_slider_column, container, false);
        ImageView preview_imageView = view.findViewById(R.id.item_preview_imageView);
        // The display metrics give the full screen height and width in pixels, and the image is
        // forced to be at least that large.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int currentHeight = displayMetrics.heightPixels;
        int currentWidth = displayMetrics.widthPixels;
        preview_imageView.setMinimumHeight(currentHeight);
        preview_imageView.setMinimumWidth(currentWidth);

        ImageFileLoader.displayImage(slider.getImageUrl(), preview_imageView, 5);

        // A tap calls showMainView(false) on the owning fragment, if there is one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) fragment.showMainView(false);
            }
        });


        // The page must be added here, because the pager will not attach it itself. The returned
        // view is the key that isViewFromObject later compares by identity.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast to View always
        // matches.
        container.removeView((View) object);
    }
}
