/*
 * Shows the facilities of one venue as a divided list, with a toolbar title and top icon taken
 * from the first facility passed to setupVenue. Taps and the back button are both passed to the
 * owning FacilityHomeFragment, so setFragment must be called before the user can interact. A
 * tapped facility whose getRequireBooking() is 1 asks the owner for booking time slots; any other
 * value asks it to show the unbookable view. setupVenue writes to the title view and adapter
 * created in onCreateView, so it can only run after the view has been inflated.
 */
package com.nornerel.maxim.view.fragment.home.Community.Facility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.view.adapter.nornerel.FacilityVenueAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class FacilityVenueFragment extends BaseFragment {
    private View mainView;
    private RecyclerView venue_recyclerView;
    private ImageButton back_imageButton;
    private TextView title_textView;
    /**
     * Owner that receives item taps and back presses. It stays null until setFragment is called.
     */
    private FacilityHomeFragment fragment;
    private FacilityVenueAdapter facilityVenueAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_facility_venue,
                container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView
                .findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        venue_recyclerView = mainView
                .findViewById(R.id.venue_venue_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context);
        venue_recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here, rather than passing null to
        // setDrawable.
        dividerItemDecoration.setDrawable(Objects
                .requireNonNull(ContextCompat.getDrawable(context,
                        R.drawable.style_divider_lightgrey)));
        venue_recyclerView.addItemDecoration(dividerItemDecoration);
        facilityVenueAdapter = new FacilityVenueAdapter();
        venue_recyclerView.setAdapter(facilityVenueAdapter);
        venue_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                context, venue_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position means no list item was under the touch, so the tap is
                // ignored.
                if (position >= 0) {
                    Facility facility = facilityVenueAdapter.getItem(position);
                    // Only the value 1 counts as bookable. Any other value, including 0, takes the
                    // unbookable branch.
                    if (facility.getRequireBooking() == 1) {
                        // The date string comes from FormatUtil for the facility's advance booking
                        // day count, and it is passed to the owner together with the flag true.
                        fragment.getBookingTimeSlot(facility, FormatUtil.getDateStringByAddDayToCurrent(facility.getAdvanceBookingDay()), true);
                    } else
                        fragment.showUnbookableTimeSlotView(facility);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    public void setFragment(FacilityHomeFragment facilityHomeFragment) {
        this.fragment = facilityHomeFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back_imageButton) {
            // Back is handled two levels up: by the owner's own parent fragment, not by the
            // FacilityHomeFragment itself.
            fragment.getFragment().showBackView();
        }
    }

    /**
     * A null list leaves the screen unchanged. A non-null empty list reaches get(0) and throws
     * IndexOutOfBoundsException.
     */
    public void setupVenue(ArrayList<Facility> facilities) {
        if (facilities != null) {
            title_textView.setText(facilities.get(0).getName());
            // The banner resource chosen from the first facility's type ID is drawn above the
            // title text; the other three sides are 0, so they show no drawable.
            title_textView.setCompoundDrawablesWithIntrinsicBounds(0, FacilityManager.getBannerByTypeID(facilities.get(0).getTypeID()), 0, 0);
            facilityVenueAdapter.setData(facilities);
        }
    }
}
