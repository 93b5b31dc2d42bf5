/*
 * Shows the selected group's visitor cards in three tabs: today, future and past. Picking a tab
 * resets the status filter and search text, shows that tab's cards from the local database at
 * once, and then asks the server for the list. The server's answer replaces the cached rows for
 * that tab; the list is redrawn only if the user is still on that tab. A status filter chosen in
 * the popup and the search box narrow visitorCards into filteredVisitorCards for the adapter.
 * Other methods open the add-visitor page in the parent CommunityFragment, handle back navigation
 * and cancel an invitation.
 */
package com.nornerel.maxim.view.fragment.home.Community.Visitor;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.VisitorCardAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowVmsPast;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowVmsToday;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * setFragment must be called before the back button, the add button or showBackView is used,
 * because those paths call methods on fragment.
 */
public class VisitorHomeFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private VisitorAddVisitorFragment visitorAddVisitorFragment;
    private CommunityFragment fragment;

    private ImageButton back_imageButton,filter_imageButton;
    private TextView cancelledMessage_textView;
    private EditText search_editText;
    private RecyclerView visitor_recyclerView;
    private FloatingActionButton addVisitor_floatingButton;
    private Button today_button,future_button,past_button;
    /**
     * Holds the unfiltered cards of the current tab as read from the database; filterVisitorCard
     * only reads it, so each filter pass starts again from the full list.
     */
    private ArrayList<VisitorCard> visitorCards=new ArrayList<>();
    /**
     * Rebuilt on every filter pass; after such a pass the adapter shows this list rather than
     * visitorCards.
     */
    private ArrayList<VisitorCard> filteredVisitorCards=new ArrayList<>();
    private VisitorCardAdapter visitorCardAdapter;
    /**
     * One of the button tags "today", "future" or "past"; every switch on it treats any value
     * other than today or future as past. It is null until initView calls setSelectButton, and
     * onClick's filter branch calls equals on it.
     */
    private String currentType;
    /**
     * 0 means no status filter, which is the same as "all"; otherwise it is the id of the popup
     * item chosen last. Only filterVisitorCard called with a null search string changes it, apart
     * from resetFiltering.
     */
    private int currentViewID;
    private PopupWindowVmsToday popupWindowVmsToday;
    private PopupWindowVmsPast popupWindowVmsPast;


    /**
     * 搜尋訪客EditText監聽器
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Passes the text as non-null, so typing refines the list under the current status
            // filter without changing currentViewID.
            filterVisitorCard(currentViewID,s.toString());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_visitor_home, container, false);
        // Throws if the fragment is not attached to an activity; the cast assumes the host is
        // always MainActivity.
        mainActivity=(MainActivity)Objects.requireNonNull(getActivity());
        myDBHandler=mainActivity.myDBHandler();
        initView();
        return mainView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(){
        back_imageButton=mainView.findViewById(R.id.home_back_imageButton);
        filter_imageButton=mainView.findViewById(R.id.home_filter_imageButton);
        // The fragment is the click listener for every button here, so all clicks go through
        // onClick and its ClickUtil guard.
        back_imageButton.setOnClickListener(this);
        filter_imageButton.setOnClickListener(this);
        cancelledMessage_textView =mainView.findViewById(R.id.home_cancelledMessage_textView);
        visitor_recyclerView=mainView.findViewById(R.id.home_visitor_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here rather than later in the
        // decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        visitor_recyclerView.setLayoutManager(layoutManager);
        visitor_recyclerView.addItemDecoration(dividerItemDecoration);
        visitorCardAdapter=new VisitorCardAdapter(context);
        visitor_recyclerView.setAdapter(visitorCardAdapter);
        visitor_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, visitor_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, so a touch reported without an item opens no
                // dialog.
                if(position>=0){
                    //show visitor Dialog
                    VisitorCard card=visitorCardAdapter.getItem(position);
                    // The dialog gets this fragment so it can call back into it with the card it
                    // shows.
                    AlertDialogBuilder.VisitorCardDialog(context,VisitorHomeFragment.this,card);
                }
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        search_editText=mainView.findViewById(R.id.home_search_editText);
        // The watcher is attached before setSelectButton runs, so resetFiltering's setText("")
        // already fires a filter pass during the first setup.
        search_editText.addTextChangedListener(textWatcher);
        addVisitor_floatingButton=mainView.findViewById(R.id.home_addVisitor_floatingButton);
        addVisitor_floatingButton.setOnClickListener(this);
        today_button=mainView.findViewById(R.id.home_today_button);
        future_button=mainView.findViewById(R.id.home_future_button);
        past_button=mainView.findViewById(R.id.home_past_button);
        // Each tag is the type string that setSelectButton stores in currentType and sends to the
        // server in getVisitorList.
        today_button.setTag("today");
        future_button.setTag("future");
        past_button.setTag("past");
        today_button.setOnClickListener(this);
        future_button.setOnClickListener(this);
        past_button.setOnClickListener(this);

        // Both popups are anchored to the filter button; onClick shows the today popup or the past
        // popup depending on currentType.
        popupWindowVmsToday=new PopupWindowVmsToday(context,VisitorHomeFragment.this,filter_imageButton);
        popupWindowVmsPast=new PopupWindowVmsPast (context,VisitorHomeFragment.this,filter_imageButton);

        /**預設入場模式*/
        setSelectButton(String.valueOf(today_button.getTag()));

    }

    public void setFragment(CommunityFragment fragment){
        this.fragment=fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while ClickUtil reports that a click event is still running.
        if(ClickUtil.isClickEventRunning()){return;}
        switch (view.getId()){
            case R.id.home_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.home_filter_imageButton:
                // The future tab has no popup; setButtonSelectEffect also hides the filter button
                // on that tab.
                if(currentType.equals("today")){
                    popupWindowVmsToday.showPopupWindow(mainView);
                }else if(currentType.equals("past")){
                    popupWindowVmsPast.showPopupWindow(mainView);
                }
                break;
            case R.id.home_addVisitor_floatingButton:
                // A null bundle opens the add page with no arguments.
                showAddVisitorView(null);
                break;
            case R.id.home_today_button:
            case R.id.home_future_button:
            case R.id.home_past_button:
                setSelectButton(String.valueOf(view.getTag()));
                break;
        }
    }



    public void showAddVisitorView(Bundle bundle){
        visitorAddVisitorFragment=new VisitorAddVisitorFragment();
        visitorAddVisitorFragment.setFragment(VisitorHomeFragment.this);
        visitorAddVisitorFragment.setArguments(bundle);
        fragment.changeThirdFragment(visitorAddVisitorFragment);
        // The Handler is bound to the calling thread's looper. Hiding the bottom bar and moving
        // the parent to page 2 happen 200 ms after changeThirdFragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        },200);
    }

    /**
     * Page 1 returns to the home view. On page 2, the exit confirmation appears only while the add
     * page is visible and its visitor has not yet been invited; otherwise it goes straight back to
     * the visitor view. Other page indexes do nothing.
     */
    public void showBackView(){
        if(fragment.getCurrentItem()==1){
            fragment.showHomeView();
        }else if(fragment.getCurrentItem()==2){
            if(visitorAddVisitorFragment!=null&&visitorAddVisitorFragment.isVisible()&&!visitorAddVisitorFragment.isVisitorInvited()){
                AlertDialogBuilder.ExitAddVisitorDialog(context,fragment);
            }else{
                fragment.showVisitorView();
            }
        }
    }

    /**
     * 展示已取消訪客訊息
     */
    private void showCancelledMessage(){
        // Shown for 2000 ms, then hidden by the delayed runnable; each call posts its own timer.
        cancelledMessage_textView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelledMessage_textView.setVisibility(View.GONE);
            }
        },2000);
    }

    /**
     * 重設篩選
     */
    private void resetFiltering(){
        // Setting the text to "" fires the watcher, which filters with viewID 0, showing every
        // card of visitorCards.
        currentViewID=0;
        search_editText.setText("");
    }

    /**
     * 設置選擇按鈕
     * @param type
     */
    private void setSelectButton(String type){
        // The order matters: resetFiltering fires a filter pass on the old visitorCards, and
        // setupVisitorCard then loads the new tab and hands the unfiltered list to the adapter, so
        // the stale pass is not what remains shown.
        currentType=type;
        setButtonSelectEffect();
        resetFiltering();
        setupVisitorCard();
        // The request is asynchronous; cached cards stay on screen until the response arrives.
        getVisitorList(type);
    }

    /**
     * 設置訪客卡按鈕選擇動畫
     */
    private void setButtonSelectEffect(){
        // All three buttons are first reset to grey, so exactly one is highlighted after the
        // switch.
        today_button.setTextColor(ContextCompat.getColor(context, R.color.dove_gray));
        future_button.setTextColor(ContextCompat.getColor(context, R.color.dove_gray));
        past_button.setTextColor(ContextCompat.getColor(context, R.color.dove_gray));
        switch (currentType){
            case "today":
                today_button.setTextColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
                filter_imageButton.setVisibility(View.VISIBLE);
                break;
            case "future":
                future_button.setTextColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
                filter_imageButton.setVisibility(View.INVISIBLE);
                break;
            default:
                past_button.setTextColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
                filter_imageButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 設置訪客卡內容
     */
    private void setupVisitorCard(){
        visitorCards.clear();
        switch (currentType){
            case "today":
                // Each tab maps to the same status key that getVisitorList uses when it stores the
                // server response, so this read returns what the last refresh of that tab wrote.
                visitorCards.addAll(VisitorCardManager.getVisitorCards(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),"categories_status_today"));
                break;
            case "future":
                visitorCards.addAll(VisitorCardManager.getVisitorCards(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),"categories_status_future"));
                break;
            default:
                visitorCards.addAll(VisitorCardManager.getVisitorCards(myDBHandler, GroupManager.getSelectedGroup().getGroupID(),"categories_status_past"));
                break;
        }
        // The adapter gets the unfiltered list here; the filter popup and search text are applied
        // only on later filter passes.
        visitorCardAdapter.setData(visitorCards,currentType);
    }

    /**
     * 過濾訪客卡
     * @param viewID
     */
    public void filterVisitorCard(int viewID,String searchString){
        String searchText;
        // A null searchString marks a call from outside the search box: viewID becomes the new
        // currentViewID and the text is read from the box. Example: with "ann" typed, choosing the
        // arrived item keeps only "reached" cards whose name or inviter name contains "ann".
        if(searchString==null){
            currentViewID=viewID;
            searchText=search_editText.getText().toString();
        }else{
            searchText=searchString;
        }
        filteredVisitorCards.clear();
        // An id that matches no case falls to default and leaves the filtered list empty.
        switch (viewID){
            case 0: //全部
                filteredVisitorCards.addAll(visitorCards);
                break;
            case R.id.item_all_textView:
                filteredVisitorCards.addAll(visitorCards);
                break;
            case R.id.item_arrived_textView:
                for(VisitorCard visitorCard:visitorCards){
                    if(visitorCard.getStatus().equals("reached")){
                        filteredVisitorCards.add(visitorCard);
                    }
                }
                break;
            case R.id.item_left_textView:
                for(VisitorCard visitorCard:visitorCards){
                    if(visitorCard.getStatus().equals("left")){
                        filteredVisitorCards.add(visitorCard);
                    }
                }
                break;
            case R.id.item_cancelled_textView:
                for(VisitorCard visitorCard:visitorCards){
                    if(visitorCard.getStatus().equals("cancelled")){
                        filteredVisitorCards.add(visitorCard);
                    }
                }
                break;
            case R.id.item_noShow_textView:
                for(VisitorCard visitorCard:visitorCards){
                    if(visitorCard.getStatus().equals("absent")){
                        filteredVisitorCards.add(visitorCard);
                    }
                }
                break;
            default:
                break;
        }
        // The match is a case-insensitive substring on the visitor name or the inviter name; a
        // card is kept if either one matches. Cards to drop are collected first and removed after
        // the loop, so the list is not changed while it is being iterated.
        if(!searchText.equals("")) {
            ArrayList<VisitorCard> removeVisitorCards = new ArrayList<>();
            for (VisitorCard visitorCard : filteredVisitorCards) {
                if (!visitorCard.getName().toLowerCase().contains(searchText.toLowerCase()) && !visitorCard.getInviterName().toLowerCase().contains(searchText.toLowerCase())) {
                    removeVisitorCards.add(visitorCard);
                }
            }
            filteredVisitorCards.removeAll(removeVisitorCards);
        }
        visitorCardAdapter.setData(filteredVisitorCards,currentType);
    }

    /**
     * 取得訪客卡列表
     * @param type
     */
    public void getVisitorList(final String type){
        // The group is read when the request is made, and groupID is captured, so the response is
        // stored under that group even if the selection changes before it arrives.
        final String token= UserSettingManager.getUserSetting().getToken();
        final String credential= CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final String groupID=GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().visitorList(context, token, credential, groupID, type, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                final String status;
                switch (type){
                    case "today":
                        status="categories_status_today";
                        break;
                    case "future":
                        status="categories_status_future";
                        break;
                    default:
                        status="categories_status_past";
                        break;
                }
                // Deleting and then inserting replaces every cached card of this group and status
                // with the server's list, so cards the server no longer returns disappear from the
                // cache.
                VisitorCardManager.deleteVisitorCard(myDBHandler, groupID,status);
                ArrayList<VisitorCard> cards= new StringToJson(response).getVmsVisitorCard(groupID,status);
                for(VisitorCard card:cards){
                    VisitorCardManager.addVisitorCard(myDBHandler,card);
                }
                // A response for a tab the user has already left is cached but not displayed; the
                // next visit to that tab shows it from the database.
                if(type.equals(currentType)){
                    visitorCards.clear();
                    visitorCards.addAll(VisitorCardManager.getVisitorCards(myDBHandler, groupID, status));
                    // Reapplies the current status filter and search text; the non-null string
                    // leaves currentViewID as it is.
                    filterVisitorCard(currentViewID,search_editText.getText().toString());
                }

            }
            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                // Errors are only logged; the cards already shown stay in place.
                LogManager.ShowLog("bc207_visitor ", "show visitor list error "+error);
            }
        });
    }

    /**
     * 取消訪客邀請
     * @param visitorCardDialog
     */
    public void cancelInvitation(final AlertDialog visitorCardDialog, VisitorCard card){
        final String token= UserSettingManager.getUserSetting().getToken();
        final String credential= CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().visitorCancelInvitation(context, token, credential, card.getVisitorCardID(), new ApiRequestListener<String>() {
            // Set in onRequestStarted; the completion and error handlers both dismiss it, so they
            // depend on onRequestStarted having run first.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog= AlertDialogBuilder.GeneralLoadingDialog(context);
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_visitor ", "show cancel visitor card response "+response);
                alertDialog.dismiss();
                StringToJson stringToJson=new StringToJson(response);
                // Only a successful status closes the visitor card dialog and reloads the current
                // tab from the server. Otherwise the card dialog stays open and the server's
                // message is shown.
                if(stringToJson.getStatus()){
                    visitorCardDialog.dismiss();
                    // Reloads whichever tab is current, so the cancelled card's new status appears
                    // once the server responds.
                    getVisitorList(currentType);
                    showCancelledMessage();
                }else{
                    AlertDialogBuilder.GeneralInfoDialog(context,"",stringToJson.getMessage());
                }

            }
            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_visitor ", "show cancel visitor card error "+error);
                alertDialog.dismiss();
                // The error text comes from StringToJson.getError, and the visitor card dialog is
                // left open.
                AlertDialogBuilder.GeneralInfoDialog(context,"",StringToJson.getError(error));
            }
        });
    }
}
