/*
 * Drives the smart-home home screen. It loads the selected group's panels into a horizontal list
 * and shows which device functions (lighting, air conditioning) the chosen panel has. Once a
 * function is tapped, it lists the distinct areas holding such devices as image tiles, and
 * touching a tile opens a light or air-conditioner page in the parent CommunityFragment's third
 * pager slot. Each command checks MainActivity's direct mode: SmartHomeFacade either talks to the
 * panel on the calling thread or, through an AsyncTask, sends the request to the remote server
 * with the panel's controller ID, unit ID, token and salt. Panel, light, aircond, function and
 * per-light dim steps are shared through fields, so setFragment and the selection setters must run
 * before the views use them.
 */
package com.nornerel.maxim.view.fragment.home.Community.SmartHome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.entity.smarthome.Area;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.manager.nornerel.DesignManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.manager.smarthome.AircondManager;
import com.nornerel.maxim.manager.smarthome.AreaManager;
import com.nornerel.maxim.manager.smarthome.LightManager;
import com.nornerel.maxim.manager.smarthome.PanelManager;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smarthome.SmartHomePanelAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serves as both click and touch listener for its own views; the context field and the listener
 * methods it overrides come from BaseFragment.
 */
public class SmartHomeHomeFragment extends BaseFragment {

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private LayoutInflater inflater;
    private View mainView;
    private ImageButton back_imageButton, scrollLeft_imageButton, scrollRight_imageButton;
    private Switch offlineMode_switch;
    private RecyclerView panel_recyclerView;
    private ImageView lighting_imageView, aircond_imageView, liftCall_imageView, curtain_imageView, tv_imageView, door_imageView, temperature_imageView, entertainment_imageView;
    private FrameLayout area_frameLayout;
    private LinearLayout function_linearLayout;

    /**
     * Parent page holder set through setFragment; back navigation and every pager switch go
     * through it, so it must be set before any button is pressed.
     */
    private CommunityFragment fragment;
    private SmartHomeAircondFragment smartHomeAircondFragment;
    private SmartHomeLightControlFragment smartHomeLightControlFragment;
    private SmartHomePanelAdapter smartHomePanelAdapter;
    /**
     * Panels of the selected group as PanelManager holds them after loading in onCreateView; the
     * adapter is built on this list.
     */
    private ArrayList<SmartHomePanel> smartHomePanels = new ArrayList<>();
    /**
     * Panel chosen in the list; null until set, and every command and area lookup reads its IDs
     * and credentials.
     */
    private SmartHomePanel selectedSmartHomePanel;
    private Aircond selectedAircond;
    private Light selectedLight;

    /**
     * Either "light_function" or "aircond_function", set by getParticularArea and read on touch
     * release to decide which control page opens.
     */
    private String selectedFunction;
    /**
     * True while the area tiles replace the function icons; showBackView uses it to decide whether
     * back returns to the icons or leaves the screen.
     */
    private boolean isShowingArea;
    /**
     * Distinct area IDs holding at least one device of the selected function, in first-seen order.
     */
    private ArrayList<String> particularAreaID = new ArrayList<>();

