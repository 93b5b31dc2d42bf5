/*
 * Lists saved CCTV snapshots, with a name, a date and a thumbnail per row. setData replaces the
 * list with the caller's reference and redraws every row. Binding passes each entry's filename to
 * SaveFileUtil.loadSmallerPicFile and sets the returned bitmap. This call runs directly inside
 * onBindViewHolder, so it runs again each time a row is bound. getItemCount treats a null list as
 * empty.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.util.SaveFileUtil;

import java.util.ArrayList;

public class CCTVImageAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * May become null through setData; getItemCount accounts for that case.
     */
    private ArrayList<CCTVImage> cctvImages = new ArrayList<>();

    public CCTVImageAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<CCTVImage> modelArrayList){
        this.cctvImages = modelArrayList;
        notifyDataSetChanged();
    }

    public CCTVImage getItem(int i){
        return cctvImages.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cctvimage_column, parent, false);
        RecyclerView.ViewHolder modelViewHolders= new CCTVImageViewHolders(layoutView);
        return modelViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CCTVImageViewHolders modelViewHolders = (CCTVImageViewHolders) holder;

        CCTVImage cctvImage = cctvImages.get(position);

        modelViewHolders.name_textView.setText(cctvImage.getName());
        modelViewHolders.date_textView.setText(cctvImage.getDate());

        // Loaded again on every bind, including when a recycled row scrolls back into view. The
        // returned bitmap, even null, replaces the previous row's image.
        Bitmap bitmap = SaveFileUtil.loadSmallerPicFile(cctvImage.getFilename(), context);
        modelViewHolders.snapshot_imageView.setImageBitmap(bitmap);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached with a null list.
        return this.cctvImages == null ? 0 : this.cctvImages.size();
    }

    private class CCTVImageViewHolders extends RecyclerView.ViewHolder{
        private TextView name_textView;
        private TextView date_textView;
        private ImageView snapshot_imageView;

        CCTVImageViewHolders(final View itemView) {
            super(itemView);

            name_textView = itemView.findViewById(R.id.item_name_textView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
            snapshot_imageView = itemView.findViewById(R.id.item_snapshot_imageView);

        }
    }
}
