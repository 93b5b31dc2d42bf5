/*
 * Lets the user pick a landline prefix from a bundled list. It reads landline_prefix.json from
 * assets, turns each array element into a LandlinePrefix with Gson, and gives the list to the
 * adapter. Tapping a row returns that item under "landline_prefix_extra" with RESULT_OK.
 * initialView must run before loading, because the loader pushes its data into the adapter created
 * there. The toolbar back button goes through onBackPressed, so the caller gets the default
 * cancelled result.
 */
package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.LandlinePrefix;
import com.nornerel.maxim.util.AssetUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.LandlinePrefixAdapter;
import com.nornerel.maxim.view.mediator.DividerDecoration;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LandlinePrefixActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView landlinePrefix_recyclerView;
    private ImageButton back_imageButton;

    private LandlinePrefixAdapter landlinePrefixAdapter;
    private ArrayList<LandlinePrefix> landlinePrefixes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline_prefix);

        initialView();
        // The method name says mobile, but it loads the landline asset.
        getMobilePrefixList();
    }

    private void initialView() {
        landlinePrefix_recyclerView = findViewById(R.id.landline_areaPrefix_recyclerView);
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        landlinePrefix_recyclerView .setLayoutManager(layoutManager);

        landlinePrefixAdapter = new LandlinePrefixAdapter(this);
        landlinePrefix_recyclerView.setAdapter(landlinePrefixAdapter);

        landlinePrefix_recyclerView.addItemDecoration(new DividerDecoration(this));

        landlinePrefix_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, landlinePrefix_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so only a touch that maps to a real row ends the
                // screen.
                if (position >= 0) {
                    Intent intent = new Intent();
                    // The item travels as an intent extra, so LandlinePrefix must be a type that
                    // putExtra accepts.
                    intent.putExtra("landline_prefix_extra", landlinePrefixAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));
    }

    private void getMobilePrefixList() {
        // Clearing first means a repeated load replaces the list instead of appending to it.
        landlinePrefixes.clear();
        try {
            String jsonString = AssetUtil.getAssetJson("landline_prefix.json", this);
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString(i) returns each array element as JSON text, which Gson then parses
                // into one LandlinePrefix.
                LandlinePrefix landlinePrefix = new Gson().fromJson(jsonArray.getString(i), LandlinePrefix.class);
                landlinePrefixes.add(landlinePrefix);
            }
            // The adapter receives data only after every element has parsed.
            landlinePrefixAdapter.setData(landlinePrefixes);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        // Only the toolbar back button is handled; it follows the same path as the system back
        // key.
        if (v.getId() == R.id.toolbar_back_imageButton)
            onBackPressed();
    }
}
