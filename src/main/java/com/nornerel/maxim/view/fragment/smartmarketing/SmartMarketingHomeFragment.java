/*
 * Builds the section's home page: a slider sized from a 16:9 ratio with a dot indicator, above a
 * vertical list of blocks. initialView first fills both from the local database through setupHome,
 * and getHome then requests fresh data. On success it rewrites the stored configs, sliders and
 * blocks and calls setupHome again. Block taps go to the parent set through setFragment, which
 * must be called before the first tap. A CALCULATOR_ENABLE config appends an extra tools block.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.entity.smartmarketing.Config;
import com.nornerel.maxim.entity.smartmarketing.Slider;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.smartmarketing.BlockManager;
import com.nornerel.maxim.manager.smartmarketing.ConfigManager;
import com.nornerel.maxim.manager.smartmarketing.SliderManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.BlockAdapter;
import com.nornerel.maxim.view.adapter.smartmarketing.SliderAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class SmartMarketingHomeFragment extends BaseFragment {
    private View mainView;
    private SmartMarketingFragment fragment;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private RelativeLayout slider_relativeLayout;
    private ViewPager slider_viewPager;
    private RecyclerView block_recyclerView;
    private SliderAdapter sliderAdapter;
    private BlockAdapter blockAdapter;
    private TabLayout dot_tabLayout;

    /**
     * Reused lists: setupHome clears and refills them on each call before handing them to the
     * adapters.
     */
    private ArrayList<Config> configs = new ArrayList<Config>();
    private ArrayList<Slider> sliders = new ArrayList<Slider>();
    private ArrayList<Block> blocks = new ArrayList<Block>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_home, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();
        getHome();

        return mainView;
    }

    private void initialView() {
        slider_relativeLayout = mainView.findViewById(R.id.home_slider_relativeLayout);
        slider_relativeLayout.getLayoutParams().height = AdjustUtil.getHeightByRatio(mainActivity, 16, 9);

        slider_viewPager = mainView.findViewById(R.id.home_slider_viewPager);
        sliderAdapter = new SliderAdapter(mainActivity);
        slider_viewPager.setAdapter(sliderAdapter);

        dot_tabLayout = mainView.findViewById(R.id.home_dot_tabLayout);
        // With autoRefresh set to true, the dot tabs are rebuilt whenever the slider adapter's
        // content changes, so the dot count follows each setData call.
        dot_tabLayout.setupWithViewPager(slider_viewPager, true);

        block_recyclerView = mainView.findViewById(R.id.home_block_recyclerView);
        block_recyclerView.setHasFixedSize(true);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        block_recyclerView.setLayoutManager(gridLayoutManager);
        blockAdapter = new BlockAdapter(mainActivity);
        block_recyclerView.setAdapter(blockAdapter);
        block_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, block_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so only taps on an actual list item are routed.
                if (position >= 0) {
                    Block block = blockAdapter.getItem(position);

                    // Type 0 opens the calculator and types 1 and 2 open the advertisement view
                    // for the tapped block. Any other type does nothing.
                    switch (block.getType()) {
                        case 0:
                            fragment.showCalculatorView();
                            break;
                        case 1:
                        case 2:
                            fragment.showAdvertisementView(block);
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Shows cached database content right away, before getHome's network response arrives.
        setupHome();
    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads each manager from the database and rebuilds the adapters. The calculator flag
     * becomes true if any config has the key CALCULATOR_ENABLE and the exact value "Y". Once set,
     * a later duplicate key with a different value does not clear it, and "y" does not enable it.
     */
    private void setupHome() {
        ConfigManager.loadConfigs(myDBHandler);
        configs.clear();
        configs.addAll(ConfigManager.getConfigs());

        boolean isCalculatorEnable = false;
        for (Config config : configs) {
            switch (config.getKey()) {
                case "CALCULATOR_ENABLE":
                    if (config.getValue().equals("Y"))
                        isCalculatorEnable = true;
                    break;
            }
        }

        SliderManager.loadSliders(myDBHandler);
        sliders.clear();
        sliders.addAll(SliderManager.getSliders());
        Collections.sort(sliders, new Comparator<Slider>() {
            @Override
            public int compare(Slider o1, Slider o2) {
                // Sorts by ascending sequence. For example, sequences 3 and 1 give 2, which is
                // positive, so the slider with sequence 1 comes first. Collections.sort is stable,
                // so equal sequences keep their load order.
                return o1.getSequence() - o2.getSequence();
            }
        });
        sliderAdapter.setData(sliders);

        BlockManager.loadBlocks(myDBHandler);
        blocks.clear();
        blocks.addAll(BlockManager.getBlocks());
        Collections.sort(blocks, new Comparator<Block>() {
            @Override
            public int compare(Block o1, Block o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });

        // A type-0 block opens the calculator tools
        if (isCalculatorEnable) {
            // The block is added after sorting, so it always ends up last whatever its sequence
            // value.
            Block block = new Block(0, context.getString(R.string.sm_tools), "ENABLE", 0, 0, "");
            blocks.add(block);
        }

        blockAdapter.setData(blocks);
    }

    /**
     * On success, each of configs, sliders and blocks is handled in turn: delete all stored rows,
     * insert every row from the response, then reload. setupHome then rebinds the views. An empty
     * array in the response clears that kind. Errors are only logged, and the cached content stays
     * on screen.
     */
    private void getHome() {
        RequestApi.getInstance().smartMarketingHome(context, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_smartmarketing ", "show home response " + response);

                StringToJson stringToJson = new StringToJson(response);

                ConfigManager.deleteConfig(myDBHandler);
                for (Config config : stringToJson.getConfig()) {
                    ConfigManager.addConfig(myDBHandler, config);
                }
                ConfigManager.loadConfigs(myDBHandler);

                SliderManager.deleteSlider(myDBHandler);
                for (Slider slider : stringToJson.getSlider()) {
                    SliderManager.addSlider(myDBHandler, slider);
                }
                SliderManager.loadSliders(myDBHandler);

                BlockManager.deleteBlock(myDBHandler);
                for (Block block : stringToJson.getBlock()) {
                    BlockManager.addBlock(myDBHandler, block);
                }
                BlockManager.loadBlocks(myDBHandler);

                setupHome();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_smartmarketing ", "show home error " + StringToJson.getError(error));
            }
        });
    }
}
