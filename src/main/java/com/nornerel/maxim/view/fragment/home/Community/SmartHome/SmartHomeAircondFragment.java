/*
 * Lists the aircond units of the selected smart home panel for one area, loaded from the local
 * database, and forwards on and off presses to the parent SmartHomeHomeFragment. setFragment must
 * be called before onCreateView, because initialView reads the panel from the parent and passes
 * the parent to AircondAdapter. setupAircond stores the area and loads its units, and
 * refreshAircond reloads for the stored area. updateAircondStatus writes the parent's selected
 * aircond to the database and then reloads, so the list shows the saved state.
 */
package com.nornerel.maxim.view.fragment.home.Community.SmartHome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.smarthome.AircondManager;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smarthome.AircondAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class SmartHomeAircondFragment extends BaseFragment
{
    private View mainView;
    private SmartHomeHomeFragment fragment;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private TextView panel_textView;
    private ImageButton back_imageButton, on_imageButton, off_imageButton;

    private RecyclerView aircond_recyclerView;
    private AircondAdapter aircondAdapter;

    /**
     * Cleared and refilled in place on each load, then handed to the adapter through setData.
     */
    private ArrayList<Aircond> airconds = new ArrayList<>();
    /**
     * Set only by setupAircond; until then it is null, and refreshAircond queries with that null
     * area.
     */
    private String selectedAreaID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_smarthome_aircond, container, false);

        mainActivity = Objects.requireNonNull((MainActivity) getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();

        return mainView;
    }
    public void initialView()
    {
        panel_textView = mainView.findViewById(R.id.aircond_panel_textView);

        // When no panel is selected, the label keeps its layout text.
        if (fragment.getSelectedSmartHomePanel() != null)
        {
            panel_textView.setText(context.getString(R.string.aircond_panel, fragment.getSelectedSmartHomePanel().getControllerID()));
        }

        back_imageButton = mainView.findViewById(R.id.aircond_back_imageButton);
        on_imageButton = mainView.findViewById(R.id.aircond_on_imageButton);
        off_imageButton = mainView.findViewById(R.id.aircond_off_imageButton);

        back_imageButton.setOnClickListener(this);
        // On and off use a touch listener to give press feedback, while back uses a plain click
        // listener.
        on_imageButton.setOnTouchListener(this);
        off_imageButton.setOnTouchListener(this);

        aircond_recyclerView = mainView.findViewById(R.id.aircond_aircond_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        aircond_recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerGradientDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerGradientDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_white)));
        aircond_recyclerView.addItemDecoration(dividerGradientDecoration);

        aircondAdapter = new AircondAdapter(context, fragment, this);
        aircond_recyclerView.setAdapter(aircondAdapter);
    }
    public void setFragment(SmartHomeHomeFragment fragment)
    {
        this.fragment = fragment;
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
                // Opacity is restored on release, then a sound plays and the command for the
                // released button is sent to the parent.
                view.setAlpha(1.0f);
                BaseActivity.soundEffect(context, 1);

                switch (view.getId())
                {
                    case R.id.aircond_on_imageButton:
                        fragment.aircondOn();

                        break;

                    case R.id.aircond_off_imageButton:
                        fragment.aircondOff();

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
            case R.id.aircond_back_imageButton:
                fragment.getFragment().showBackView();

                break;
        }
    }

    public void updateAircondStatus()
    {
        Aircond aircond = fragment.getSelectedAircond();
        // The update is saved before the reload so the refreshed list reads the new state back
        // from the database.
        AircondManager.updateAircond(myDBHandler, aircond);
        refreshAircond();
    }
    public void setupAircond(String areaID)
    {
        // Kept so later refreshAircond calls reload the same area.
        selectedAreaID = areaID;

        airconds.clear();
        airconds.addAll(AircondManager.getFilteredAirconds(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),
                fragment.getSelectedSmartHomePanel().getPanelID(), areaID));
        aircondAdapter.setData(airconds);
    }
    public void refreshAircond()
    {
        airconds.clear();
        airconds.addAll(AircondManager.getFilteredAirconds(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),
                fragment.getSelectedSmartHomePanel().getPanelID(), selectedAreaID));
        aircondAdapter.setData(airconds);
    }
}
