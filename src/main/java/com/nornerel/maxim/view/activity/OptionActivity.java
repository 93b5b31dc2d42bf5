/*
 * Shows a list of Option items supplied by the caller and returns the tapped one as the activity
 * result. onCreate wires the toolbar back button and a vertical list, then reads a type string and
 * an option list from the launching Intent. The type string chooses the toolbar title. A tap sends
 * the same type back with the chosen Option under "option_extra" and closes the screen.
 */
package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Option;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.OptionAdapter;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class OptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from "option_type_extra" and sent back unchanged with the choice, so the caller can
     * tell which kind of list the answer belongs to.
     */
    private String type;
    /**
     * Backing list handed to the adapter; setupOptions refills this same instance instead of
     * replacing it.
     */
    private ArrayList<Option> options = new ArrayList<>();

    // toolbar
    private ImageButton back_imageButton;
    private TextView title_textView;

    // content
    private RecyclerView content_recyclerView;
    private OptionAdapter optionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        initView();
    }

    private void initView() {
        back_imageButton = findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        title_textView = findViewById(R.id.toolbar_title_textView);

        content_recyclerView = findViewById(R.id.option_content_recyclerView);
        content_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        content_recyclerView.setLayoutManager(layoutManager);
        optionAdapter = new OptionAdapter();
        content_recyclerView.setAdapter(optionAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a non-negative position is used to index the adapter; a negative one is
                // ignored and the screen stays open.
                if(position >= 0) {
                    Option option = optionAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("option_type_extra", type);
                    intent.putExtra("option_extra", option);
                    // The result must be set before finish() for the caller's onActivityResult to
                    // receive RESULT_OK with these extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        if(getIntent() != null) {
            type = getIntent().getStringExtra("option_type_extra");
            // Unchecked cast: the caller must put an ArrayList<Option> under "option_list_extra",
            // and a missing list makes setupOptions fail on addAll(null).
            ArrayList<Option> optionList = (ArrayList<Option>) getIntent().getSerializableExtra("option_list_extra");

            // Switching on a String requires a non-null type; any value other than the three cases
            // leaves the title as the layout set it.
            switch (type) {
                case "location" : {
                    title_textView.setText(getString(R.string.defect_location));
                    break;
                }
                case "defect" : {
                    title_textView.setText(getString(R.string.defect_defect));
                    break;
                }
                case "sub_defect" : {
                    title_textView.setText(getString(R.string.defect_sub_defect));
                    break;
                }
            }
            setupOptions(optionList);
        }

    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil.isClickEventRunning() returns true.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_back_imageButton : {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Clearing first means a second call replaces the list rather than appending to it, e.g. 3
     * then 5 options leaves 5, not 8.
     */
    private void setupOptions(ArrayList<Option> optionList) {
        options.clear();
        options.addAll(optionList);
        optionAdapter.setData(options);
    }
}
