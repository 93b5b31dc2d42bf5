/*
 * Shows alarm sensors grouped under area header rows, all in one flat list. An entry whose sensor
 * ID is -1 is a header. getItemViewType turns that into a view type, onCreateViewHolder inflates
 * the matching header or body layout, and onBindViewHolder fills it. Body rows show the sensor
 * name, a wired or wireless ID line and a readiness status. Header rows show the area name; when
 * the entry's area name is empty they look the area up through AreaManager with the database
 * handler. The caller supplies the list with headers already placed before their sensors.
 */
package com.nornerel.maxim.view.adapter.smarthome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.manager.smarthome.AreaManager;

import java.util.ArrayList;

public class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Alarm> alarmsWithHeaders = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they only need to differ.
     */
    private static final int DESIGN_HEADER = 1;
    private static final int DESIGN_BODY = 2;
    private MyDBHandler myDBHandler;

    public AlarmAdapter(Context c, MyDBHandler m){
        this.context = c;
        this.myDBHandler = m;
    }

    /**
     * The list must already hold header entries (sensor ID -1) in position, since the adapter
     * inserts none.
     */
    public void setData(ArrayList<Alarm> alarms) {
        this.alarmsWithHeaders = alarms;
        notifyDataSetChanged();
    }

    //////////////------GET VIEW HOLDER------///////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //CREATE DIFFERENT DESIGN OF LIST ITEM ACCORDING TO ITEM VIEW TYPE
        //HEADER VIEW HOLDER
        if(viewType == DESIGN_HEADER){
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_alarm_header_column, viewGroup, false);
            return new AreaViewHolders(view);

            //BODY VIEW HOLDER
        }else{
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_alarm_body_column, viewGroup, false);
            return new AlarmViewHolders(view);
        }

    }

    //////////////------GET ITEM COUNT------///////////////////
    @Override
    public int getItemCount() {
        return alarmsWithHeaders.size();
    }

    //////////////------BIND VIEW HOLDER------///////////////////
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //SET VALUES ACCORDING TO HOLDER
        Alarm a = alarmsWithHeaders.get(position);

        //CHECK WHICH DESIGN WAS CREATED
        int viewType = holder.getItemViewType();

        //INTERACT WITH LIST ITEM
        switch(viewType){
            case DESIGN_BODY:
                // The instanceof test skips binding if the holder does not match the view type,
                // rather than throwing ClassCastException.
                if (holder instanceof AlarmViewHolders) {
                    AlarmViewHolders h = (AlarmViewHolders) holder;
                    h.name_textView.setText(a.getSensorName());

                    // Sensor type 1 is shown as wired; every other type is shown as wireless.
                    if(a.getSensorType() == 1) h.id_textView.setText(context.getString(R.string.alarm_wired, a.getSensorID()));
                    else h.id_textView.setText(context.getString(R.string.alarm_wireless, a.getSensorID()));

                    // Status 0 counts as ready. Then arm status 1 shows armed and any other arm
                    // status shows ready-to-arm, both in scorpion grey. Any non-zero status shows
                    // not-ready in red.
                    if(a.getStatus() == 0){
                        if(a.getArmStatus() == 1){
                            h.status_textView.setText(context.getString(R.string.alarm_armed));
                        }
                        else{
                            h.status_textView.setText(context.getString(R.string.alarm_readyToArm));
                        }
                        h.status_textView.setTextColor(context.getResources().getColor(R.color.scorpion));
                    }else {
                        h.status_textView.setText(context.getString(R.string.alarm_notReady));
                        h.status_textView.setTextColor(context.getResources().getColor(R.color.red));
                    }

                    /////////----------SPECIAL CASES----------/////////
                    //1. 24 HOUR ALARM
                    if(a.getSensorName().toLowerCase().contains("panic") || a.getArmStatus() == 2) {
                        h.status_textView.setText(context.getString(R.string.alarm_24harmed));
                        h.status_textView.setTextColor(context.getResources().getColor(R.color.red));
                    }
                }
                break;
            case DESIGN_HEADER:
                if(holder instanceof AreaViewHolders){
                    AreaViewHolders h = (AreaViewHolders) holder;
                    // An empty area name triggers a database lookup. Any exception from
                    // AreaManager.getArea or from calling getAreaName on its result is caught, and
                    // the row falls back to the entry's area ID.
                    if(a.getAreaName().equals("")){
                        try{
                            h.area_textView.setText(AreaManager.getArea(myDBHandler, a.getAreaID(), a.getGroupID()).getAreaName());
                        }catch(Exception e){
                            h.area_textView.setText(a.getAreaID());
                        }
                    }
                    else h.area_textView.setText(a.getAreaName());
                }
                break;
        }


    }

    //////////////------GET ITEM VIEW TYPE------///////////////////
    @Override
    public int getItemViewType(int position) {
        // Only sensor ID -1 marks a header; every other ID, including 0, gives a body row.
        Alarm a = alarmsWithHeaders.get(position);
        //IF HEADER --> RETURN HEADER VIEW TYPE, ELSE RETURN BODY VIEW TYPE
        if(a.getSensorID() == -1) return DESIGN_HEADER;
        else return DESIGN_BODY;
    }

    //////////////------VIEW HOLDER------///////////////////
    //HEADER
    private class AreaViewHolders extends RecyclerView.ViewHolder {
        /**
         * The header row has one text view, for the area name.
         */
        private TextView area_textView;

        private AreaViewHolders(View itemView) {
            super(itemView);
            area_textView = itemView.findViewById(R.id.item_area_textView);
        }
    }

    //BODY
    private class AlarmViewHolders extends RecyclerView.ViewHolder {
        /**
         * The body row's views for sensor name, ID line and status.
         */
        private TextView name_textView;
        private TextView id_textView;
        private TextView status_textView;

        private AlarmViewHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            id_textView = itemView.findViewById(R.id.item_id_textView);
            status_textView = itemView.findViewById(R.id.item_status_textView);
        }
    }


}
