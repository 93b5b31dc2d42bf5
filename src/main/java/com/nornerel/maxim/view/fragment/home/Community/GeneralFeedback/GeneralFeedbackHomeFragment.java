/*
 * Loads the feedback categories for the selected group from the server, sorts them ascending by
 * getSort(), and lists them. A tapped category opens a GeneralFeedbackFormFragment. The owning
 * CommunityFragment, set through setFragment, acts as a pager: item 1 shows this list and item 2
 * shows the form installed through changeThirdFragment. showFormView moves forward to item 2, and
 * showBackView moves from item 2 to item 1 or from item 1 to the community home. The form calls
 * getFragment().showBackView() to return here, and that call closes the form's bottom sheet first
 * if it is open.
 */
package com.nornerel.maxim.view.fragment.home.Community.GeneralFeedback;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.GeneralFeedback;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.GeneralFeedbackAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class GeneralFeedbackHomeFragment extends BaseFragment {
    private View mainView;
    private CommunityFragment fragment;
    private GeneralFeedbackFormFragment generalFeedbackFormFragment;
    private MainActivity mainActivity;
    private ImageButton back_imageButton;
    private RecyclerView content_recyclerView;
    private ProgressBar loading_progressBar;
    /**
     * Filled from the category request. Each response replaces earlier items.
     */
    private ArrayList<GeneralFeedback> generalFeedbacks = new ArrayList<>();
    private GeneralFeedbackAdapter generalFeedbackAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_generalfeedback_home,
                container, false);
        mainActivity = (MainActivity) getActivity();
        initialView();
        // The request is started only after initialView, because its callbacks use the progress
        // bar and the adapter created there.
        getGeneralFeedbackCategory();
        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView
                .findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        loading_progressBar = mainView.findViewById(R.id.home_loading_progressBar);
        content_recyclerView = mainView.findViewById(R.id.home_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects
                .requireNonNull(ContextCompat.getDrawable(context,
                        R.drawable.style_divider_lightgrey)));
        content_recyclerView.setLayoutManager(linearLayoutManager);
        content_recyclerView.addItemDecoration(dividerItemDecoration);
        generalFeedbackAdapter = new GeneralFeedbackAdapter();
        content_recyclerView.setAdapter(generalFeedbackAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                context, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    GeneralFeedback generalFeedback = generalFeedbackAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The form reads the category under this same key in its onCreateView.
                    bundle.putSerializable("generalfeedback_feedback_extra", generalFeedback);
                    showFormView(bundle);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isClickEventRunning())
            return;
        if (view.getId() == R.id.toolbar_back_imageButton) {
            fragment.showBackView();
        }
    }

    public void showFormView(Bundle bundle) {
        // Deleting the temp image means each new form starts without a file left over from an
        // earlier form.
        SaveFileUtil.deletePicFile("temp_image_feedback", context);
        // A fresh form is created on every tap. The field keeps only the latest one, for
        // showBackView to inspect.
        generalFeedbackFormFragment = new GeneralFeedbackFormFragment();
        generalFeedbackFormFragment.setFragment(this);
        generalFeedbackFormFragment.setArguments(bundle);
        fragment.changeThirdFragment(generalFeedbackFormFragment);
        // The bottom bar is hidden and the pager moves to item 2 200 ms after the form is
        // installed, on the looper of the thread that called showFormView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        }, 200L);
    }

    /**
     * Any current item other than 1 or 2 makes back do nothing.
     */
    public void showBackView() {
        if (fragment.getCurrentItem() == 1)
            fragment.showHomeView();
        else if (fragment.getCurrentItem() == 2) {
            // When the form is visible with its sheet open, back only collapses the sheet and the
            // pager stays on item 2. Otherwise the bottom bar returns and the pager goes back to
            // item 1.
            if (generalFeedbackFormFragment != null && generalFeedbackFormFragment.isVisible() && generalFeedbackFormFragment.isBottomSheetShowing())
                generalFeedbackFormFragment.setBottomSheetBehavior();
            else {
                mainActivity.showBottomBar(true);
                fragment.setCurrentItem(1);
            }
        }
    }

    private void getGeneralFeedbackCategory() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().generalFeedbackCategory(context, token, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                loading_progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_generalfeedback ", "show general feedback category response " + response);
                loading_progressBar.setVisibility(View.GONE);
                StringToJson stringToJson = new StringToJson(response);
                // The existing items are cleared before the new ones are added, so a repeated
                // request never duplicates entries.
                generalFeedbacks.clear();
                generalFeedbacks.addAll(stringToJson.getGeneralFeedback());
                Collections.sort(generalFeedbacks, new Comparator<GeneralFeedback>() {
                    @Override
                    public int compare(GeneralFeedback generalFeedback, GeneralFeedback generalFeedback1) {
                        // The subtraction gives ascending order: sort values 3, 1, 2 come out as
                        // 1, 2, 3. Collections.sort is stable, so categories with equal sort
                        // values keep the server's order.
                        return generalFeedback.getSort() - generalFeedback1.getSort();
                    }
                });
                generalFeedbackAdapter.setData(generalFeedbacks);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                loading_progressBar.setVisibility(View.GONE);
                LogManager.ShowLog("bc207_generalfeedback ", "show general feedback category error " + StringToJson.getError(error));
                // On error the progress bar is hidden and a toast shows the error. The list keeps
                // whatever it held before.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

}
