/*
 * Shows the selected group's construction gallery in a three-column grid backed by a local
 * database cache. onCreateView takes the activity's MyDBHandler, builds the grid and starts
 * getConstructionGallery. A successful response replaces the group's cached rows, and both
 * outcomes end in setupConstructionGallery, which reloads the cache through
 * ConstructionGalleryManager into constructionGalleries and the adapter. Tapping an item with an
 * empty name collects every empty-name item with the same gallery ID and opens the parent's slider
 * at the tapped one. The parent ConstructionHomeFragment must be set through setFragment before
 * any tap or back click.
 */
package com.nornerel.maxim.view.fragment.home.Community.Construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.ConstructionGalleryManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.ConstructionGalleryAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class ConstructionGalleryFragment extends BaseFragment {
    private MainActivity mainActivity;
    private View mainView;
    private ConstructionHomeFragment fragment;
    private ConstructionGalleryAdapter constructionGalleryAdapter;

    /**
     * Database handle from the hosting MainActivity; every cache read and write here goes through
     * it.
     */
    private MyDBHandler myDBHandler;

    /**
     * Local copy of the loaded rows; the click handler searches this list, not the adapter, to
     * gather a slider set.
     */
    private ArrayList<ConstructionGallery> constructionGalleries = new ArrayList<>();

    private TextView title_textView;
    private ImageButton back_imageButton;
    private RecyclerView content_recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_construction_gallery, container, false);
        mainActivity = (MainActivity) getActivity();
        myDBHandler = mainActivity.myDBHandler();

        initView();
        // The grid stays empty until the request succeeds. On error, the cached rows are shown.
        getConstructionGallery();

        return mainView;
    }

    private void initView(){
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.construction_gallery));
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        content_recyclerView = mainView.findViewById(R.id.gallery_content_recyclerView);
        constructionGalleryAdapter = new ConstructionGalleryAdapter();
        content_recyclerView.setAdapter(constructionGalleryAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Lets some rows span the full width; see spanSizeLookup below.
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        content_recyclerView.setLayoutManager(layoutManager);
        content_recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, content_recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0) {
                            ConstructionGallery constructionGallery = constructionGalleryAdapter.getItem(position);
                            // Only items whose name is empty open the slider; a tap on any other
                            // item does nothing.
                            if(constructionGallery.getName().equals("")){
                                ArrayList<ConstructionGallery> galleries = new ArrayList<>();
                                for(ConstructionGallery g : constructionGalleries){
                                    // Gathers every empty-name item that shares the tapped item's
                                    // gallery ID, keeping list order.
                                    if(g.getGalleryID() == constructionGallery.getGalleryID() && g.getName().equals("")){
                                        galleries.add(g);
                                    }
                                }

                                // Finds the tapped media ID in that set. For items with media IDs
                                // 10, 11 and 12, tapping 12 gives 2; if none matches, the slider
                                // starts at 0.
                                int selectedPosition = 0;
                                for(int i=0;i<galleries.size();i++){
                                    if(constructionGallery.getMediaID() == galleries.get(i).getMediaID()){
                                        selectedPosition = i;
                                        break;
                                    }
                                }

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("construction_gallery_extra", galleries);
                                bundle.putInt("construction_gallery_position_extra", selectedPosition);

                                fragment.showSliderView(bundle);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // View type 1 fills all three columns and every other type takes one cell. A type-1
            // row followed by four items gives one full-width row, a row of three and a row of
            // one.
            return constructionGalleryAdapter.getItemViewType(position) == 1 ? 3 : 1;
        }
    };

    public void setFragment(ConstructionHomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        if(ClickUtil.isClickEventRunning()) return;

        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private void setupConstructionGallery(){
        // Loads the selected group's cached rows into the manager, then copies them here, so the
        // click handler and the adapter see the same list.
        ConstructionGalleryManager.loadConstructionGalleries(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        constructionGalleries.clear();
        constructionGalleries.addAll(ConstructionGalleryManager.getConstructionGalleries());
        constructionGalleryAdapter.setData(constructionGalleries);
    }

    private void getConstructionGallery(){
        String token = UserSettingManager.getUserSetting().getToken();
        String pmcCode = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured before the request is sent, so rows are deleted and stored under this group
        // even if the selection changes before the reply. The reload in setupConstructionGallery
        // reads the selection again.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().constructionGallery(context, token , pmcCode, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_construction ", "show construction gallery response "+response);

                StringToJson stringToJson = new StringToJson(response);

                // The group's old rows are removed before the parsed ones are inserted, so the
                // cache mirrors the latest response instead of piling up duplicates.
                ConstructionGalleryManager.deleteConstructionGallery(myDBHandler, groupID);

                for(ConstructionGallery constructionGallery : stringToJson.getConstructionGallery(groupID)){
                    ConstructionGalleryManager.addConstructionGallery(myDBHandler, constructionGallery);
                }

                // The grid is refilled from the database, not directly from the parsed response.
                setupConstructionGallery();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                // On error the cached rows are shown.
                LogManager.ShowLog("bc207_construction ", "show construction gallery error "+ StringToJson.getError(error));
                setupConstructionGallery();
            }
        });
    }
}
