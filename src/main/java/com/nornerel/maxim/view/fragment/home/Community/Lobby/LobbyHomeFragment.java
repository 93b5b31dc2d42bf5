/*
 * Lists the lobbies of the currently selected group and, when one is tapped, swaps the list for a
 * PIN keypad that must be completed before the lobby's commands run. Keypad presses flow through
 * onClick into insertAction, which edits a fixed-length slot buffer sized to the stored user PIN,
 * masks it on screen and checks it once every slot holds a digit. A correct PIN runs each lobby
 * command on a background task, publishes a lobby notification over MQTT and returns to the list.
 * Repeated failures lead to a forgot-PIN dialog, which can call forgotPin to request a server-sent
 * temporary PIN. The MQTT connection is opened on resume and closed on destroy or when leaving the
 * list.
 */
package com.nornerel.maxim.view.fragment.home.Community.Lobby;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.entity.smarthome.LobbyCommand;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.smarthome.LobbyManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.util.mqtt.MqttHandler;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smarthome.LobbyAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

public class LobbyHomeFragment extends BaseFragment {
    private CommunityFragment fragment;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private View mainView;
    /**
     * Shake animation played on the keypad layout after a wrong PIN.
     */
    private Animator animator;
    private LobbyAdapter lobbyAdapter;
    private RecyclerView lobby_recyclerView;
    private LinearLayout main_lineaLayout;
    private RelativeLayout pin_relativeLayout;
    private TextView pin_textView;
    private ImageButton back_imageButton, one_imageButton, two_imageButton, three_imageButton, four_imageButton,
            five_imageButton, six_imageButton, seven_imageButton, eight_imageButton, nine_imageButton,
            zero_imageButton, clear_imageButton, del_imageButton;

    private ArrayList<Lobby> lobbies = new ArrayList<>();
    /**
     * Lobby chosen in the list; insertAction reads its commands and extension, so it must be set
     * before the keypad is shown.
     */
    private Lobby lobby;
    /**
     * One character per PIN digit slot: a digit once entered, otherwise the placeholder held in
     * empty; its length always matches the stored PIN after showMainView(false).
     */
    private StringBuilder pin = new StringBuilder();
    private String empty, asterisk,
            one, two, three, four, five, six, seven, eight, nine, zero, clear, backspace;
    /**
     * True while the lobby list is visible, false while the keypad is; showBackView uses it to
     * decide what back means.
     */
    private boolean isMainView = true;
    /**
     * Count of wrong PINs; only this class changes it, and nothing here resets it.
     */
    private int failCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mainView = inflater.inflate(R.layout.fragment_lobby_home, container, false);
        this.mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        this.myDBHandler = mainActivity.myDBHandler();

