/*
 * Lists the lights of the selected smart home panel for one area and sends all-on and all-off
 * presses to the parent SmartHomeHomeFragment. It also shows a short increase or decrease banner
 * on request. setFragment must be called before onCreateView, because initialView reads the panel
 * from the parent and passes the parent to LightAdapter. setupLight loads an area's lights from
 * the local database and, for each light, calls the parent's setLightDimValueNormal.
 * showActivateStatus reveals the banner and schedules it to hide through one Handler kept across
 * calls.
 */
package com.nornerel.maxim.view.fragment.home.Community.SmartHome;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.smarthome.LightManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smarthome.LightAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class SmartHomeLightControlFragment extends BaseFragment
{
    private View mainView;
    private SmartHomeHomeFragment fragment;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private LinearLayout activate_linearLayout;
    private ImageView activate_imageView;
    private TextView activate_textView;
    private TextView panel_textView;

    private ImageButton back_imageButton, allOn_imageButton, allOff_imageButton, help_imageButton;
    private RecyclerView light_recyclerView;
    private LightAdapter lightAdapter;

    /**
     * Cleared and refilled in place on each setupLight call, then handed to the adapter.
     */
    private ArrayList<Light> lights = new ArrayList<>();

    /**
     * Created on the first showActivateStatus call and reused after that, so each later call can
     * cancel the hide still pending.
     */
    private Handler activateHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_smarthome_light, container, false);

        mainActivity = Objects.requireNonNull((MainActivity) getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();

        return mainView;
    }
    public void setFragment(SmartHomeHomeFragment fragment)
    {
        this.fragment = fragment;
    }
    private void initialView()
    {
        back_imageButton = mainView.findViewById(R.id.light_back_imageButton);
        allOn_imageButton = mainView.findViewById(R.id.light_allOn_imageButton);
        allOff_imageButton = mainView.findViewById(R.id.light_allOff_imageButton);
        help_imageButton = mainView.findViewById(R.id.light_help_imageButton);

        back_imageButton.setOnClickListener(this);
        // The help button shares the touch listener but has no case on release, so pressing it
        // only dims the button and plays the sound.
        allOn_imageButton.setOnTouchListener(this);
        allOff_imageButton.setOnTouchListener(this);
        help_imageButton.setOnTouchListener(this);

        activate_linearLayout = mainView.findViewById(R.id.light_activate_linearLayout);
        // The banner stays hidden until showActivateStatus makes it visible.
        activate_linearLayout.setVisibility(View.GONE);
        activate_imageView = mainView.findViewById(R.id.light_activate_imageView);
        activate_textView = mainView.findViewById(R.id.light_activate_textView);

        panel_textView = mainView.findViewById(R.id.light_panel_textView);

        // When no panel is selected, the label keeps its layout text.
        if (fragment.getSelectedSmartHomePanel() != null)
        {
            panel_textView.setText(context.getString(R.string.light_panel, fragment.getSelectedSmartHomePanel().getControllerID()));
        }

        light_recyclerView = mainView.findViewById(R.id.light_light_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        light_recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerGradientDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerGradientDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_white)));
        light_recyclerView.addItemDecoration(dividerGradientDecoration);

        lightAdapter = new LightAdapter(context, fragment, this);
        light_recyclerView.setAdapter(lightAdapter);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        view.performClick();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The button is dimmed to half opacity while pressed.
                view.setAlpha(0.5f);

                break;

            case MotionEvent.ACTION_UP:
                // Opacity is restored on release, then a sound plays and only the all-on or
                // all-off button sends a command.
                view.setAlpha(1.0f);
                BaseActivity.soundEffect(context, 1);

                switch (view.getId())
                {
                    case R.id.light_allOn_imageButton:
                        fragment.lightTurnOnAll();

                        break;

                    case R.id.light_allOff_imageButton:
                        fragment.lightTurnOffAll();

                        break;

                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only restores the opacity and sends no command.
                view.setAlpha(1.0f);

                break;
        }

        // Returning false does not consume the event, so the button's own touch handling also
        // processes it.
        return false;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.light_back_imageButton:
                fragment.getFragment().showBackView();

                break;
        }
    }

    public void setupLight(String areaID)
    {
        lights.clear();
        lights.addAll(LightManager.getLights(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),
                fragment.getSelectedSmartHomePanel().getPanelID(), areaID));
        lightAdapter.setData(lights);

        // Each loaded light's ID is passed to the parent, so an area with no lights leads to no
        // calls.
        for (Light light : lights)
        {
            fragment.setLightDimValueNormal(light.getLightID());
        }
    }
    public void showActivateStatus(String button)
    {
        activate_linearLayout.setVisibility(View.VISIBLE);
        // The increase icon is set before the switch, so a button string other than "increase" or
        // "decrease" still shows the banner with this icon, leaving the text and margins from the
        // previous call.
        activate_imageView.setImageResource(R.drawable.image_increase);

        switch (button)
        {
            case "increase":
                activate_textView.setText(R.string.light_increase);

                // A margin of 20 dp on every side, converted by AdjustUtil.dpConverter, which the
                // decrease case widens to 28 dp.
                AdjustUtil.setMargins(activate_imageView,
                        AdjustUtil.dpConverter(context, 20),
                        AdjustUtil.dpConverter(context, 20),
                        AdjustUtil.dpConverter(context, 20),
                        AdjustUtil.dpConverter(context, 20));

                activate_imageView.setImageResource(R.drawable.image_increase);

                break;

            case "decrease":
                activate_textView.setText(R.string.light_decrease);

                // Wider margins than the increase case (28 dp against 20 dp) draw the decrease
                // icon smaller in the same area.
                AdjustUtil.setMargins(activate_imageView,
                        AdjustUtil.dpConverter(context, 28),
                        AdjustUtil.dpConverter(context, 28),
                        AdjustUtil.dpConverter(context, 28),
                        AdjustUtil.dpConverter(context, 28));

                activate_imageView.setImageResource(R.drawable.image_decrease);

                break;
        }
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. Each call drops the hide still pending from an earlier
        // call, so the banner stays for 300 ms after the latest call.
        if (activateHandler == null)
        {
            activateHandler = new Handler();
        }
        // With a null token this removes every pending callback and message on this handler.
        activateHandler.removeCallbacksAndMessages(null);
        activateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                activate_linearLayout.setVisibility(View.GONE);
            }
        }, 300);
    }
}
