/*
 * Lists the attachments passed in by the parent ConstructionHomeFragment and opens the viewer for
 * the one tapped. onCreateView builds the list in initView, then copies the ArrayList stored under
 * "construction_attachment_extra" in the arguments into the adapter; without arguments the list
 * stays empty. A tap sends the single chosen Attachment under that same key to the parent's
 * showViewerView. The back button calls the parent's showBackView, so setFragment must be called
 * before either.
 */
package com.nornerel.maxim.view.fragment.home.Community.Construction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.ConstructionAttachmentAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;

public class ConstructionAttachmentFragment extends BaseFragment {
    private View mainView;
    private ConstructionHomeFragment fragment;
    private ConstructionAttachmentAdapter constructionAttachmentAdapter;

    private ArrayList<Attachment> attachments = new ArrayList<>();

    private TextView title_textView;
    private ImageButton back_imageButton;
    private RecyclerView content_recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_construction_attachment, container, false);

        // initView must come first, since it creates the adapter that the arguments are loaded
        // into.
        initView();

        if(getArguments() != null){
            attachments.clear();
            // Cleared and then refilled, so the adapter receives exactly the passed list.
            attachments.addAll((ArrayList<Attachment>) getArguments().getSerializable("construction_attachment_extra"));

            constructionAttachmentAdapter.setData(attachments);
        }

        return mainView;
    }

    private void initView(){
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.construction_attachments));
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        content_recyclerView = mainView.findViewById(R.id.attachment_content_recyclerView);
        // Rows are stacked in a single vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(layoutManager);
        constructionAttachmentAdapter = new ConstructionAttachmentAdapter(context);
        content_recyclerView.setAdapter(constructionAttachmentAdapter);
        content_recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, content_recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are ignored rather than passed to getItem.
                        if (position >= 0) {
                            Attachment attachment = constructionAttachmentAdapter.getItem(position);

                            Bundle bundle = new Bundle();
                            // This is the same key as the incoming list, but here it carries one
                            // Attachment, not a list.
                            bundle.putSerializable("construction_attachment_extra", attachment);

                            fragment.showViewerView(bundle);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    public void setFragment(ConstructionHomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Ignored while ClickUtil reports a click event already running.
        if(ClickUtil.isClickEventRunning()) return;

        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }
}
