package com.nornerel.maxim.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.nornerel.Option;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.manager.nornerel.ActiveDialogManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.view.mediator.EffectConfigure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Parent of the app's screens. It holds the database handler and status bar helper, opens every
 * other screen with the request codes and extras those screens and the result handlers read, plays
 * the siren and sound effects, prints, and opens the panic alert screen for a neighbour's panic.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes, matched by the onActivityResult handlers of the callers.
     */
    private static final int REQUEST_MOBILE_PREFIX = 4;
    private static final int REQUEST_LANDLINE_PREFIX = 5;
    private static final int REQUEST_SECURITY_ALARM = 1000;
    private static final int REQUEST_PANIC = 2000;
    private static final int REQUEST_SETUP = 4000;
    private static final int REQUEST_VERIFICATION = 5000;
    private static final int REQUEST_DEFECT_CASE = 6000;
    private static final int REQUEST_DEFECT_FORM = 7000;
    private static final int REQUEST_OPTION = 8000;
    private static final int REQUEST_PHOTO_PICKER = 9000;

    /**
     * Static so stopPanicSiren can be called without an instance. Only one siren plays at a time.
     */
    private static MediaPlayer sirenPlayer;
    private static MediaActionSound mediaActionSound;

    private MyDBHandler myDBHandler;
    private EffectConfigure effectConfigure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        myDBHandler = MyDBHandler.getInstance(this);
        effectConfigure = new EffectConfigure(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front, so only one screen reacts to a panic
        // broadcast. RECEIVER_NOT_EXPORTED (API 33+) limits it to broadcasts from this app.
        IntentFilter intentFilter = new IntentFilter("maxim_base_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver is not registered; the error is only
        // printed.
        try {
            unregisterReceiver(baseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MyFcmListenerService sends "maxim_base_filter" after it stores a neighbour's panic.
     */
    private BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogManager.ShowLog("bc207_base ", "receive broadcast");
            switch (Objects.requireNonNull(intent.getAction())) {
                case "maxim_base_filter":
                    checkSecurityAlert();
                    break;
            }
        }
    };

    /**
     * Applies the language that setLocale (AccountHomeFragment, StatusSettingFragment) saved under
     * "My_Lang" in the private "Settings" preferences, with the same Locale and Configuration code.
     * Until a language is chosen nothing is applied. SplashActivity, which does not extend this
     * class, calls it too.
     */
    public static void applySavedLanguage(Activity activity) {
        String lang = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", "");
        if (lang.isEmpty()) {
            return;
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    public MyDBHandler myDBHandler() {
        return myDBHandler;
    }

    public EffectConfigure effectConfigure() {
        return effectConfigure;
    }

    public void hideSoftKeyboard() {
        // Without a focused view the window itself is used, so the call never needs a null check.
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens one panic alert screen for each pending panic alert that has none open yet. An alert is
     * marked open before its screen starts, so a second call before the screen appears does not
     * open it twice. AlertPanicActivity clears the mark when it finishes.
     */
    public void checkSecurityAlert() {
        SecurityAlertManager.loadSecurityAlerts(myDBHandler());
        for (SecurityAlert securityAlert : SecurityAlertManager.getPendingSecurityAlert()) {
            String alertID = AlertPanicActivity.getAlertID(securityAlert.getGroupID(), securityAlert.getSenderMemberID());
            if (!ActiveDialogManager.getActivePanicAlerts().contains(alertID)) {
                LogManager.ShowLog("bc207_base ", "show panic alert " + alertID);
                ActiveDialogManager.addActivePanicAlerts(alertID);
                Intent intent = new Intent(this, AlertPanicActivity.class);
                intent.putExtra("alertpanic_groupid_extra", securityAlert.getGroupID());
                intent.putExtra("alertpanic_senderid_extra", securityAlert.getSenderMemberID());
                startActivity(intent);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // start screens

    /**
     * The fragment is the result target; GroupInfoTransferConfirmation and StatusSetting read
     * request code 4000.
     */
    public void startSetupActivity(Fragment fragment) {
        Intent intent = new Intent(this, SetupActivity.class);
        fragment.startActivityForResult(intent, REQUEST_SETUP);
    }

    /**
     * MainActivity reads "account_forgotpin_extra" from the result of request code 2000.
     */
    public void startPanicActivity() {
        Intent intent = new Intent(this, PanicActivity.class);
        startActivityForResult(intent, REQUEST_PANIC);
    }

    public void startPdfViewerActivity(Context context, String pdfUrl) {
        Intent intent = new Intent(context, PDFViewerActivity.class);
        intent.putExtra("pdf_url_extra", pdfUrl);
        context.startActivity(intent);
    }

    /**
     * Started from the fragment's activity, because MainActivity handles request code 5000 itself
     * and stores the verified phone returned in "verification_phone_extra".
     */
    public void startVerificationActivity(Fragment fragment, String phone) {
        Intent intent = new Intent(this, VerificationActivity.class);
        intent.putExtra("verification_phone_extra", phone);
        fragment.requireActivity().startActivityForResult(intent, REQUEST_VERIFICATION);
    }

    /**
     * The result carries "mobile_prefix_extra" under request code 4.
     */
    public void startMobilePrefixActivity(Fragment fragment) {
        Intent intent = new Intent(this, MobilePrefixActivity.class);
        fragment.startActivityForResult(intent, REQUEST_MOBILE_PREFIX);
    }

    public void startMobilePrefixActivity(Activity activity) {
        Intent intent = new Intent(activity, MobilePrefixActivity.class);
        activity.startActivityForResult(intent, REQUEST_MOBILE_PREFIX);
    }

    /**
     * The result carries "landline_prefix_extra" under request code 5.
     */
    public void startLandlinePrefixActivity(Fragment fragment) {
        Intent intent = new Intent(this, LandlinePrefixActivity.class);
        fragment.startActivityForResult(intent, REQUEST_LANDLINE_PREFIX);
    }

    public void startLandlinePrefixActivity(Activity activity) {
        Intent intent = new Intent(activity, LandlinePrefixActivity.class);
        activity.startActivityForResult(intent, REQUEST_LANDLINE_PREFIX);
    }

    /**
     * Disarm from the alarm screen, with no triggered alarm. The result of request code 1000 is
     * passed on to AlarmIntrusionFragment through the hosting fragments.
     */
    public void startD4UAlarmActivity(GroupAlarm groupAlarm) {
        startSecurityAlarmActivity(this, groupAlarm, null, null);
    }

    /**
     * Opened by the alarm poll with the alarm that triggered.
     */
    public void startD4UAlarmActivity(Activity activity, GroupAlarm groupAlarm, Alarm alarm) {
        startSecurityAlarmActivity(activity, groupAlarm, null, alarm);
    }

    public void startSUPA8AlarmActivity(GroupAlarm groupAlarm) {
        startSecurityAlarmActivity(this, groupAlarm, null, null);
    }

    public void startSUPA8AlarmActivity(Activity activity, GroupAlarm groupAlarm, Alarm alarm) {
        startSecurityAlarmActivity(activity, groupAlarm, null, alarm);
    }

    /**
     * Infinity alarms also pass the remote server URL used by the disarm request.
     */
    public void startInfinityAlarmActivity(GroupAlarm groupAlarm, String serverUrl) {
        startSecurityAlarmActivity(this, groupAlarm, serverUrl, null);
    }

    public void startInfinityAlarmActivity(Activity activity, GroupAlarm groupAlarm, String serverUrl, Alarm alarm) {
        startSecurityAlarmActivity(activity, groupAlarm, serverUrl, alarm);
    }

    private void startSecurityAlarmActivity(Activity activity, GroupAlarm groupAlarm, String serverUrl, Alarm alarm) {
        Intent intent = new Intent(activity, SecurityAlarmActivity.class);
        intent.putExtra("alarm_groupalarm_extra", groupAlarm);
        intent.putExtra("alarm_triggered_extra", alarm);
        if (serverUrl != null) {
            intent.putExtra("infinity_serverurl_extra", serverUrl);
        }
        activity.startActivityForResult(intent, REQUEST_SECURITY_ALARM);
    }

    public void startDefectActivity() {
        Intent intent = new Intent(this, DefectCategoryActivity.class);
        startActivity(intent);
    }

    /**
     * DefectCategoryActivity refetches its categories on a 6000 result; DefectCaseActivity passes
     * the 6000 result of DefectDetailsActivity on.
     */
    public void startDefectCaseActivity(Activity activity, DefectCategory defectCategory) {
        Intent intent = new Intent(activity, DefectCaseActivity.class);
        intent.putExtra("defect_category_extra", defectCategory);
        activity.startActivityForResult(intent, REQUEST_DEFECT_CASE);
    }

    public void startDefectDetailsActivity(Activity activity, DefectCase defectCase) {
        Intent intent = new Intent(activity, DefectDetailsActivity.class);
        intent.putExtra("defect_case_extra", defectCase);
        activity.startActivityForResult(intent, REQUEST_DEFECT_CASE);
    }

    /**
     * Drafts and new defects both change the category counts, so DefectCategoryActivity refetches
     * on their 7000 result.
     */
    public void startDefectDraftActivity(Activity activity) {
        Intent intent = new Intent(activity, DefectDraftActivity.class);
        activity.startActivityForResult(intent, REQUEST_DEFECT_FORM);
    }

    public void startNewDefectActivity(Activity activity) {
        Intent intent = new Intent(activity, NewDefectActivity.class);
        activity.startActivityForResult(intent, REQUEST_DEFECT_FORM);
    }

    /**
     * The result returns the type with the picked "option_extra" under request code 8000.
     */
    public void startOptionActivity(Fragment fragment, String type, ArrayList<Option> options) {
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra("option_type_extra", type);
        intent.putExtra("option_list_extra", options);
        fragment.startActivityForResult(intent, REQUEST_OPTION);
    }

    /**
     * The result carries "image_path_extra" under request code 9000.
     */
    public void startPhotoPickerActivity(Fragment fragment) {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        fragment.startActivityForResult(intent, REQUEST_PHOTO_PICKER);
    }

    /**
     * Called from SipService, so the screen starts in a new task.
     */
    public static void startIncomingCallActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, IntercomIncomingActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startOutgoingCallActivity(Activity activity, String name, String number) {
        Intent intent = new Intent(activity, IntercomOutgoingActivity.class);
        intent.putExtra("outgoingcall_name_extra", name);
        intent.putExtra("outgoingcall_number_extra", number);
        activity.startActivity(intent);
    }

    public static void startOutgoingCallDemoActivity(Activity activity, String name) {
        Intent intent = new Intent(activity, IntercomOutgoingDemoActivity.class);
        intent.putExtra("outgoingcall_name_extra", name);
        activity.startActivity(intent);
    }

    //----------------------------------------------------------------------------------------------
    // sound

    /**
     * Loops the device's alarm tone on the alarm stream until stopPanicSiren. A siren already
     * playing is stopped first. If the tone cannot be played, the error is only printed.
     */
    public void startPanicSiren(Activity activity) {
        stopPanicSiren();
        try {
            sirenPlayer = new MediaPlayer();
            sirenPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            sirenPlayer.setDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            sirenPlayer.setLooping(true);
            sirenPlayer.prepare();
            sirenPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPanicSiren();
        }
    }

    public static void stopPanicSiren() {
        if (sirenPlayer != null) {
            try {
                sirenPlayer.stop();
                sirenPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sirenPlayer = null;
        }
    }

    /**
     * Type 1 is the key click of the alarm and smart home buttons, type 2 the shutter of a camera
     * snapshot. Other types play nothing.
     */
    public static void soundEffect(Context context, int type) {
        switch (type) {
            case 1: {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                }
                break;
            }
            case 2: {
                if (mediaActionSound == null) {
                    mediaActionSound = new MediaActionSound();
                }
                mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
                break;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // print

    /**
     * Opens the system print dialog for one page holding the image. A null bitmap (the image has
     * not loaded yet) prints nothing.
     */
    public void showPrinterOption(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        printManager.print(jobName, new BitmapPrintAdapter(activity, bitmap, jobName), new PrintAttributes.Builder().build());
    }

    public void startWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printDocumentAdapter, new PrintAttributes.Builder().build());
    }

    public void startPrintSetting() {
        startActivity(new Intent(Settings.ACTION_PRINT_SETTINGS));
    }

    /**
     * Writes the bitmap as a single PDF page, scaled to fit the printable area and centred.
     */
    private static class BitmapPrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final Bitmap bitmap;
        private final String jobName;
        private PrintAttributes printAttributes;

        BitmapPrintAdapter(Context context, Bitmap bitmap, String jobName) {
            this.context = context;
            this.bitmap = bitmap;
            this.jobName = jobName;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            printAttributes = newAttributes;
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            PrintedPdfDocument pdfDocument = new PrintedPdfDocument(context, printAttributes);
            PdfDocument.Page page = pdfDocument.startPage(0);
            Canvas canvas = page.getCanvas();
            RectF content = new RectF(page.getInfo().getContentRect());
            float scale = Math.min(content.width() / bitmap.getWidth(), content.height() / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            float left = content.left + (content.width() - width) / 2;
            float top = content.top + (content.height() - height) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
            pdfDocument.finishPage(page);

            try (FileOutputStream outputStream = new FileOutputStream(destination.getFileDescriptor())) {
                pdfDocument.writeTo(outputStream);
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                e.printStackTrace();
                callback.onWriteFailed(e.getMessage());
            } finally {
                pdfDocument.close();
            }
        }
    }
}