    /**
     * Dim steps indexed 0 to 6; a light's position in lightDimValueNormal picks its value, so
     * position 3 gives "40".
     */
    private List<String> dimValueNormal = Arrays.asList("-1","0","20","40","60","80","100");
    /**
     * Working copy of the step index for the light currently being dimmed or brightened.
     */
    private int selectedDimPosition;
    /**
     * Step index per light ID; each entry starts at 3 through setLightDimValueNormal and all are
     * cleared when leaving the control page.
     */
    private HashMap<String, Integer> lightDimValueNormal = new HashMap<>();

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater LI, ViewGroup container, Bundle bundle) {
        inflater = LI;
        mainView = LI.inflate(R.layout.fragment_smarthome_home, container, false);
        // requireNonNull throws if the fragment is not attached, and the cast requires the host
        // activity to be MainActivity.
        mainActivity = ((MainActivity) Objects.requireNonNull(getActivity()));
        myDBHandler = mainActivity.myDBHandler();
        PanelManager.loadSmartHomePanels(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        smartHomePanels = PanelManager.getSmartHomePanels();
        initialView();
        return mainView;
    }

    public void initialView(){
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        scrollLeft_imageButton = mainView.findViewById(R.id.home_scrollLeft_imageButton);
        scrollRight_imageButton = mainView.findViewById(R.id.home_scrollRight_imageButton);
        back_imageButton.setOnClickListener(this);
        scrollLeft_imageButton.setOnClickListener(this);
        scrollRight_imageButton.setOnClickListener(this);

        area_frameLayout = mainView.findViewById(R.id.home_area_frameLayout);
        function_linearLayout = mainView.findViewById(R.id.home_function_linearLayout);

        offlineMode_switch = mainView.findViewById(R.id.home_offlineMode_switch);
        // The switch mirrors the current direct mode; the listener is attached after setChecked,
        // so setting the initial state does not call setIsDirectMode.
        offlineMode_switch.setChecked(mainActivity.isDirectMode());
        offlineMode_switch.setOnCheckedChangeListener(onCheckedChangeListener);

        panel_recyclerView = mainView.findViewById(R.id.home_panel_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        panel_recyclerView.setLayoutManager(layoutManager);
        smartHomePanelAdapter = new SmartHomePanelAdapter(context, this, smartHomePanels);
        panel_recyclerView.setAdapter(smartHomePanelAdapter);

        // With no panels nothing is clicked and no panel gets selected, so the function icons stay
        // hidden.
        if (smartHomePanels.size() != 0){
            //Hack to Auto Click RecyclerView Item
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(panel_recyclerView.findViewHolderForAdapterPosition(0)).itemView.performClick();

                }
            },300);
        }

        // Eight menu icons; only the first two can become live, the rest keep this fragment as
        // click listener and fall to the unavailable-section toast in onClick.
        lighting_imageView = mainView.findViewById(R.id.menu_one_imageView);
        aircond_imageView = mainView.findViewById(R.id.menu_two_imageView);
        liftCall_imageView = mainView.findViewById(R.id.menu_three_imageView);
        curtain_imageView = mainView.findViewById(R.id.menu_four_imageView);
        tv_imageView = mainView.findViewById(R.id.menu_five_imageView);
        door_imageView = mainView.findViewById(R.id.menu_six_imageView);
        temperature_imageView = mainView.findViewById(R.id.menu_seven_imageView);
        entertainment_imageView = mainView.findViewById(R.id.menu_eight_imageView);
        lighting_imageView.setImageResource(R.drawable.image_smarthome_lighting);
        aircond_imageView.setImageResource(R.drawable.image_smarthome_aircondition);
        liftCall_imageView.setImageResource(R.drawable.image_smarthome_liftcall);
        curtain_imageView.setImageResource(R.drawable.image_smarthome_curtain);
        tv_imageView.setImageResource(R.drawable.image_smarthome_television);
        door_imageView.setImageResource(R.drawable.image_smarthome_digitaldoor);
        temperature_imageView.setImageResource(R.drawable.image_smarthome_temperature);
        entertainment_imageView.setImageResource(R.drawable.image_smarthome_entertainment);

        // Starts with the function icons shown and the area tiles hidden; this also runs
        // setupFunctionAvailability, which leaves every icon invisible if no panel is selected
        // yet.
        showAreaView(false);
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public void setSelectedSmartHomePanel(SmartHomePanel smartHomePanel){
        selectedSmartHomePanel = smartHomePanel;
    }

    public void setSelectedLight(Light light){
        selectedLight = light;
    }

    public void setSelectedAircond(Aircond aircond){
        selectedAircond = aircond;
    }

    public Aircond getSelectedAircond() {
        return selectedAircond;
    }

    public SmartHomePanel getSelectedSmartHomePanel() {
        return selectedSmartHomePanel;
    }

    /**
     * Resets the light to step 3 ("40"). lightDim and lightShine read this entry, so it must exist
     * for lights with IDs above 128 in direct mode and for every light in server mode.
     */
    public void setLightDimValueNormal(String lightID){
        //Set Default Light Dim Value
        lightDimValueNormal.put(lightID,3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_back_imageButton:{
                fragment.showBackView();
                break;
            }
            case R.id.home_scrollLeft_imageButton:{
                // Scrolls the panel list by 50 pixels per press; a negative x moves toward the
                // start.
                panel_recyclerView.smoothScrollBy(-50, 0);
                break;
            }
            case R.id.home_scrollRight_imageButton:{
                panel_recyclerView.smoothScrollBy(50, 0);
                break;
            }
            case R.id.menu_one_imageView:{
                getParticularArea("light_function");
                break;
            }
            case R.id.menu_two_imageView:{
                getParticularArea("aircond_function");
                break;
            }
            default: {
                ToastMaker.showToast(context, context.getString(R.string.home_unavailableSection_message));
                break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // performClick is called for each touch event delivered, which the suppressed lint rule
        // above expects of a custom touch handler.
        view.performClick();
        String areaID = view.getTag().toString();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                return true;

            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                // Only the release opens a page; selectedFunction was set when the function icon
                // was tapped, so the tile opens the matching control page for its area.
                if (selectedFunction.equals("light_function")){
                    showLightControlView(areaID);
                }else if (selectedFunction.equals("aircond_function")){
                    showAircondView(areaID);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Builds a new light page on each call, hands it this fragment, and places it in the parent's
     * third slot before switching to it.
     */
    public void showLightControlView(String areaID){
        smartHomeLightControlFragment = new SmartHomeLightControlFragment();
        smartHomeLightControlFragment.setFragment(this);
        fragment.changeThirdFragment(smartHomeLightControlFragment);

        // The rest runs 200 ms later on the main thread: the bottom bar is hidden, the pager moves
        // to item 2, and only then does the page load the lights of areaID.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
                smartHomeLightControlFragment.setupLight(areaID);
            }
        }, 200);

    }

    /**
     * Same sequence as showLightControlView, but with a new air-conditioner page that loads the
     * airconds of areaID.
     */
    public void showAircondView(String areaID){
        smartHomeAircondFragment = new SmartHomeAircondFragment();
        smartHomeAircondFragment.setFragment(this);
        fragment.changeThirdFragment(smartHomeAircondFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
                smartHomeAircondFragment.setupAircond(areaID);
            }
        }, 200);
    }

    /**
     * Pager item 1 is this screen: back first closes the area tiles and only from the function
     * icons leaves to the home view. Item 2 is a control page; leaving it drops every light's dim
     * step, so each restarts at 3 when set again. Other items are ignored.
     */
    public void showBackView(){
        if (fragment.getCurrentItem() == 1){
            if (isShowingArea){
                showAreaView(false);
            }else {
                fragment.showHomeView();
            }
        }else if (fragment.getCurrentItem() == 2){
            lightDimValueNormal.clear();
            fragment.showSmartHomeView();
        }
    }

    /**
     * Collects area IDs without duplicates, in first-seen order, from the devices that
     * setupFunctionAvailability loaded for the selected panel; lights in areas A, B, A give [A,
     * B]. An unknown function string leaves the list empty before setupAreaView runs.
     */
    public void getParticularArea(String function){
        selectedFunction = function;

        particularAreaID.clear();
        switch (function){
            case "light_function":{
                for (Light light : LightManager.getLights()){
                    if (!particularAreaID.contains(light.getAreaID())){
                        particularAreaID.add(light.getAreaID());
                    }
                }
                break;
            }
            case "aircond_function":{
                for (Aircond aircond : AircondManager.getAirconds()){
                    if (!particularAreaID.contains(aircond.getAreaID())){
                        particularAreaID.add(aircond.getAreaID());
                    }
                }
                break;
            }
        }

        setupAreaView();
    }

    @SuppressLint("ResourceAsColor")
    public void setupAreaView(){
        showAreaView(true);
        AreaManager.loadAreaList(myDBHandler, GroupManager.getSelectedGroup().getGroupID() + selectedSmartHomePanel.getControllerID());
        ArrayList<Area> areaList = AreaManager.getParticularArea(particularAreaID);
        // A null list leaves whatever tiles were there; otherwise the old tiles are removed first
        // so layouts do not stack.
        if (areaList != null){
            area_frameLayout.removeAllViews();
            //Add Layout To Home Main FrameLayout
            int layoutID = DesignManager.getLayout(areaList.size());
            if (layoutID != 0){
                View addLayout = inflater.inflate(layoutID, area_frameLayout, false);
                //Set Area Image & Name
                ImageView area_imageView = addLayout.findViewById(R.id.menu_one_imageView);
                TextView area_textView = addLayout.findViewById(R.id.menu_one_textView);
                for (int i = 0; i < areaList.size(); i++){
                    if (i == 1){
                        area_imageView = addLayout.findViewById(R.id.menu_two_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_two_textView);
                    }else if (i == 2){
                        area_imageView = addLayout.findViewById(R.id.menu_three_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_three_textView);
                    }else if (i == 3){
                        area_imageView = addLayout.findViewById(R.id.menu_four_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_four_textView);
                    }else if (i == 4){
                        area_imageView = addLayout.findViewById(R.id.menu_five_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_five_textView);
                    }else if (i == 5){
                        area_imageView = addLayout.findViewById(R.id.menu_six_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_six_textView);
                    }else if (i == 6){
                        area_imageView = addLayout.findViewById(R.id.menu_seven_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_seven_textView);
                    }else if (i == 7){
                        area_imageView = addLayout.findViewById(R.id.menu_eight_imageView);
                        area_textView = addLayout.findViewById(R.id.menu_eight_textView);
                    }

                    // Name matching ignores case and stops at the first hit in the order living,
                    // dining, kitchen, master bedroom, balcony, so "Living Dining" gets the living
                    // hall image. A name matching none keeps the default image and is shown as
                    // visible text; matched names keep the text hidden.
                    int area_image = R.drawable.image_area_default;
                    area_textView.setVisibility(View.INVISIBLE);
                    if (areaList.get(i).getAreaName().toLowerCase().contains("living")){
                        area_image = R.drawable.image_area_livinghall;
                    }else if (areaList.get(i).getAreaName().toLowerCase().contains("dining")){
                        area_image = R.drawable.image_area_dininghall;
                    }else if (areaList.get(i).getAreaName().toLowerCase().contains("kitchen")){
                        area_image = R.drawable.image_area_kicthen;
                    }else if (areaList.get(i).getAreaName().toLowerCase().contains("master bedroom")){
                        area_image = R.drawable.image_area_masterbedroom;
                    }else if (areaList.get(i).getAreaName().toLowerCase().contains("balcony")){
                        area_image = R.drawable.image_area_balcony;
                    }else {
                        area_textView.setText(areaList.get(i).getAreaName());
                        area_textView.setTextColor(getResources().getColor(R.color.blue_violet));
                        area_textView.setVisibility(View.VISIBLE);
                        FontUtil.setFiraSansRegular(context,area_textView);
                    }

                    // Only the first eight areas get an image, a tag and the touch listener; the
                    // tag holds the area ID that onTouch reads.
                    if (i < 8){
                        area_imageView.setImageResource(area_image);
                        area_imageView.setTag(areaList.get(i).getAreaID());
                        area_imageView.setOnTouchListener(this);
                    }
                }

                //Set The Area layout Variant in FrameLayout
                area_frameLayout.addView(addLayout);
            }
        }
    }

    /**
     * Hides all eight icons and detaches the two live ones first, so a panel without lights or
     * airconds leaves those icons unusable; the other six get this listener but stay invisible.
     */
    public void setupFunctionAvailability(){
        lighting_imageView.setVisibility(View.INVISIBLE);
        aircond_imageView.setVisibility(View.INVISIBLE);
        liftCall_imageView.setVisibility(View.INVISIBLE);
        curtain_imageView.setVisibility(View.INVISIBLE);
        tv_imageView.setVisibility(View.INVISIBLE);
        door_imageView.setVisibility(View.INVISIBLE);
        temperature_imageView.setVisibility(View.INVISIBLE);
        entertainment_imageView.setVisibility(View.INVISIBLE);

        lighting_imageView.setOnClickListener(null);
        aircond_imageView.setOnClickListener(null);
        liftCall_imageView.setOnClickListener(this);
        curtain_imageView.setOnClickListener(this);
        tv_imageView.setOnClickListener(this);
        door_imageView.setOnClickListener(this);
        temperature_imageView.setOnClickListener(this);
        entertainment_imageView.setOnClickListener(this);

        // With a panel selected, loads its lights and airconds for the current group into the
        // managers; these lists also feed getParticularArea and the turn-all commands.
        if (selectedSmartHomePanel != null){
            LightManager.loadLights(myDBHandler, GroupManager.getSelectedGroup().getGroupID(), selectedSmartHomePanel.getPanelID());
            AircondManager.loadAirconds(myDBHandler, GroupManager.getSelectedGroup().getGroupID(), selectedSmartHomePanel.getPanelID());

            // Each icon is shown and wired to onClick only when its list is non-null and
            // non-empty.
            if (LightManager.getLights() != null && LightManager.getLights().size() > 0){
                lighting_imageView.setVisibility(View.VISIBLE);
                lighting_imageView.setOnClickListener(this);
            }
            if (AircondManager.getAirconds() != null && AircondManager.getAirconds().size() > 0){
                aircond_imageView.setVisibility(View.VISIBLE);
                aircond_imageView.setOnClickListener(this);
            }
        }
    }

    /**
     * Recomputes function availability on every switch, then shows exactly one of the area frame
     * and the function row, keeping isShowingArea in step for showBackView.
     */
    public void showAreaView(Boolean showArea){
        setupFunctionAvailability();

        if (showArea){
            area_frameLayout.setVisibility(View.VISIBLE);
            function_linearLayout.setVisibility(View.GONE);
            isShowingArea = true;
        }else {
            area_frameLayout.setVisibility(View.GONE);
            function_linearLayout.setVisibility(View.VISIBLE);
            isShowingArea = false;
        }
    }

    /**
     * Direct mode sends one turn-on per light loaded for the selected panel, on the calling
     * thread; server mode sends a single turn-on-all request for the panel in the background.
     */
    public void lightTurnOnAll(){
        if (mainActivity.isDirectMode()){
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            for (Light light : LightManager.getLights()){
                smartHomeFacade.turnOnParticularLight(light.getLightID(), selectedSmartHomePanel);
            }
        }else {
            new Light_TurnOnAll().execute();
        }
    }

    /**
     * Same split as lightTurnOnAll, sending turn-off per light in direct mode or one turn-off-all
     * request in server mode.
     */
    public void lightTurnOffAll(){
        if (mainActivity.isDirectMode()){
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            for (Light light : LightManager.getLights()){
                smartHomeFacade.turnOffParticularLight(light.getLightID(), selectedSmartHomePanel);
            }
        }else {
            new Light_TurnOffAll().execute();
        }
    }

    /**
     * Acts on selectedLight, which must be set before this is called in either mode.
     */
    public void lightTurnOn(){
        if (mainActivity.isDirectMode()){
            new SmartHomeFacade().turnOnParticularLight(selectedLight.getLightID(), selectedSmartHomePanel);
        }else {
            new Light_TurnOn().execute();
        }
    }

    public void lightTurnOff(){
        if (mainActivity.isDirectMode()){
            new SmartHomeFacade().turnOffParticularLight(selectedLight.getLightID(), selectedSmartHomePanel);
        }else {
            new Light_TurnOff().execute();
        }
    }

    /**
     * In direct mode, lights with a numeric ID above 128 step down one place in dimValueNormal and
     * stop at index 0: from the default 3 the values sent are "20", "0", then "-1" on every later
     * press. Lower IDs always send the fixed value "129" with no step tracking. Integer.parseInt
     * throws if the light ID is not numeric.
     */
    public void lightDim(){
        if (mainActivity.isDirectMode()){
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            String dimIndex;
            if (Integer.parseInt(selectedLight.getLightID())>128){
                selectedDimPosition = lightDimValueNormal.get(selectedLight.getLightID());
                if (selectedDimPosition > 0){
                    selectedDimPosition--;
                    lightDimValueNormal.put(selectedLight.getLightID(),selectedDimPosition);
                }
                dimIndex = dimValueNormal.get(selectedDimPosition);
            }else {
                dimIndex = "129";
            }
            smartHomeFacade.dimParticularLight(selectedLight.getLightID(), dimIndex, selectedSmartHomePanel);
        }else {
            // Server mode applies the stepped value to every light, whatever its ID.
            new Light_Dim().execute();
        }
    }

    /**
     * Mirror of lightDim: IDs above 128 step up and stop at index 6, so from 3 the values go "60",
     * "80", "100" and then stay; lower IDs send the fixed "128".
     */
    public void lightShine(){
        if (mainActivity.isDirectMode()){
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            String dimIndex;
            if (Integer.parseInt(selectedLight.getLightID())>128){
                selectedDimPosition = lightDimValueNormal.get(selectedLight.getLightID());
                if (selectedDimPosition < dimValueNormal.size() -1){
                    selectedDimPosition++;
                    lightDimValueNormal.put(selectedLight.getLightID(),selectedDimPosition);
                }
                dimIndex = dimValueNormal.get(selectedDimPosition);
            }else {
                dimIndex = "128";
            }
            smartHomeFacade.shineParticularLight(selectedLight.getLightID(), dimIndex, selectedSmartHomePanel);
        }else {
            new Light_Shine().execute();
        }
    }

    /**
     * Sends the stored on item's aircond ID and mode ID; if AircondManager holds no on item, the
     * call does nothing in either mode.
     */
    public void aircondOn(){
        if (AircondManager.getAircondOnItem() != null){
            Aircond aircondOnItem = AircondManager.getAircondOnItem();
            if (mainActivity.isDirectMode()){
                new SmartHomeFacade().sendAircondSignal(aircondOnItem.getAircondID(),aircondOnItem.getModeID(), selectedSmartHomePanel);
            }else {
                new Aircond_On(aircondOnItem).execute();
            }
        }

    }

    /**
     * Same as aircondOn, using the stored off item.
     */
    public void aircondOff(){
        if (AircondManager.getAircondOffItem() != null){
            Aircond aircondOffItem = AircondManager.getAircondOffItem();
            if (mainActivity.isDirectMode()){
                new SmartHomeFacade().sendAircondSignal(aircondOffItem.getAircondID(),aircondOffItem.getModeID(), selectedSmartHomePanel);
            }else {
                new Aircond_Off(aircondOffItem).execute();
            }
        }
    }

    /**
     * Sends the aircond ID and mode ID of selectedAircond, which must be set first.
     */
    public void aircondMode(){
        SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
        if (mainActivity.isDirectMode()){
            smartHomeFacade.sendAircondSignal(selectedAircond.getAircondID(), selectedAircond.getModeID(), selectedSmartHomePanel);
        }else {
            new Aircond_Mode().execute();
        }
    }

    /**
     * Writes the switch state into MainActivity's static direct-mode flag, which each command
     * reads at the moment it is called.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            MainActivity.setIsDirectMode(isChecked);
        }
    };

    /**
     * Runs off the main thread and reads the selected panel's fields when doInBackground starts;
     * the empty string result is not used.
     */
    private class Light_TurnOnAll extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
                new SmartHomeFacade().turnOnAll(RemoteServerSettingManager.getServerUrl(),
                                                    selectedSmartHomePanel.getControllerID(),
                                                    selectedSmartHomePanel.getUnitID(),
                                                    selectedSmartHomePanel.getToken(),
                                                    selectedSmartHomePanel.getSalt());
            return "";
        }
    }

    /**
     * Background counterpart of the direct turn-off loop, one request for the whole panel.
     */
    private class Light_TurnOffAll extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
                new SmartHomeFacade().turnOffAll(RemoteServerSettingManager.getServerUrl(),
                                                     selectedSmartHomePanel.getControllerID(),
                                                     selectedSmartHomePanel.getUnitID(),
                                                     selectedSmartHomePanel.getToken(),
                                                     selectedSmartHomePanel.getSalt());
            return "";
        }
    }

    /**
     * Sends selectedLight's ID with the panel's controller ID, unit ID, token and salt to the
     * server URL from RemoteServerSettingManager.
     */
    private class Light_TurnOn extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
                new SmartHomeFacade().turnOnParticularLight(RemoteServerSettingManager.getServerUrl(),
                                                                selectedSmartHomePanel.getControllerID(),
                                                                selectedSmartHomePanel.getUnitID(),
                                                                selectedLight.getLightID(),
                                                                selectedSmartHomePanel.getToken(),
                                                                selectedSmartHomePanel.getSalt());
            return "";
        }
    }

    /**
     * Same request shape as Light_TurnOn, asking the server to turn the light off.
     */
    private class Light_TurnOff extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
                new SmartHomeFacade().turnOffParticularLight(RemoteServerSettingManager.getServerUrl(),
                                                                 selectedSmartHomePanel.getControllerID(),
                                                                 selectedSmartHomePanel.getUnitID(),
                                                                 selectedLight.getLightID(),
                                                                 selectedSmartHomePanel.getToken(),
                                                                 selectedSmartHomePanel.getSalt());
            return "";
        }
    }

    /**
     * Applies the same step-down as direct mode, with no exception for IDs up to 128, then sends
     * the value at the resulting index.
     */
    private class Light_Dim extends AsyncTask<Void,Void,String> {

        @Override
        protected String doInBackground(Void... voids) {
                SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
                selectedDimPosition = lightDimValueNormal.get(selectedLight.getLightID());
                if (selectedDimPosition > 0){
                    selectedDimPosition--;
                    lightDimValueNormal.put(selectedLight.getLightID(),selectedDimPosition);
                }
                smartHomeFacade.dimParticularLight(RemoteServerSettingManager.getServerUrl(),
                                                       selectedSmartHomePanel.getControllerID(),
                                                       selectedSmartHomePanel.getUnitID(),
                                                       selectedLight.getLightID(),
                                                       selectedSmartHomePanel.getToken(),
                                                       selectedSmartHomePanel.getSalt(),
                                                       dimValueNormal.get(selectedDimPosition));

            return "";
        }
    }

    /**
     * Applies the same step-up as direct mode for every light ID, then sends the value at the
     * resulting index.
     */
    private class Light_Shine extends AsyncTask<Void,Void,String> {

        @Override
        protected String doInBackground(Void... voids) {
                SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
                selectedDimPosition = lightDimValueNormal.get(selectedLight.getLightID());
                if (selectedDimPosition < dimValueNormal.size() -1){
                    selectedDimPosition++;
                    lightDimValueNormal.put(selectedLight.getLightID(),selectedDimPosition);
                }
                smartHomeFacade.shineParticularLight(RemoteServerSettingManager.getServerUrl(),
                                                         selectedSmartHomePanel.getControllerID(),
                                                         selectedSmartHomePanel.getUnitID(),
                        selectedLight.getLightID(),
                        selectedSmartHomePanel.getToken(),
                        selectedSmartHomePanel.getSalt(),
                        dimValueNormal.get(selectedDimPosition));

            return "";
        }
    }

    /**
     * Receives its item through the constructor, since execute is called with no arguments and the
     * varargs parameter of doInBackground is empty.
     */
    private class Aircond_On extends AsyncTask<Aircond,Void,Void> {
        Aircond aircondOnItem;

        Aircond_On(Aircond aircondOnItem) {
            this.aircondOnItem = aircondOnItem;
        }

        @Override
        protected Void doInBackground(Aircond... voids) {
                new SmartHomeFacade().sendAircondSignal(RemoteServerSettingManager.getServerUrl(),
                                                              selectedSmartHomePanel.getControllerID(),
                                                              selectedSmartHomePanel.getUnitID(),
                                                              selectedSmartHomePanel.getToken(),
                        selectedSmartHomePanel.getSalt(),
                        aircondOnItem.getAircondID(),
                        aircondOnItem.getModeID());
            return null;
        }
    }

    /**
     * Receives the off item through the constructor for the same reason as Aircond_On.
     */
    private class Aircond_Off extends AsyncTask<Aircond,Void,Void> {
        Aircond aircondOffItem;

        Aircond_Off(Aircond aircondOffItem) {
            this.aircondOffItem = aircondOffItem;
        }

        @Override
        protected Void doInBackground(Aircond... voids) {
                new SmartHomeFacade().sendAircondSignal(RemoteServerSettingManager.getServerUrl(),
                                                            selectedSmartHomePanel.getControllerID(),
                                                            selectedSmartHomePanel.getUnitID(),
                                                            selectedSmartHomePanel.getToken(),
                        selectedSmartHomePanel.getSalt(),
                        aircondOffItem.getAircondID(),
                        aircondOffItem.getModeID());
            return null;
        }
    }

    /**
     * Reads selectedAircond and the selected panel when the task runs, not when it is created.
     */
    private class Aircond_Mode extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
                new SmartHomeFacade().sendAircondSignal(RemoteServerSettingManager.getServerUrl(),
                                                            selectedSmartHomePanel.getControllerID(),
                                                            selectedSmartHomePanel.getUnitID(),
                                                            selectedSmartHomePanel.getToken(),
                        selectedSmartHomePanel.getSalt(),
                        selectedAircond.getAircondID(),
                        selectedAircond.getModeID());
            return "";
        }
    }
}
