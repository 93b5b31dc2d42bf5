/*
 * Full screen image slider. onCreateView reads a list of gallery items and a start position from
 * its arguments, passes the items to a ViewPager adapter and jumps to that position. A page
 * listener keeps a page counter label up to date. The back button calls
 * ConstructionHomeFragment.showBackView, so setFragment must be called before it is clicked.
 */
package com.nornerel.maxim.view.fragment.home.Community.Construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.SliderImageAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;

public class ConstructionSliderFragment extends BaseFragment {

    private View mainView;

    private ConstructionHomeFragment fragment;

    private MainActivity mainActivity;

    private ImageButton back_imageButton;

    private TextView page_textView;

    private ViewPager sliderImage_viewPager;

    private SliderImageAdapter sliderImageAdapter;

    private ArrayList<ConstructionGallery> constructionGalleries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_construction_slider, container, false);

        mainActivity = (MainActivity) getActivity();

        // initView must run first, because the argument block below uses the adapter and pager it
        // creates.
        initView();

        if (getArguments() != null) {
            constructionGalleries.clear();
            // The extra must hold an ArrayList of ConstructionGallery, or the unchecked cast fails
            // at runtime; a missing key makes addAll throw on null.
            constructionGalleries.addAll((ArrayList<ConstructionGallery>) getArguments().getSerializable("construction_gallery_extra"));
            sliderImageAdapter.setData(constructionGalleries);
            // A missing position key reads as 0, which is the first image.
            sliderImage_viewPager.setCurrentItem(getArguments().getInt("construction_gallery_position_extra"));
        }

        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.slider_back_imageButton);

        back_imageButton.setOnClickListener(this);

        sliderImage_viewPager = mainView.findViewById(R.id.slider_sliderImage_viewPager);
        sliderImageAdapter = new SliderImageAdapter(mainActivity);
        sliderImage_viewPager.setAdapter(sliderImageAdapter);
        sliderImage_viewPager.addOnPageChangeListener(onPageChangeListener);

        page_textView = mainView.findViewById(R.id.slider_page_textView);
    }

    public void setFragment(ConstructionHomeFragment activityFragment) {
        this.fragment = activityFragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.slider_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updated on every scroll callback using the leftmost visible page; position is zero
            // based, so page 0 of 5 images shows 1 and 5.
            page_textView.setText(context.getString(R.string.construction_pageCount, position + 1, sliderImageAdapter.getCount()));
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
