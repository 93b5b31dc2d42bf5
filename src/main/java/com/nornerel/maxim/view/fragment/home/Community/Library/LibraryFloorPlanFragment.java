/*
 * Shows the selected group's floor plans as a list that is filled from the server. onCreateView
 * builds the toolbar and list in initialView, then starts the request in getFloorPlan. On success,
 * the group's floor-plan rows in the local database are replaced with the parsed response, and
 * setupFloorPlan reloads the list from the database. A tapped row goes to the parent
 * LibraryHomeFragment's viewer, and the back button goes back through the community fragment, so
 * setFragment must be called before any click.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FloorPlan;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FloorPlanManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.FloorPlanAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryFloorPlanFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Parent library screen, used for row taps and back navigation; it stays null until
     * setFragment is called.
     */
    private LibraryHomeFragment fragment;

    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;

    private FloorPlanAdapter floorPlanAdapter;

    /**
     * Backing list for the adapter; it is filled only by setupFloorPlan, which runs only after a
     * successful response.
     */
    private ArrayList<FloorPlan> floorPlans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_floorplan, container, false);
        mainActivity = (MainActivity)getActivity();
        // requireNonNull throws at once if the fragment has no activity, instead of failing later
        // at the first database call.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initialView();
        // The list is not loaded from the database before this request, so on a fresh instance it
        // stays empty until the response arrives.
        getFloorPlan();
        return mainView;
    }

    private void initialView(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.image_banner_floorplan,0,0);
        title_textView.setText(context.getString(R.string.library_floorPlans));

        loading_progressBar = mainView.findViewById(R.id.floorplan_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.floorplan_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // ContextCompat.getDrawable can return null; requireNonNull turns that into an immediate
        // NullPointerException.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.addItemDecoration(dividerItemDecoration);
        floorPlanAdapter = new FloorPlanAdapter();
        content_recyclerView.setAdapter(floorPlanAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so getItem is called only with a non-negative
                // index.
                if (position >= 0){
                    FloorPlan floorPlan = floorPlanAdapter.getItem(position);
                    // Hands the tapped FloorPlan to the parent, which passes it to the viewer as a
                    // serializable argument.
                    fragment.showViewerView(floorPlan);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Must be called before the view receives clicks, because both the row tap and the back button
     * dereference this field.
     */
    public void setFragment(LibraryHomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Drops the click while ClickUtil reports an earlier click event still running.
        if (ClickUtil.isClickEventRunning())
            return;

        if (view.getId() == R.id.toolbar_back_imageButton){
            // Back goes to the community fragment's showBackView, not to
            // LibraryHomeFragment.showBackView.
            fragment.getFragment().showBackView();
        }
    }

    //SETUP ADAPTER
    private void setupFloorPlan(){
        // Loads the group's rows into FloorPlanManager, then copies them into floorPlans; the same
        // ArrayList instance is passed to setData on every reload.
        FloorPlanManager.loadFloorPlans(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        floorPlans.clear();
        floorPlans.addAll(FloorPlanManager.getFloorPlans());
        floorPlanAdapter.setData(floorPlans);
    }

    //API CALL
    private void getFloorPlan(){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Captured once before the request, so the response is stored under the group selected at
        // request time; setupFloorPlan still reads whichever group is selected when it runs.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryFloorPlan(context, token, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // On a fresh instance floorPlans is empty here, so the bar shows; it is non-empty
                // only if onCreateView runs again after an earlier response on the same instance.
                if (floorPlans.size() == 0){
                    loading_progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show floor plan response " + response);
                if (loading_progressBar.getVisibility() == View.VISIBLE){
                    loading_progressBar.setVisibility(View.GONE);
                }
                StringToJson stringToJson = new StringToJson(response);
                // The group's stored floor plans are deleted before the parsed ones are inserted,
                // so rows missing from the response do not survive; an empty response leaves the
                // group with none.
                FloorPlanManager.deleteFloorPlan(myDBHandler, groupID);
                ArrayList<FloorPlan> floorPlanList = stringToJson.getFloorPlan(groupID);
                for (FloorPlan floorPlan:floorPlanList){
                    FloorPlanManager.addFloorPlan(myDBHandler, floorPlan);
                }
                // Reloads from the database rather than using floorPlanList directly, so the list
                // shows what was stored.
                setupFloorPlan();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show floor plan error " + StringToJson.getError(error));
                if (loading_progressBar.getVisibility() == View.VISIBLE){
                    loading_progressBar.setVisibility(View.GONE);
                }
                // On failure the current list is kept; only the spinner is hidden and the error
                // text is shown as a toast.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
