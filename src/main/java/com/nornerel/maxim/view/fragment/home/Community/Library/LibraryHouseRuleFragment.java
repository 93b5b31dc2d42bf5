/*
 * Shows the selected group's house rules as a list. The list is filled first from the local
 * database and then refreshed from the server. onCreateView builds the views, and initialView ends
 * by loading the cached rows, so stored rules appear before getHouseRule sends its request. On
 * success the group's stored rules are replaced by the parsed ones, and setupHouseRule reloads the
 * list from the database, so the screen shows stored rows rather than the raw response. Row taps
 * and the back button both go through the parent LibraryHomeFragment given by setFragment.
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
import com.nornerel.maxim.entity.nornerel.HouseRule;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.HouseRuleManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.LibraryHouseRuleAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryHouseRuleFragment extends BaseFragment {

    //Variable Declaration
    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    /**
     * Parent screen given by setFragment. It must be set before any row or back tap, because both
     * handlers use it without a null check.
     */
    private LibraryHomeFragment fragment;
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;
    private LibraryHouseRuleAdapter libraryHouseRuleAdapter;
    /**
     * One list instance that setupHouseRule clears and refills before passing it to the adapter.
     * Its size decides whether the spinner appears when a request starts.
     */
    private ArrayList<HouseRule> houseRules = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_houserule, container, false);

        // Throws at once if the fragment has no activity, and assumes that activity is a
        // MainActivity; it is used here only to get the database handler.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // initialView runs first because it fills houseRules from the database, so when the
        // request starts the list is empty only if nothing is cached.
        initialView();
        getHouseRule();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        // The fragment itself is the listener, so this tap is handled by onClick below.
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_minutemeeting, 0, 0);
        title_textView.setText(context.getString(R.string.library_houseRule));

        loading_progressBar = mainView.findViewById(R.id.houseRule_loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.houseRule_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.addItemDecoration(dividerItemDecoration);

        libraryHouseRuleAdapter = new LibraryHouseRuleAdapter();
        content_recyclerView.setAdapter(libraryHouseRuleAdapter);

        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Skips negative positions, which cannot index the adapter.
                if (position >= 0) {
                    HouseRule houseRule = libraryHouseRuleAdapter.getItem(position);
                    fragment.showViewerView(houseRule);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        setupHouseRule();
    }

    public void setFragment(LibraryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Returns early while ClickUtil reports a click event still running, so a quick second tap
        // does nothing.
        if (ClickUtil.isClickEventRunning()) return;

        switch (view.getId()) {

            case R.id.toolbar_back_imageButton:
                fragment.getFragment().showBackView();
                break;

            default:
                break;
        }
    }

    private void setupHouseRule() {
        // Asks HouseRuleManager to load rows for the group selected now, then copies what
        // getHouseRules returns into the field list.
        HouseRuleManager.loadHouseRules(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        houseRules.clear();
        houseRules.addAll(HouseRuleManager.getHouseRules());
        libraryHouseRuleAdapter.setData(houseRules);
    }

    private void getHouseRule() {
        // These values are read once, when the request is built. GroupID is captured by the
        // callbacks, so a reply is stored under the group that was selected at send time.
        String AuthToken = UserSettingManager.getUserSetting().getToken();
        String CredentialID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String GroupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryHouseRule(context, AuthToken, CredentialID, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();

                // The spinner shows only for an empty cache. With cached rows the old list stays
                // visible during the refresh.
                if (houseRules.size() == 0) {
                    loading_progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show house rule form response " + response);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                StringToJson stringToJson = new StringToJson(response);

                // Deletes this group's stored rules before inserting, so rules missing from the
                // reply drop out: 3 stored and 2 returned leaves 2.
                HouseRuleManager.deleteHouseRule(myDBHandler, GroupID);

                // This local list shadows the field of the same name. The field changes only
                // through setupHouseRule below.
                ArrayList<HouseRule> houseRules = stringToJson.getHouseRule(GroupID);
                for (HouseRule houseRule : houseRules) {
                    HouseRuleManager.addHouseRule(myDBHandler, houseRule);
                }

                setupHouseRule();

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show contact form error " + error);

                if (loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                // The error path leaves the database and the list alone, so the cached rules stay
                // on screen.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
