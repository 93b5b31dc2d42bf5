/*
 * Lists smart home panels by controller ID and highlights one as selected. A click stores the
 * row's position in selectedPosition and rebinds every row, so the old highlight clears and the
 * new one is drawn. It then gives the home fragment the panel and calls showAreaView(false).
 * selectedPosition starts at 0, so the first row is highlighted until another is clicked.
 */
package com.nornerel.maxim.view.adapter.smarthome;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeHomeFragment;

import java.util.ArrayList;

public class SmartHomePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SmartHomePanel> smartHomePanels;
    /**
     * An int field, so it defaults to 0 and the first row starts highlighted.
     */
    private int selectedPosition;
    private SmartHomeHomeFragment fragment;

    public SmartHomePanelAdapter(Context context, SmartHomeHomeFragment fragment, ArrayList<SmartHomePanel> panels) {
        this.context = context;
        this.fragment = fragment;
        this.smartHomePanels = panels;
    }

    //////////////------GET VIEW HOLDER------///////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_smarthomepanel_column, viewGroup, false);
        return new SmartHomePanelViewHolders(view);
    }

    //////////////------BIND VIEW HOLDER------///////////////////
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if(baseHolder instanceof SmartHomePanelViewHolders){
            // The panel is read at the holder's adapter position, and the listener below captures
            // it.
            final SmartHomePanel smartHomePanel = smartHomePanels.get(baseHolder.getAdapterPosition());
            final SmartHomePanelViewHolders holder = (SmartHomePanelViewHolders) baseHolder;

            holder.name_textView.setText(context.getString(R.string.smarthome_panelId, smartHomePanel.getControllerID()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time. notifyDataSetChanged then rebinds every
                    // row, so only the newly selected one gets the underline.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    //SET SELECTED PANEL IN HOME FRAGMENT
                    fragment.setSelectedSmartHomePanel(smartHomePanel);
                    fragment.showAreaView(false);
                }
            });


            // The selected row ORs the underline into its existing paint flags and turns white.
            // Every other row gets the regular font, paint flags reset to 0 (clearing the
            // underline and any other flag), and dusty_gray text.
            if(selectedPosition == position) {
                holder.name_textView.setPaintFlags(holder.name_textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.name_textView.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                FontUtil.setSourceSansProRegular(context, holder.name_textView);
                holder.name_textView.setPaintFlags(0);
                holder.name_textView.setTextColor(context.getResources().getColor(R.color.dusty_gray));
            }
        }

    }

    //////////////------GET ITEM COUNT------///////////////////
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return smartHomePanels == null ? 0 : smartHomePanels.size();
    }

    //////////////------VIEW HOLDER------///////////////////
    private class SmartHomePanelViewHolders extends RecyclerView.ViewHolder {
        /**
         * Caches the text view that shows the panel's controller ID.
         */
        private TextView name_textView;

        SmartHomePanelViewHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
        }
    }
}
