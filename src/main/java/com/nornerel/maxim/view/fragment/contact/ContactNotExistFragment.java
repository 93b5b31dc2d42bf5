/*
 * Lists contacts handed in by the parent dialog, filters them locally by a search term, and
 * reports a tapped contact back to the parent. setupContact stores the full list and shows it,
 * performSearch shows a filtered subset of that stored list, and a tap passes the adapter's item
 * to ContactFragment.doneSelect. setFragment must be called before a row is tapped.
 */
package com.nornerel.maxim.view.fragment.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.view.adapter.nornerel.ContactAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class ContactNotExistFragment extends BaseFragment {
    private View mainView;
    private EditText search_editText;
    private RecyclerView contact_recyclerView;
    private TextView userNotFound_textView;
    /**
     * Holds the full unfiltered list. Each search filters from this list, while the adapter may
     * show only a subset.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>();
    private ContactAdapter contactAdapter;

    private ProgressBar loading_ProgressBar;

    private ContactFragment fragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_notexist, container, false);

        initialView();
        return mainView;
    }


    /**
     * The recycler view shows the list with a grey divider, and a tap forwards the contact to the
     * parent dialog.
     */
    private void initialView() {
        search_editText = mainView.findViewById(R.id.notexist_search_editText);
        search_editText.setOnEditorActionListener(onEditorActionListener);

        loading_ProgressBar = mainView.findViewById(R.id.notexist_loading_progressBar);
        userNotFound_textView = mainView.findViewById(R.id.notexist_userNotFound_textView);
        contact_recyclerView = mainView.findViewById(R.id.notexist_contact_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_grey)));
        contact_recyclerView.setLayoutManager(linearLayoutManager);
        contact_recyclerView.addItemDecoration(divider);
        contactAdapter = new ContactAdapter(this, userContacts);
        contact_recyclerView.setAdapter(contactAdapter);

        contact_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, contact_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
//                error position of -1
                if (position >= 0) {
                    UserContact userContact = contactAdapter.getItem(position);

                    fragment.doneSelect(userContact);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action runs the filter and consumes the event. Other
            // actions return false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(search_editText, search_editText.getText().toString());
                return true;
            }
            return false;
        }
    };

    /**
     * Compares the lowercased query with the lowercased name and with the phone and email as
     * stored. An empty query matches every contact, because contains("") is true, which restores
     * the full list.
     */
    private void performSearch(EditText editText, String query) {
        ArrayList<UserContact> userContacts = new ArrayList<>();
        for (UserContact userContact : this.userContacts) {
            if (userContact.getName().toLowerCase().contains(query.toLowerCase())
                    || userContact.getPhone().contains(query.toLowerCase())
                    || userContact.getEmail().contains(query.toLowerCase())
            ) {
                userContacts.add(userContact);
            }
        }
        contactAdapter.setData(userContacts);

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard once results are shown.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setFragment(ContactFragment f) {
        this.fragment = f;
    }

    /**
     * Shows the not-found text when true and removes it from layout when false.
     */
    public void showEmptyView(Boolean bool) {
        if (bool) userNotFound_textView.setVisibility(View.VISIBLE);
        else userNotFound_textView.setVisibility(View.GONE);
    }

    /**
     * Replaces the stored search source with the given list and hides the loading indicator. The
     * view must already be created, because the progress bar and adapter are set up in
     * initialView.
     */
    public void setupContact(ArrayList<UserContact> contacts) {
        userContacts = contacts;

        loading_ProgressBar.setVisibility(View.GONE);

        contactAdapter.setData(contacts);
    }
}
