/*
 * Shows a gallery as one list that mixes two row kinds: headers with a name and description, and
 * image rows that load a preview picture. getItemViewType picks the kind from each item's name,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the same
 * list position. setData replaces the list and redraws every row.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class ConstructionGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConstructionGallery> constructionGalleries = new ArrayList<>();

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int DESIGN_HEADER = 1;
    public static final int DESIGN_BODY = 2;

    public void setData(ArrayList<ConstructionGallery> constructionGalleries) {
        this.constructionGalleries = constructionGalleries;
        notifyDataSetChanged();
    }

    public ConstructionGallery getItem(int position) {
        return constructionGalleries.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than DESIGN_HEADER gets the body layout.
        if (viewType == DESIGN_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_constructiongallery_header_column, parent, false);
            return new ConstructionGalleryHeaderViewHolders(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_constructiongallery_body_column, parent, false);
            return new ConstructionGalleryBodyViewHolders(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConstructionGallery constructionGallery = constructionGalleries.get(position);
        // The switch uses the holder's own view type, and the instanceof checks guard each cast,
        // so a holder whose type and class disagree is left unbound instead of failing.
        switch (holder.getItemViewType()) {
            case DESIGN_HEADER:
                if (holder instanceof ConstructionGalleryHeaderViewHolders) {
                    ConstructionGalleryHeaderViewHolders viewHolders = (ConstructionGalleryHeaderViewHolders) holder;
                    viewHolders.name_textView.setText(constructionGallery.getName());
                    viewHolders.description_textView.setText(constructionGallery.getDescription());
                }
                break;
            case DESIGN_BODY:
                if (holder instanceof ConstructionGalleryBodyViewHolders) {
                    ConstructionGalleryBodyViewHolders viewHolders = (ConstructionGalleryBodyViewHolders) holder;
                    // The preview URL joins root URL, image path, the literal "preview/" segment
                    // and the file name with no separators added, so root and path must already
                    // end with a slash where one is needed; for example root "a/", path "b/" and
                    // name "c.jpg" give "a/b/preview/c.jpg".
                    String image_url = constructionGallery.getRootUrl() + constructionGallery.getImagePath() + "preview/" + constructionGallery.getImageName();
                    ImageFileLoader.displayImage(image_url, viewHolders.image_imageView, 3);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return constructionGalleries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty name makes the item a header and an empty name makes it an image row.
        // getName() must not be null here, since equals is called on it.
        if (!constructionGalleries.get(position).getName().equals("")) {
            return DESIGN_HEADER;
        } else {
            return DESIGN_BODY;
        }
    }

    private class ConstructionGalleryHeaderViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;
        private TextView description_textView;

        ConstructionGalleryHeaderViewHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            description_textView = itemView.findViewById(R.id.item_description_textView);
        }
    }

    private class ConstructionGalleryBodyViewHolders extends RecyclerView.ViewHolder {
        private ImageView image_imageView;

        ConstructionGalleryBodyViewHolders(View itemView) {
            super(itemView);
            image_imageView = itemView.findViewById(R.id.item_image_imageView);
        }
    }
}
