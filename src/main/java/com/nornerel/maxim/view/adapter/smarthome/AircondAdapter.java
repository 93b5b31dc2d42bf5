/*
 * Shows each air conditioner as a row with a temperature and one to three fan-speed icons, both
 * read from the entry's mode name, and colours the row by the entry's status. setData swaps in a
 * new list and redraws every row. A row click first hands the entry to the home fragment as the
 * selected one. If the status is not 1, it then calls updateAircondStatus on the aircond fragment.
 * Last, it calls aircondMode on the home fragment to refresh the screen. Both fragments are fixed
 * at construction and used on every click.
 */
package com.nornerel.maxim.view.adapter.smarthome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeAircondFragment;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeHomeFragment;

import java.util.ArrayList;

public class AircondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SmartHomeHomeFragment fragment;
    private SmartHomeAircondFragment aircondFragment;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private ArrayList<Aircond> airconds = new ArrayList<>();

    public AircondAdapter(Context context, SmartHomeHomeFragment fragment, SmartHomeAircondFragment aircondFragment) {
        this.context = context;
        this.fragment = fragment;
        this.aircondFragment = aircondFragment;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every row.
     */
    public void setData(ArrayList<Aircond> airconds) {
        this.airconds = airconds;
        notifyDataSetChanged();
    }

    //////////////------GET VIEW HOLDER------///////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_aircond_column, viewGroup, false);
        return new AircondViewHolders(view);
    }

    //////////////------BIND VIEW HOLDER------///////////////////
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        AircondViewHolders holder = (AircondViewHolders) baseHolder;
        Aircond aircond = airconds.get(position);
        // The mode name is split on '*' and needs at least three parts: index 1 is shown as the
        // temperature and index 2 drives the fan icons. For example "x*24*2" gives the temperature
        // text "24" and speed text "2". A name with fewer than three parts throws
        // ArrayIndexOutOfBoundsException here or at the speed check.
        String[] values = aircond.getModeName().split("\\*");
        String temperature = values[1];

        holder.degree1_textView.setText(temperature);
        //HIGHLIGHTED THE SELECTED ONE
        if(aircond.getStatus() == 1) {
            holder.speed1_imageView.setImageResource(R.drawable.image_fanspeed);
            holder.speed2_imageView.setImageResource(R.drawable.image_fanspeed);
            holder.speed3_imageView.setImageResource(R.drawable.image_fanspeed);

            holder.fanSpeed_textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.temperature_textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.degree1_textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.degree2_textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.degree3_textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.main_linearLayout.setBackgroundResource(R.color.mercury);
        }
        else {
            holder.speed1_imageView.setImageResource(R.drawable.image_fanspeed_active);
            holder.speed2_imageView.setImageResource(R.drawable.image_fanspeed_active);
            holder.speed3_imageView.setImageResource(R.drawable.image_fanspeed_active);

            holder.fanSpeed_textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.temperature_textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.degree1_textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.degree2_textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.degree3_textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.main_linearLayout.setBackgroundResource(R.color.blue_violet);
        }


        //SPECIAL CASE : speed
        holder.speed2_imageView.setVisibility(View.VISIBLE);
        holder.speed3_imageView.setVisibility(View.VISIBLE);
        // This is a contains test, not an equality test, and "1" is checked first. So "1" shows
        // one icon, "2" shows two, text holding neither digit shows all three, and "12" shows one.
        // INVISIBLE keeps the hidden icons' space, so the remaining icons do not shift.
        if(values[2].contains("1")){
            holder.speed2_imageView.setVisibility(View.INVISIBLE);
            holder.speed3_imageView.setVisibility(View.INVISIBLE);
        }else if(values[2].contains("2")){
            holder.speed3_imageView.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind and captures this row's aircond, so a recycled
        // row acts on its current entry.
        holder.main_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //SET SELECTED AIRCOND
                fragment.setSelectedAircond(aircond);
                // The status tested here is the one held by the aircond captured at bind time. The
                // selection is set before this call and before aircondMode, so both run after the
                // home fragment holds this entry.
                if(aircond.getStatus() != 1) {//IF OFF, TURN IT ON AND SHOW HIGHLIGHT
                    aircondFragment.updateAircondStatus();
                }

                //UPDATE UI
                fragment.aircondMode();

            }
        });
    }

    //////////////------GET ITEM COUNT------///////////////////
    @Override
    public int getItemCount() {
        return airconds.size();
    }

    //////////////------VIEW HOLDER------///////////////////
    private class AircondViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout main_linearLayout;
        private ImageView speed1_imageView;
        private ImageView speed2_imageView;
        private ImageView speed3_imageView;

        private TextView fanSpeed_textView;
        private TextView temperature_textView;
        private TextView degree1_textView;
        private TextView degree2_textView;
        private TextView degree3_textView;



        AircondViewHolders(View itemView) {
            super(itemView);
            main_linearLayout = itemView.findViewById(R.id.item_main_linearLayout);
            speed1_imageView = itemView.findViewById(R.id.item_speed1_imageView);
            speed2_imageView = itemView.findViewById(R.id.item_speed2_imageView);
            speed3_imageView = itemView.findViewById(R.id.item_speed3_imageView);

            fanSpeed_textView = itemView.findViewById(R.id.item_fanSpeed_textView);
            temperature_textView = itemView.findViewById(R.id.item_temperature_textView);
            degree1_textView = itemView.findViewById(R.id.item_degree1_textView);
            degree2_textView = itemView.findViewById(R.id.item_degree2_textView);
            degree3_textView = itemView.findViewById(R.id.item_degree3_textView);
        }
    }


}
