/*
 * Shows a list of lobbies, one text row per lobby with its name. setData swaps the list and
 * redraws, and getItem gives callers the entry at a position. lobbies starts null, so setData must
 * run before the list is drawn, or getItemCount throws NullPointerException.
 */
package com.nornerel.maxim.view.adapter.smarthome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smarthome.Lobby;

import java.util.ArrayList;

public class LobbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Lobby> lobbies;

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every row.
     */
    public void setData(ArrayList<Lobby> lobbies) {
        this.lobbies = lobbies;
        notifyDataSetChanged();
    }

    /**
     * Has no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Lobby getItem(int position){
        return lobbies.get(position);
    }

    //////////////------GET VIEW HOLDER------///////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_lobby_column, viewGroup, false);
        return new LobbyViewHolders(view);
    }

    //////////////------BIND VIEW HOLDER------///////////////////
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        LobbyViewHolders holder = (LobbyViewHolders) baseHolder;
        Lobby lobby = lobbies.get(position);

        holder.name_textView.setText(lobby.getName());
    }

    //////////////------GET ITEM COUNT------///////////////////
    @Override
    public int getItemCount() {
        return lobbies.size();
    }

    //////////////------VIEW HOLDER------///////////////////
    private class LobbyViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;


        LobbyViewHolders(View itemView) {
            super(itemView);

            // Caches the name view once per inflated row.
            name_textView = itemView.findViewById(R.id.item_name_textView);
        }

    }
}
