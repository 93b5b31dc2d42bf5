/*
 * Feeds a ViewPager with pages of facility notices, one page per FacilityNotice holding its text.
 * setData replaces the list and tells the pager to refresh. instantiateItem inflates and attaches
 * a page and returns that page as its key. isViewFromObject matches pages to keys by identity, and
 * destroyItem detaches them.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;

import java.util.ArrayList;

public class FacilityNoticeAdapter extends PagerAdapter {

    private ArrayList<FacilityNotice> facilityNotices = new ArrayList<>();

    private Context context;

    public FacilityNoticeAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FacilityNotice> facilityNotices) {
        this.facilityNotices = facilityNotices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return facilityNotices.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FacilityNotice item = facilityNotices.get(position);

        // Inflates with attachToRoot false and then adds the page to the container itself, so the
        // returned object is the page view and not the container.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View img = inflater.inflate(R.layout.list_facilitynotice_column, container, false);

        TextView notice_textView = img.findViewById(R.id.item_notice_textView);
        notice_textView.setText(item.getNotice());

        container.addView(img);
        // Returning the view makes it the page key that isViewFromObject and destroyItem receive
        // back.
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view returned by instantiateItem, so the cast holds and removing it
        // detaches exactly that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page belongs to a key only when they are the same object, which holds because
        // instantiateItem uses the view as the key.
        return view == object;
    }
}
