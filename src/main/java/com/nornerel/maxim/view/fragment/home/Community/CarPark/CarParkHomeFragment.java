/*
 * Car park screen for the selected community group: it shows the number of available spaces and a
 * list of car parks, and keeps them in step with the server. On view creation, getCarPark requests
 * the list. On success, it replaces that group's cached rows in the database with the parsed ones,
 * sets the count, and reloads the list from the database; on error it only reloads what is cached.
 * Tapping an "Own Use" row opens a plate-number dialog that is given this fragment; postPlateNo
 * then sends the new plate and rebuilds the view. Navigation goes through CommunityFragment pages:
 * the rent link puts a CarParkRentFragment in the third slot and switches to page 2, while
 * showBackView maps the current page back.
 */
package com.nornerel.maxim.view.fragment.home.Community.CarPark;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.manager.nornerel.CarParkManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CarParkAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class CarParkHomeFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;
    private CommunityFragment fragment;
    private CarParkRentFragment carParkRentFragment;
    private MyDBHandler myDBHandler;

    private ImageButton back_imageButton;
    private TextView availableCarPark_textView, rentCarPark_textView;
    private ProgressBar loading_progressBar;

    private RecyclerView carPark_recyclerView;
    private CarParkAdapter carParkAdapter;
    private ArrayList<CarPark> carParks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_carpark_home, container, false);

        // requireNonNull throws if the fragment is not attached to an activity, and the cast
        // requires that activity to be MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        // Views and the adapter must exist before getCarPark runs, because its callbacks write to
        // the count text and the adapter.
        initView();

        // get car park list from server
        getCarPark();
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        back_imageButton.setOnClickListener(this);

        availableCarPark_textView = mainView.findViewById(R.id.carpark_available_textView);
        rentCarPark_textView = mainView.findViewById(R.id.carpark_rent_textview);
        rentCarPark_textView.setOnClickListener(this);

        carPark_recyclerView = mainView.findViewById(R.id.home_carPark_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        loading_progressBar = mainView.findViewById(R.id.onlineform_loading_progressBar);
        carPark_recyclerView.setLayoutManager(linearLayoutManager);
        carParkAdapter = new CarParkAdapter(context);
        carPark_recyclerView.setAdapter(carParkAdapter);
        carPark_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, carPark_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    CarPark carPark = carParkAdapter.getItem(position);

                    // Only rows whose remark exactly equals "Own Use" (case-sensitive) open the
                    // edit dialog; taps on other rows do nothing.
                    if (carPark.getRemark().equals("Own Use")) {
                        AlertDialogBuilder.EditPlateNoDialog(context, CarParkHomeFragment.this, carPark);

                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) return;
        switch (v.getId()) {
            case R.id.carpark_rent_textview:
                // A null bundle is passed through, so the rent fragment starts with no arguments.
                showCarParkRentView(null);
                break;
            case R.id.home_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    public void showBackView() {
        // Page 1 returns to the community home, and page 2 (the rent view) returns to the car park
        // page; any other page index leaves the view unchanged.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.showCarParkView();
        }
    }

    public void showCarParkRentView(Bundle bundle) {
        // A new rent fragment is created on every call and replaces the previous reference.
        carParkRentFragment = new CarParkRentFragment();
        carParkRentFragment.setFragment(this);
        carParkRentFragment.setArguments(bundle);
        fragment.changeThirdFragment(carParkRentFragment);

        // The no-argument Handler posts to the calling thread's looper (the main thread when
        // called from a click). The bottom bar is hidden and page 2 selected 200 ms after the
        // fragment swap rather than in the same pass.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    private void setupCarPark() {
        // The same load-then-copy pattern as the CCTV list: the manager reads the selected group's
        // rows, then its list is copied into the adapter's backing list.
        CarParkManager.loadCarParks(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        carParks.clear();
        carParks.addAll(CarParkManager.getCarParks());
        carParkAdapter.setData(carParks);
    }


    public void getCarPark() {
        String token = UserSettingManager.getUserSetting().getToken();
        String siteUser = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // The group ID is captured before the request, so the callbacks write rows for the group
        // that was selected when the request was sent, even if the selection changes before the
        // response arrives.
        final String groupID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().carParkList(context, token, siteUser, new ApiRequestListener<String>() {

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_carpark ", "show car park list response " + result);
                StringToJson stringToJson = new StringToJson(result);
                // The group's cached rows are deleted before the parsed ones are inserted, so
                // repeated fetches replace the table contents instead of adding duplicates.
                CarParkManager.deleteCarPark(myDBHandler, groupID);
                for (CarPark carPark : stringToJson.getCarPark(groupID)) {
                    CarParkManager.addCarPark(myDBHandler, carPark);
                }
                // The available count comes from the response's total field, not from the number
                // of rows in the list.
                setTotalCarPark(stringToJson.getTotalCarPark(groupID));
                setupCarPark();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_carpark ", "show car park list error " + error);
                // On a failed request the list shows whatever is cached for the current group, and
                // the count text keeps its previous value.
                setupCarPark();

            }
        });
    }

    private void setTotalCarPark(int carParkNo) {
        // String.valueOf is needed because setText with an int would be treated as a string
        // resource ID.
        availableCarPark_textView.setText(String.valueOf(carParkNo));
    }


    public void postPlateNo(final String carPlateNo, final CarPark carPark) {
        String token = UserSettingManager.getUserSetting().getToken();
        String siteUser = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        GroupManager.getSelectedGroup().getGroupID();
        // The server identifies the space by the car park ID taken from the tapped row's object.
        int carParkId = carPark.getCarParkId();

        RequestApi.getInstance().postPlateNo(context, token, siteUser, carParkId, carPlateNo, new ApiRequestListener<String>() {
            // The loading dialog is created in onRequestStarted. The error path checks it for null
            // before dismissing, while the completion path dismisses it directly, so completion
            // relies on onRequestStarted having run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(final String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_carpark ", "show postPlateNo response " + result);
                alertDialog.dismiss();
                // Only the in-memory CarPark is updated here; nothing is written to the database.
                carPark.setCarPlateNo(carPlateNo);
                // Detaching and reattaching rebuilds the view, which runs onCreateView again and
                // so fetches the list from the server.
                refreshCarPark();
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.carpark_editSuccess_title), context.getString(R.string.carpark_editSuccess_message));

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.carpark_editFailed_title), context.getString(R.string.carpark_editFailed_message));
                LogManager.ShowLog("bc207_carpark ", "show postPlateNo error " + error);

            }
        });
    }

    private void refreshCarPark() {
        // getFragmentManager is null when the fragment is not associated with a manager; in that
        // case no refresh happens.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

}
