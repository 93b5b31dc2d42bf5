/*
 * Collects the group name on the first page of the three-step group creation flow. The page has no
 * buttons of its own. When its view is created, it binds to the step dots and the cancel and
 * action buttons in the parent fragment's layout. Clicks on those shared buttons go back to the
 * GroupCreateHomeFragment passed to setFragment, so that must be set before any click arrives.
 */
package com.nornerel.maxim.view.fragment.group.GroupCreate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class GroupCreateAddNameFragment extends BaseFragment {

    private View mainView, one_view, two_view, three_view;
    private Button cancel_button, action_button;
    private EditText groupName_editText;
    private GroupCreateHomeFragment fragment;

    public GroupCreateAddNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupcreate_addname, container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        // The step dots and buttons are looked up in the parent's view, so this works only once
        // the parent fragment's view exists and contains these ids.
        one_view = getParentFragment().getView().findViewById(R.id.home_one_view);
        two_view = getParentFragment().getView().findViewById(R.id.home_two_view);
        three_view = getParentFragment().getView().findViewById(R.id.home_three_view);
        cancel_button = getParentFragment().getView().findViewById(R.id.home_cancel_button);
        action_button = getParentFragment().getView().findViewById(R.id.home_action_button);
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
        groupName_editText = mainView.findViewById(R.id.addname_groupName_editText);
    }

    public void setFragment(GroupCreateHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the raw text. Unlike validation, it does not trim surrounding whitespace.
     */
    public String getGroupName() {
        String groupName = groupName_editText.getText().toString();

        return groupName;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_cancel_button:
                fragment.getFragment().showBackView();
                break;

            case R.id.home_action_button:
                fragment.showNextView();
                break;
        }
    }

    /**
     * Highlights the first of the three step dots and relabels the shared action button as next.
     * It also takes back the shared buttons' listeners, because the other pages point the same two
     * buttons at themselves in their own resetView.
     */
    public void resetView() {
        one_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_peach));
        two_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        three_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        action_button.setVisibility(View.VISIBLE);
        action_button.setText(context.getString(R.string.next));
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
    }

    public boolean validation() {
        // Whitespace-only input counts as empty, so "   " trims to length 0. That shows the
        // invalid-name toast and returns false, and showNextView stays on this page.
        if (groupName_editText.getText().toString().trim().length() == 0) {
            ToastMaker.showToast(context, context.getString(R.string.group_invalidGroupName_message));

            return false;
        }

        return true;
    }
}