        initialView();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        connectMqtt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectMqtt();
    }

    private void initialView() {
        // get main layout
        this.main_lineaLayout = mainView.findViewById(R.id.home_main_linearLayout);

        // get pin layout
        this.pin_relativeLayout = mainView.findViewById(R.id.home_pin_relativeLayout);
        // Moves the keypad layout sideways through these pixel offsets, ending back at 0.
        this.animator = ObjectAnimator.ofFloat(pin_relativeLayout, "translationX",
                0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        // CycleInterpolator(5) repeats the motion five times within the 500 ms duration.
        this.animator.setInterpolator(new CycleInterpolator(5));
        this.animator.setDuration(500);

        this.pin_textView = mainView.findViewById(R.id.home_pin_textView);

        this.empty = context.getString(R.string.empty);
        this.asterisk = context.getString(R.string.asterisk);

        // get keypad buttons
        this.back_imageButton = mainView.findViewById(R.id.home_back_imageButton);
        this.one_imageButton = mainView.findViewById(R.id.home_one_imageButton);
        this.two_imageButton = mainView.findViewById(R.id.home_two_imageButton);
        this.three_imageButton = mainView.findViewById(R.id.home_three_imageButton);
        this.four_imageButton = mainView.findViewById(R.id.home_four_imageButton);
        this.five_imageButton = mainView.findViewById(R.id.home_five_imageButton);
        this.six_imageButton = mainView.findViewById(R.id.home_six_imageButton);
        this.seven_imageButton = mainView.findViewById(R.id.home_seven_imageButton);
        this.eight_imageButton = mainView.findViewById(R.id.home_eight_imageButton);
        this.nine_imageButton = mainView.findViewById(R.id.home_nine_imageButton);
        this.zero_imageButton = mainView.findViewById(R.id.home_zero_imageButton);
        this.clear_imageButton = mainView.findViewById(R.id.home_clear_imageButton);
        this.del_imageButton = mainView.findViewById(R.id.home_del_imageButton);

        this.one = context.getString(R.string.one);
        this.two = context.getString(R.string.two);
        this.three = context.getString(R.string.three);
        this.four = context.getString(R.string.four);
        this.five = context.getString(R.string.five);
        this.six = context.getString(R.string.six);
        this.seven = context.getString(R.string.seven);
        this.eight = context.getString(R.string.eight);
        this.nine = context.getString(R.string.nine);
        this.zero = context.getString(R.string.zero);
        this.clear = context.getString(R.string.clear);
        this.backspace = context.getString(R.string.backspace);

        // Each key's tag carries its resource string so insertAction can tell clear and backspace
        // apart from digit input.
        this.one_imageButton.setTag(one);
        this.two_imageButton.setTag(two);
        this.three_imageButton.setTag(three);
        this.four_imageButton.setTag(four);
        this.five_imageButton.setTag(five);
        this.six_imageButton.setTag(six);
        this.seven_imageButton.setTag(seven);
        this.eight_imageButton.setTag(eight);
        this.nine_imageButton.setTag(nine);
        this.zero_imageButton.setTag(zero);
        this.clear_imageButton.setTag(clear);
        this.del_imageButton.setTag(backspace);

        // The fragment itself is the listener; onClick dispatches on the view id.
        back_imageButton.setOnClickListener(this);
        one_imageButton.setOnClickListener(this);
        two_imageButton.setOnClickListener(this);
        three_imageButton.setOnClickListener(this);
        four_imageButton.setOnClickListener(this);
        five_imageButton.setOnClickListener(this);
        six_imageButton.setOnClickListener(this);
        seven_imageButton.setOnClickListener(this);
        eight_imageButton.setOnClickListener(this);
        nine_imageButton.setOnClickListener(this);
        zero_imageButton.setOnClickListener(this);
        clear_imageButton.setOnClickListener(this);
        del_imageButton.setOnClickListener(this);

        //get lobby list
        this.lobby_recyclerView = mainView.findViewById(R.id.home_lobby_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.lobby_recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey)));
        this.lobby_recyclerView.addItemDecoration(dividerItemDecoration);
        this.lobbyAdapter = new LobbyAdapter();
        this.lobby_recyclerView.setAdapter(lobbyAdapter);
        this.lobby_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, lobby_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a negative position, which RecyclerView reports when the touched
                // item has no adapter position.
                if (position >= 0) {
                    lobby = lobbyAdapter.getItem(position);
                    // With a non-empty stored PIN the keypad opens; otherwise the user is sent to
                    // setup to create one first.
                    if (UserSettingManager.getUserSetting().getPin() != null && !UserSettingManager.getUserSetting().getPin().equals(""))
                        showMainView(false);
                    else mainActivity.startSetupActivity(LobbyHomeFragment.this);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        setupLobby();
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every keypad key, including clear and delete, goes through insertAction with its tag.
        switch (view.getId()) {
            case R.id.home_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.home_one_imageButton:
            case R.id.home_two_imageButton:
            case R.id.home_three_imageButton:
            case R.id.home_four_imageButton:
            case R.id.home_five_imageButton:
            case R.id.home_six_imageButton:
            case R.id.home_seven_imageButton:
            case R.id.home_eight_imageButton:
            case R.id.home_nine_imageButton:
            case R.id.home_zero_imageButton:
            case R.id.home_clear_imageButton:
            case R.id.home_del_imageButton:
                insertAction((String) view.getTag());
                break;
        }
    }

    /**
     * While the keypad is visible, back returns to the lobby list; from the list it disconnects
     * MQTT and hands control to the parent fragment's home view.
     */
    public void showBackView() {
        if (!isMainView) showMainView(true);
        else {
            disconnectMqtt();
            fragment.showHomeView();

        }
    }

    /**
     * Toggles between the list and the keypad; opening the keypad starts a fresh buffer, e.g. a
     * 4-digit stored PIN gives four placeholder slots.
     */
    private void showMainView(Boolean isMainView) {
        if (isMainView) {
            this.isMainView = true;

            this.main_lineaLayout.setVisibility(View.VISIBLE);
            this.pin_relativeLayout.setVisibility(View.GONE);
        } else {
            this.isMainView = false;

            this.pin.setLength(0);
            // getPin() is used without a null check here, so callers open the keypad only after
            // the item click has checked the PIN exists.
            for (int i = 0; i < UserSettingManager.getUserSetting().getPin().length(); i++) {
                this.pin.append(this.empty);
            }
            pin_textView.setText(pin);

            this.main_lineaLayout.setVisibility(View.GONE);
            this.pin_relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads lobbies for the selected group into LobbyManager, then copies them into this
     * fragment's own list before handing it to the adapter.
     */
    public void setupLobby() {
        //get data
        LobbyManager.loadLobbies(myDBHandler, GroupManager.getSelectedGroup().getGroupID());

        lobbies.clear();
        lobbies.addAll(LobbyManager.getLobbies());
        lobbyAdapter.setData(lobbies);
    }

    /**
     * Applies one key press to the slot buffer, redraws the masked PIN, and verifies the buffer
     * once the last slot holds a digit.
     */
    private void insertAction(String input) {
        // A null stored PIN is treated as empty, so clear and the failure reset then build a
        // zero-length buffer.
        String currentPin = "";
        if (UserSettingManager.getUserSetting().getPin() != null) {
            currentPin = UserSettingManager.getUserSetting().getPin();
        }

        if (input.equals(clear)) {
            this.pin.setLength(0);
            for (int i = 0; i < currentPin.length(); i++) {
                this.pin.append(this.empty);
            }
        } else if (input.equals(backspace)) {
            // Finds the last slot that is not a placeholder, e.g. buffer "12" plus two
            // placeholders gives pos 1, which becomes a placeholder again.
            int pos = 0;
            for (int i = 0; i < this.pin.length(); i++) {
                if (!String.valueOf(this.pin.charAt(i)).equals(this.empty)) {
                    pos = i;
                }
            }
            this.pin.replace(pos, pos + 1, this.empty);
        } else {
            // fill the first empty slot unless all digits are already entered
            if (!Character.isDigit(this.pin.charAt(this.pin.length() - 1))) {
                int pos = 0;
                for (int i = 0; i < this.pin.length(); i++) {
                    // Uses the first placeholder slot, e.g. "12" plus two placeholders with input
                    // 3 fills index 2.
                    if (String.valueOf(this.pin.charAt(i)).equals(this.empty)) {
                        pos = i;
                        break;
                    }
                }
                this.pin.replace(pos, pos + 1, input);
            }
        }
        StringBuilder pinUI = new StringBuilder();
        // Digits are shown as the asterisk resource and unfilled slots as the placeholder, so the
        // entered digits never reach the screen.
        for (int i = 0; i < this.pin.length(); i++) {
            if (Character.isDigit(this.pin.charAt(i))) pinUI.append(this.asterisk);
            else pinUI.append(this.empty);
        }
        pin_textView.setText(pinUI);

        // Verification runs only when the buffer is full, i.e. its last slot is a digit.
        if (Character.isDigit(pin.charAt(pin.length() - 1))) {
            // By Java precedence this reads (temporary PIN non-empty and equal to the buffer) or
            // (buffer equals the stored PIN), so a server-sent temporary PIN is accepted alongside
            // the stored one.
            if (!PreferenceManager.getTemporaryPinPreference(context).equals("") &&
                    PreferenceManager.getTemporaryPinPreference(context).contentEquals(pin) || pin.toString().equals(currentPin)) {
                // Each command from the lobby is started as its own background task.
                for (LobbyCommand lobbyCommand : StringToJson.getLobbyCommand(lobby)){
                    executeCommand(lobbyCommand.getAction());
                }

                // Notifies listeners on a topic built from the lobby's extension, carrying the
                // lobby name.
                MqttHandler.getInstance().publish("/topics/lobby_notify_" + lobby.getExtension(), LobbyManager.lobbyNotifyParam(lobby.getName()));
                showMainView(true);
            } else {
                // The first three failures show the incorrect-PIN dialog and raise the count; from
                // the fourth failure on, the forgot-PIN dialog appears instead.
                if (this.failCount >= 3) {
                    AlertDialogBuilder.LobbyForgotPinDialog(context, this);
                } else {
                    this.failCount++;
                    AlertDialogBuilder.IncorrectPinDialog(context);
                }
                animator.start();
                // The buffer is rebuilt as placeholders so the next attempt starts from an empty
                // keypad.
                this.pin.setLength(0);
                for (int i = 0; i < currentPin.length(); i++) {
                    this.pin.append(this.empty);
                }
                pin_textView.setText(this.pin);
            }
        }
    }

    private void connectMqtt() {
        // The in-use flag is set before connecting and cleared before disconnecting, so
        // MqttHandler's shared state matches the connection being requested.
        MqttHandler.setInUse(true);
        MqttHandler.getInstance().connect(context, "");
    }

    private void disconnectMqtt() {
        MqttHandler.setInUse(false);
        MqttHandler.getInstance().disconnect();
    }

    /**
     * Builds a PIN of the same length as the stored PIN from SecureRandom digits 0 to 9, e.g. a
     * 6-digit stored PIN yields six random digits.
     */
    private String randomPinGenerator() {
        SecureRandom random = new SecureRandom();
        StringBuilder pinGenerator = new StringBuilder();
        for (int i = 0; i < UserSettingManager.getUserSetting().getPin().length(); i++) {
            pinGenerator.append(random.nextInt(10));
        }
        return pinGenerator.toString();
    }

    /**
     * Sends the profile user ID and a freshly generated PIN to the server; on a success status the
     * same PIN is saved as the temporary PIN that insertAction accepts.
     */
    public void forgotPin() {
        final String number = ProfileManager.getProfile().getUserID();
        final String pin = randomPinGenerator();

        RequestApi.getInstance().forgotPin(context, number, pin, new ApiRequestListener<String>() {
            // Loading dialog created when the request starts and dismissed on completion or error.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_lobby ", "show forgot pin response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                // The temporary PIN is stored only when the response status is true; otherwise
                // nothing changes and no message is shown.
                if (stringToJson.getStatus()) {
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_forgotPinSent_title),
                            context.getString(R.string.general_forgotPinSent_message));
                    PreferenceManager.setTemporaryPinPreference(context, pin);
                }
            }

            @Override
            public void onRequestError(VolleyError e) throws Exception {
                super.onRequestError(e);
                LogManager.ShowLog("bc207_lobby ", "show forgot pin error " + e);
                alertDialog.dismiss();
                // Shows the error text extracted from the Volley error with an empty title.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(e));
            }
        });
    }

    /**
     * Each call creates a new task, since an AsyncTask instance can run only once.
     */
    private void executeCommand(String action) {
        new Execute_Command(action).execute();
    }

    /**
     * Static nested class, so the running task holds no reference to the fragment; execute() runs
     * it on AsyncTask's default serial executor, so commands start one after another.
     */
    private static class Execute_Command extends AsyncTask<Void, Void, Void> {
        private String command;

        Execute_Command(String command) {
            this.command = command;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SmartHomeFacade facade = new SmartHomeFacade();
            facade.executeCommand(command);
            return null;
        }
    }
}
