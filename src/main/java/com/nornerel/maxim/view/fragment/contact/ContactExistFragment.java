/*
 * Shows a searchable list of contacts and lets the user pick one, delegating the search and the
 * choice to the ContactFragment given through setFragment. That fragment must be set before any
 * search or row tap, since both dereference it. A query runs only when the typed text passes email
 * validation. performSearch captures the text, posts filterTask to call findUser, hides the
 * keyboard and shows the spinner. Results come back through setupContact and showEmptyView.
 * selectGroup switches the active group unless it has been left or its tenant is inactive.
 */
package com.nornerel.maxim.view.fragment.contact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.ContactAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionHomeFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class ContactExistFragment extends BaseFragment {

    private MainActivity mainActivity;
    private ContactAdapter contactAdapter;
    private GroupSelectionHomeFragment groupSelectionHomeFragment;
    private ContactFragment fragment;

    private View mainView;
    private EditText search_editText;
    private ImageView search_imageView;
    private RecyclerView contact_recyclerView;
    private ProgressBar loading_progressBar;
    private TextView userNotFound_textView;

    /**
     * The adapter is built with this list. setupContact later replaces the field and also hands
     * the new list to the adapter through setData.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>();

    /**
     * Holds the query captured in performSearch so filterTask reads the text as it was when the
     * search started.
     */
    private String findText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mainView = layoutInflater.inflate(R.layout.fragment_contact_exist, viewGroup, false);

        mainActivity = (MainActivity) getActivity();

        initialView();

        return mainView;
    }

    private void initialView() {
        search_editText = mainView.findViewById(R.id.exist_search_editText);
        search_editText.setOnEditorActionListener(onEditorActionListener);
        search_imageView = mainView.findViewById(R.id.exist_search_imageView);
        search_imageView.setOnClickListener(this);
        contact_recyclerView = mainView.findViewById(R.id.exist_contact_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_grey)));
        contactAdapter = new ContactAdapter(this, userContacts);
        contact_recyclerView.setLayoutManager(mLayoutManager);
        contact_recyclerView.addItemDecoration(dividerItemDecoration);
        contact_recyclerView.setAdapter(contactAdapter);
        contact_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, contact_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions, such as -1, are skipped so getItem is only called with a
                // non-negative index.
                if (position >= 0) fragment.doneSelect(contactAdapter.getItem(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        loading_progressBar = mainView.findViewById(R.id.exist_loading_progressBar);
        userNotFound_textView = mainView.findViewById(R.id.exist_userNotFound_textView);
    }

    public void setFragment(ContactFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the empty message so it never shows beside the spinner. setupContact is what hides the
     * spinner again.
     */
    public void showLoading() {
        loading_progressBar.setVisibility(View.VISIBLE);
        userNotFound_textView.setVisibility(View.GONE);
    }

    /**
     * The Boolean is unboxed here, so a null argument throws a NullPointerException.
     */
    public void showEmptyView(Boolean show) {
        if (show) userNotFound_textView.setVisibility(View.VISIBLE);
        else userNotFound_textView.setVisibility(View.GONE);
    }

    /**
     * Only the spinner is turned off. Whether the empty message shows is left to a separate
     * showEmptyView call.
     */
    public void setupContact(ArrayList<UserContact> userContacts) {
        this.userContacts = userContacts;
        loading_progressBar.setVisibility(View.GONE);
        contactAdapter.setData(userContacts);
    }

    /**
     * An invalid address shows a toast and returns false, and both callers then skip the search.
     */
    private boolean validation() {
        if (!ValidatorUtil.isEmailValid(search_editText.getText().toString())) {
            ToastMaker.showToast(context, context.getString(R.string.contact_invalidEmail_message));
            return false;
        }
        return true;
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (validation()) {
                    performSearch();
                }
            }
            // Returns true for every editor action, not just search, so the event is always
            // consumed.
            return true;
        }
    };

    /**
     * Reads findText when it runs, not when it is posted.
     */
    Runnable filterTask = new Runnable() {
        @Override
        public void run() {
            fragment.findUser(findText);
        }
    };

    private void performSearch() {

        findText = search_editText.getText().toString();
        // A Handler built with no arguments uses the current thread's looper, so findUser runs
        // after this method and showLoading have returned.
        new Handler().post(filterTask);
        search_editText.clearFocus();

        // Hides the soft keyboard that was open for the search field.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(search_editText.getWindowToken(), 0);

        showLoading();
    }

    public void selectGroup(final Group selectedGroup) {
        // A status of 2 or a tenant status of INACTIVE counts as a group already left. The user
        // gets a toast and the active group is not changed.
        if (selectedGroup.getStatus() == 2 || selectedGroup.getTenantStatus().equals("INACTIVE")) {
            ToastMaker.showToast(context, context.getString(R.string.group_left_message));
        } else {
            // The dialog is dismissed before the main activity switches to the group menu.
            fragment.getDialog().dismiss();

            mainActivity.showGroupMenuPage();
            mainActivity.updateGroup(selectedGroup.getID());

            GroupManager.setSelectedGroup(selectedGroup, context);
            refreshGroups();
            // Repeats the menu switch and group update after 300 ms. In total they run twice: once
            // immediately and once after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainActivity.showGroupMenuPage();
                    mainActivity.updateGroup(selectedGroup.getID());
                }
            }, 300);
        }
        // Runs in both branches, so the keyboard is hidden whether or not the group was switched.
        mainActivity.hideSoftKeyboard();
    }

    public void refreshGroups() {
        // Refreshes only when the group selection fragment exists and is currently visible.
        if (groupSelectionHomeFragment != null && groupSelectionHomeFragment.isVisible()) {
            groupSelectionHomeFragment.setupGroup();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops the click while another click event is still marked as running, which prevents
        // double-triggered searches.
        if (ClickUtil.isClickEventRunning()) return;
        if (view.getId() == R.id.exist_search_imageView) checkEmail();
    }

    private void checkEmail() {
        if (validation()) {
            performSearch();
        }
    }
}
