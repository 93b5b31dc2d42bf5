/*
 * Shows a searchable list of value-add partners for the currently selected group, and opens a
 * partner's action URL through an ACTION_VIEW intent when its row is tapped. On creation the list
 * is first filled from the local database, then a network request fetches fresh partner info,
 * replaces that group's stored rows and reloads the list. The full list and the filtered list are
 * shared by loading and searching: every reload re-applies the current search text, and each edit
 * re-filters the full list by a case-insensitive name match.
 */
package com.nornerel.maxim.view.fragment.home.Community.ValueAddPartner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.ValueAddPartnerManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.ValueAddPartnerAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class VAPHomeFragment extends BaseFragment {

    /**
     * Parent view used by the back button; it must be set through setFragment before back is
     * pressed, because showBackView calls it directly.
     */
    private CommunityFragment fragment;

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private View mainView;
    private RecyclerView content_recyclerView;
    private ImageButton back_imageButton;
    private EditText search_editText;

    private ValueAddPartnerAdapter valueAddPartnerAdapter;
    /**
     * Full set loaded for the group; searching never changes it, only the filtered copy below.
     */
    private ArrayList<ValueAddPartner> valueAddPartners = new ArrayList<>();
    /**
     * The same list object is cleared and refilled on every filter, then handed to the adapter
     * again.
     */
    private ArrayList<ValueAddPartner> filteredValueAddPartners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vap_home, container, false);

        // Throws if the fragment is not attached, and the cast assumes the host is MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // initView must run first: the network callback ends in setupValueAddPartner, which reads
        // the search box and the adapter created here.
        initView();
        getVAPInfo();

        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        back_imageButton.setOnClickListener(this);

        content_recyclerView = mainView.findViewById(R.id.home_content_recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        mDividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        content_recyclerView.setLayoutManager(mLayoutManager);
        content_recyclerView.addItemDecoration(mDividerItemDecoration);
        valueAddPartnerAdapter = new ValueAddPartnerAdapter();
        content_recyclerView.setAdapter(valueAddPartnerAdapter);

        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so getItem is only called with a non-negative
                // index.
                if (position >= 0) {
                    ValueAddPartner valueAddPartner = valueAddPartnerAdapter.getItem(position);

                    Intent vapIntent = new Intent(Intent.ACTION_VIEW);
                    vapIntent.setData(Uri.parse(valueAddPartner.getActionUrl()));
                    startActivity(vapIntent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        search_editText = mainView.findViewById(R.id.home_search_editText);
        search_editText.addTextChangedListener(textWatcher);

        // Shows the stored partners right away; search_editText must already be assigned, since
        // its text is read as the filter, and an empty box matches every name.
        setupValueAddPartner();
    }

    /**
     * Only afterTextChanged does any work, re-filtering on each edit with the whole current text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            filterValueAddPartner(editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped while ClickUtil reports a click event still running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        if (view.getId() == R.id.home_back_imageButton) {
            showBackView();
        }
    }

    public void showBackView() {
        // Returns to the home view only when the parent's current item is 1; otherwise the back
        // tap does nothing.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        }
    }

    private void setupValueAddPartner() {
        // Loads the selected group's rows into the manager, whose list is then copied into
        // valueAddPartners.
        ValueAddPartnerManager.loadValueAddPartners(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        valueAddPartners.clear();
        valueAddPartners.addAll(ValueAddPartnerManager.getValueAddPartners());
        filterValueAddPartner(search_editText.getText().toString());
    }

    private void filterValueAddPartner(String filter) {
        filteredValueAddPartners.clear();

        for (ValueAddPartner valueAddPartner:valueAddPartners) {
            // For example, the filter "book" keeps "Bookstore" and "E-Book Club" but not "Cafe";
            // an empty filter keeps every partner because contains("") is true.
            if (valueAddPartner.getName().toLowerCase().contains(filter.toLowerCase())) {
                filteredValueAddPartners.add(valueAddPartner);
            }
        }

        valueAddPartnerAdapter.setData(filteredValueAddPartners);
    }

    private void getVAPInfo(){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());

        // Captured before the request, so the response is stored under the group selected when the
        // request started.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().vapInfo(context, token, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_vap ", "show vap info response " + response);

                StringToJson stringToJson = new StringToJson(response);
                // Deleting first means the group's stored rows are replaced, not merged; if the
                // response holds no partners, the group ends up with none.
                ValueAddPartnerManager.deleteValueAddPartner(myDBHandler, groupID);

                for (ValueAddPartner valueAddPartner:stringToJson.getVAPInfo(groupID)) {
                    ValueAddPartnerManager.addValueAddPartner(myDBHandler, valueAddPartner);
                }

                // Reloads from the database and re-applies the search text, so a search typed
                // during the request is kept.
                setupValueAddPartner();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                // On failure the result is only logged, and the list keeps what the database
                // already held.
                LogManager.ShowLog("bc207_vap ", "show vap info error " + StringToJson.getError(error));
            }
        });
    }
}
