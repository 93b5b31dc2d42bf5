/*
 * Shows contacts as a single-line list of their descriptions. setData replaces the backing list
 * and redraws everything, and getItem returns the contact at a position so a caller can act on a
 * tapped row.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Contact;

import java.util.ArrayList;

public class LibraryContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty until setData is called, which gives a row count of zero.
     */
    private ArrayList<Contact> contacts;

    private class ContactViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        ContactViewHolders(@NonNull View view) {
            super(view);
            this.title_textView = view.findViewById(R.id.item_title_textView);
        }
    }

    public LibraryContactAdapter() {
        this.contacts = new ArrayList<>();
    }

    public void setData(ArrayList<Contact> contacts) {
        // The caller's list is kept by reference, not copied.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public Contact getItem(int position) {
        // A position outside 0 to size minus one makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return this.contacts.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new ContactViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_librarycontact_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactViewHolders contactViewHolders = (ContactViewHolders) holder;
        Contact contact = this.contacts.get(position);
        contactViewHolders.title_textView.setText(contact.getContactDescription());
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
}
