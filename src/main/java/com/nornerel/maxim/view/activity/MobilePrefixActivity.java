/*
 * Lets the user pick a mobile prefix. It parses the mobile_prefix.json asset into MobilePrefix
 * objects, shows them in a divided list, and returns the tapped one under "mobile_prefix_extra"
 * with RESULT_OK. The adapter is built in initialView before getMobilePrefixList fills it, so the
 * two calls must stay in that order. Leaving through the toolbar back button gives the caller the
 * default cancelled result.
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
import com.nornerel.maxim.entity.nornerel.MobilePrefix;
import com.nornerel.maxim.util.AssetUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.MobilePrefixAdapter;
import com.nornerel.maxim.view.mediator.DividerDecoration;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MobilePrefixActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mobilePrefix_recyclerView;
    private ImageButton back_imageButton;

    private MobilePrefixAdapter mobilePrefixAdapter;
    /**
     * Filled only by getMobilePrefixList; the adapter receives this same list object.
     */
    private ArrayList<MobilePrefix> mobilePrefixes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prefix);

        initialView();
        getMobilePrefixList();
    }

    private void initialView() {
        mobilePrefix_recyclerView = findViewById(R.id.mobile_mobilePrefix_recyclerView);
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mobilePrefix_recyclerView .setLayoutManager(layoutManager);

        mobilePrefixAdapter = new MobilePrefixAdapter(this);
        mobilePrefix_recyclerView.setAdapter(mobilePrefixAdapter);

        mobilePrefix_recyclerView.addItemDecoration(new DividerDecoration(this));

        mobilePrefix_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mobilePrefix_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position means no row was hit, and the screen stays open.
                if (position >= 0) {
                    Intent intent = new Intent();
                    // Putting the item in an extra requires MobilePrefix to be a type that
                    // putExtra accepts.
                    intent.putExtra("mobile_prefix_extra", mobilePrefixAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));
    }

    private void getMobilePrefixList() {
        // Clearing first keeps a repeated load from duplicating entries.
        mobilePrefixes.clear();
        try {
            String jsonString = AssetUtil.getAssetJson("mobile_prefix.json", this);
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read back as JSON text and parsed with a new Gson instance, so
                // element i becomes list entry i.
                MobilePrefix mobilePrefix = new Gson().fromJson(jsonArray.getString(i), MobilePrefix.class);
                mobilePrefixes.add(mobilePrefix);
            }
            // The adapter is updated only when the whole array parsed successfully.
            mobilePrefixAdapter.setData(mobilePrefixes);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        // The back arrow uses onBackPressed, so it behaves the same as the system back key.
        if (v.getId() == R.id.toolbar_back_imageButton)
            onBackPressed();
    }
}
