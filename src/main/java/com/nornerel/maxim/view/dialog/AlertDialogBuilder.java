/*
 * Builds and shows the app's modal dialogs. Each static method configures an AlertDialog.Builder,
 * inflates a layout, fills its text and buttons, creates and shows the dialog, and then wires the
 * buttons back to the activity or fragment passed in. Most methods also clear the window
 * background so that only the layout's own shape is visible. The class keeps no state of its own.
 * Shared state is read from the managers and preferences, such as the selected group, the
 * active-dialog set and the trial and guest flags. Several flows chain dialogs, with each one
 * dismissing itself before the next one opens.
 */
package com.nornerel.maxim.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.AppVersionUpdate;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.ActiveDialogManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.PermissionRequest;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.activity.AlertPanicActivity;
import com.nornerel.maxim.view.activity.DefectDetailsActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.activity.NewDefectActivity;
import com.nornerel.maxim.view.activity.PanicActivity;
import com.nornerel.maxim.view.activity.SetupActivity;
import com.nornerel.maxim.view.fragment.contact.ContactExistFragment;
import com.nornerel.maxim.view.fragment.group.GroupCreate.GroupCreateUploadPhotoFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoEditPictureFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoHomeFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoTransferStatusFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionHomeFragment;
import com.nornerel.maxim.view.fragment.home.AlarmIntrusion.AlarmIntrusionFragment;
import com.nornerel.maxim.view.fragment.home.AlarmIntrusion.SecurityAlertAlarmFragment;
import com.nornerel.maxim.view.fragment.home.Community.CCTV.CCTVSnapshotDetailFragment;
import com.nornerel.maxim.view.fragment.home.Community.CarPark.CarParkHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.CarPark.CarParkRentFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.fragment.home.Community.Construction.ConstructionHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Defect.DefectFloorPlanFragment;
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityBookingSummaryFragment;
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Inbox.NoticeboardHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Lobby.LobbyHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.VacantPossession.VPChecklistFragment;
import com.nornerel.maxim.view.fragment.home.Community.VacantPossession.VPTimeSlotFragment;
import com.nornerel.maxim.view.fragment.home.Community.Visitor.VisitorAddVisitorFragment;
import com.nornerel.maxim.view.fragment.home.Community.Visitor.VisitorHomeFragment;
import com.nornerel.maxim.view.fragment.home.Intercom.IntercomFragment;
import com.nornerel.maxim.view.fragment.home.PanicAlert.PanicTimerFragment;
import com.nornerel.maxim.view.fragment.status.StatusFragment;
import com.nornerel.maxim.view.fragment.status.StatusVisitorLogFragment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Holds only static methods and no fields, so each call builds an independent dialog. One call is
 * linked to another only through the managers, preferences and caller objects that some methods
 * read, or through a method that opens the next dialog from a click.
 */
public class AlertDialogBuilder {

    /**
     * Shows a spinner-style dialog and returns it, because nothing inside it can close it. The
     * caller must keep the reference and call dismiss() when its work is done. Since the dialog
     * cannot be cancelled, back presses and outside taps leave it on screen until then.
     */
    public static AlertDialog GeneralLoadingDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_loading, null);
        builder.setView(view);

        ImageView loading_imageView = view.findViewById(R.id.dialog_loading_imageView);
        // Glide loads the loading drawable into the image view, with override(450) asking for a
        // 450 by 450 pixel target. The image is therefore decoded at that size and not at the
        // drawable's full size.
        Glide.with(ctx).load(R.drawable.image_loading).override(450).into(loading_imageView);

        AlertDialog alertDialog = builder.create();
        // getWindow() may return null, so the call is guarded. The transparent ColorDrawable
        // removes the default dialog frame, so the rounded edges of the inflated layout form the
        // visible outline. Almost every dialog below repeats this step after create() and before
        // show().
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Single-button info dialog whose message alignment depends on the alignment argument. The
     * value 1 gives the message no gravity, so it keeps the view's natural start alignment. Any
     * other value, such as 0 or 2, centers it. Title and message are forced to black, and the
     * button gets the green bottom-rounded background, overriding what the layout defines.
     */
    public static void GeneralInfoDialog(Context ctx, String title, String message, int alignment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setText(message);
        // An empty title hides the title row so no blank gap is shown. The title is compared with
        // equals(), so callers pass an empty string, not null, to hide it.
        if(title.equals("")) {
            title_textView.setVisibility(View.GONE);
        }
        // The text is still set after the view is hidden. This is harmless because a GONE view
        // stays hidden whatever text it holds.
        title_textView.setText(title);
        if(alignment == 1) {
            message_textView.setGravity(Gravity.NO_GRAVITY);
        }
        else {
            message_textView.setGravity(Gravity.CENTER);
        }

        title_textView.setTextColor(ContextCompat.getColor(ctx, R.color.black));
        message_textView.setTextColor(ContextCompat.getColor(ctx, R.color.black));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.style_roundcorner_bottom_green));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        // The listener is attached after show(). That works because the button belongs to the
        // custom view, not to the builder's button slots. The anonymous class captures
        // alertDialog, which must already exist as an effectively final local, so listeners can
        // only be set after create().
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as the alignment overload, but it keeps the layout's own text colors, message
     * gravity and button background. Only the rule that an empty title hides the title row is
     * shared between the two.
     */
    public static void GeneralInfoDialog(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setText(message);
        if(title.equals("")) {
            title_textView.setVisibility(View.GONE);
        }
        title_textView.setText(title);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the info layout as a title-only alert. The message view is removed and the single
     * button is relabelled with the try-again text. Clicking only closes the dialog, and nothing
     * is reported back to the caller, so the screen underneath decides what a retry means.
     */
    public static void IncorrectPinDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_incorrectPin_title));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(ctx.getString(R.string.tryAgain));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Update prompt whose strictness follows appVersionUpdate.getForce(). When the flag is true
     * the dialog cannot be cancelled and the negative button is removed, so the update button is
     * the only control. When it is false the user may cancel with the button, the back key or an
     * outside tap.
     */
    public static void ForceUpdateDialog(Activity activity, AppVersionUpdate appVersionUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        // Cancelable is the inverse of the force flag. For example, force=false gives a dialog
        // that back or an outside tap can close, and each of those closes runs the dismiss
        // listener below.
        builder.setCancelable(!appVersionUpdate.getForce());
        View view = View.inflate(activity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(activity.getString(R.string.app_update_title));
        message_textView.setText(activity.getString(R.string.app_update_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(activity.getString(R.string.update));
        negative_button.setText(activity.getString(R.string.cancel));
        if (appVersionUpdate.getForce()) negative_button.setVisibility(View.GONE);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
        // The dismiss listener is registered right after show(), before any close can happen.
        // Every close path therefore leads into PermissionRequest.checkPermission on the same
        // activity: the cancel button, back, or an outside tap.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PermissionRequest.checkPermission(activity);
            }
        });

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update button never dismisses the dialog. It first fires a market: details
                // intent for this package. If no activity can handle that intent, it falls back to
                // the https details page for the same package name, opened through ACTION_VIEW.
                final String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the force flag set, this branch ends the whole process with status 0.
                // Otherwise it only dismisses, and that dismissal in turn runs the permission
                // check registered above.
                if(appVersionUpdate.getForce()) {
                    System.exit(0);
                }
                else {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Answers a pending group invitation. Accept sends "approved" and reject sends "rejected" to
     * MainActivity.updateGroupInvitation, together with the invitation object. Each click
     * dismisses this dialog before reporting, and the dialog cannot be cancelled, so one of the
     * two answers is the only way out.
     */
    public static void GroupInvitationDialog(MainActivity mainActivity, GroupInvitation groupInvitation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(groupInvitation.getMessage());

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(mainActivity.getString(R.string.accept));
        negative_button.setText(mainActivity.getString(R.string.reject));
        // Invitations whose type equals the community type from GroupTypeMananger get no reject
        // option. The negative button is removed and the accept button switches to the peach
        // bottom-rounded background, so accepting is the only possible answer.
        if (groupInvitation.getType() == GroupTypeMananger.getCommunityType()) {
            negative_button.setVisibility(View.GONE);
            positive_button.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.style_roundcorner_bottom_peach));
        }

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updateGroupInvitation("approved", groupInvitation);
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updateGroupInvitation("rejected", groupInvitation);
            }
        });
    }

    /**
     * Asks the user to turn location on. Enable opens the system location-source settings through
     * startActivityForResult with the caller's GPS_REQUEST_CODE. The return from settings
     * therefore reaches MainActivity's activity-result handling tagged with that code. Cancel only
     * closes the dialog.
     */
    public static void EnableGpsDialog(MainActivity mainActivity, int GPS_REQUEST_CODE) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(mainActivity.getString(R.string.general_gpsRequired_title));
        message_textView.setText(mainActivity.getString(R.string.general_gpsRequired_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(mainActivity.getString(R.string.enable));
        negative_button.setText(mainActivity.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mainActivity.startActivityForResult(i,GPS_REQUEST_CODE);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirms logout from the status screen. Cancel just closes. Confirm closes first and then
     * reaches MainActivity through the fragment's getMainActivity() to start the matching logout
     * routine.
     */
    public static void LogOutDialog(Context ctx, StatusFragment statusFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.general_logout_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(ctx.getString(R.string.cancel));
        positive_button.setText(ctx.getString(R.string.status_logout));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The guest flag is read at click time, not when the dialog is built, so the
                // preference value current at the moment of confirming decides the path. Guest
                // sessions go to guestLogOut() and all others go to logOut().
                if (PreferenceManager.getLoginAsGuestPreference(ctx)) {
                    statusFragment.getMainActivity().guestLogOut();
                }
                else {
                    statusFragment.getMainActivity().logOut();
                }
            }
        });
    }

    /**
     * Tells the user the session has ended and forces logout. When isInactive is true the
     * inactive-account title and message are shown; when it is false the generic forced-logout
     * pair is shown. The dialog cannot be cancelled, so its single button, which always calls
     * logOutTask(), is the only way out.
     */
    public static void ForceLogOutDialog(MainActivity mainActivity, boolean isInactive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        if (isInactive) {
            title_textView.setText(mainActivity.getString(R.string.general_accountInactive_title));
            message_textView.setText(mainActivity.getString(R.string.general_accountInactive_message));
        }
        else {
            title_textView.setText(mainActivity.getString(R.string.general_forceLogout_title));
            message_textView.setText(mainActivity.getString(R.string.general_forceLogout_message));
        }

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.logOutTask();
            }
        });
    }

    /**
     * Ends the setup flow. Confirming sets RESULT_OK on SetupActivity and finishes it, so whatever
     * started setup for a result sees success. The dialog is dismissed before the result is set
     * and the activity finishes, so it does not remain attached to a finishing activity.
     */
    public static void SetupDoneDialog(SetupActivity setupActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(setupActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(setupActivity, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(setupActivity.getString(R.string.general_doneSetup_title));
        message_textView.setText(setupActivity.getString(R.string.general_doneSetup_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(setupActivity.getString(R.string.ok));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                setupActivity.setResult(Activity.RESULT_OK);
                setupActivity.finish();
            }
        });
    }

    /**
     * Shows the account activation notice with the peach bottom-rounded button. ctx supplies the
     * layout and strings, while accountActivity receives the callback. Confirming closes the
     * dialog and switches the account screen to its home view through showHomeView().
     */
    public static void AccountActivationDialog(Context ctx, AccountActivity accountActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.account_accountActivation_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.style_roundcorner_bottom_peach));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                accountActivity.showHomeView();
            }
        });
    }

    /**
     * First step of removing a group from the selection list. The three-button layout is used with
     * the title, message and third button hidden, leaving a delete option and a cancel option. The
     * dialog is cancelable, so back or an outside tap behaves like cancel.
     */
    public static void LeftGroupDialog(Context ctx, GroupSelectionHomeFragment groupSelectionHomeFragment, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_multipleselection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setVisibility(View.GONE);

        Button one_button = view.findViewById(R.id.dialog_one_button);
        Button two_button = view.findViewById(R.id.dialog_two_button);
        Button three_button = view.findViewById(R.id.dialog_three_button);
        three_button.setVisibility(View.GONE);
        one_button.setText(ctx.getString(R.string.groupselection_deleteFromGroupList));
        two_button.setText(ctx.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        one_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes before the confirmation opens, so only one of the two dialogs is
                // on screen at a time. Nothing is deleted at this step; deletion happens only if
                // the confirmation's positive button is pressed.
                alertDialog.dismiss();
                ConfirmDeleteGroupDialog(ctx, groupSelectionHomeFragment, group);
            }
        });
        two_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Second step of group deletion, private and reached only from LeftGroupDialog. The message is
     * formatted with GroupManager.getGroupName(group) so the user sees which group is affected.
     * Only the delete button calls deleteGroup, and it passes the group's ID rather than the
     * object.
     */
    private static void ConfirmDeleteGroupDialog(Context ctx, GroupSelectionHomeFragment groupSelectionHomeFragment, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_deleteGroup_message, GroupManager.getGroupName(group)));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(ctx.getString(R.string.cancel));
        positive_button.setText(ctx.getString(R.string.delete));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionHomeFragment.deleteGroup(group.getID());
            }
        });
    }

    /**
     * Tells the user they were removed from a group, and on acknowledgement lets the selection
     * fragment run removeMemberProcedure(). This overload has no duplicate guard, so each call
     * shows another copy. The dialog cannot be cancelled, so the procedure runs only after the
     * button is pressed.
     */
    public static void RemoveMemberAcknowledgementDialog(Context ctx, GroupSelectionFragment groupSelectionFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_removeFromGroup_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.removeMemberProcedure();
            }
        });
    }

    /**
     * Variant for removal notices delivered to MainActivity, guarded by ActiveDialogManager. The
     * key D00001 is checked and then added before anything is built. A second call made while the
     * notice is still open finds the key and returns without showing another dialog.
     */
    public static void RemoveMemberAcknowledgementDialog(MainActivity mainActivity) {
        if(!ActiveDialogManager.getActiveDialogs().contains("D00001")) {
            ActiveDialogManager.addActiveDialogs("D00001");

            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
            builder.setCancelable(false);
            View view = View.inflate(mainActivity, R.layout.dialog_general_info, null);
            builder.setView(view);

            TextView title_textView = view.findViewById(R.id.dialog_title_textView);
            TextView message_textView = view.findViewById(R.id.dialog_message_textView);
            title_textView.setVisibility(View.GONE);
            message_textView.setText(mainActivity.getString(R.string.group_removeFromGroup_message));

            Button positive_button = view.findViewById(R.id.dialog_positive_button);

            AlertDialog alertDialog = builder.create();
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();

            positive_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // The key is removed only on the button click, which is the only way to close
                    // this non-cancelable dialog. From then on, the next removal notice can be
                    // shown again.
                    ActiveDialogManager.removeActiveDialogs("D00001");
                    // The selected group is set to null before navigating, so the selection menu
                    // that showSelectionMenuPage() opens has no group chosen. The mainActivity is
                    // passed along with the null value to GroupManager.
                    GroupManager.setSelectedGroup(null, mainActivity);
                    mainActivity.showSelectionMenuPage();
                }
            });
        }
    }

    /**
     * Action sheet for an accepted group member, using the two-choice v2 layout. The first choice
     * leads to the promote confirmation and the second to the removal confirmation. Each choice
     * closes the sheet first. With a null member, the sheet closes without opening anything, so no
     * confirmation receives a null member.
     */
    public static void NormalMemberActionDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection_v2, null);
        builder.setView(view);

        Button selectionOne_button = view.findViewById(R.id.dialog_selectionOne_button);
        Button selectionTwo_button = view.findViewById(R.id.dialog_selectionTwo_button);
        selectionOne_button.setText(ctx.getString(R.string.groupinfo_promoteAdmin));
        selectionTwo_button.setText(ctx.getString(R.string.groupinfo_deleteMember));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        selectionOne_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (member != null) PromoteMemberDialog(ctx, groupInfoHomeFragment, member);
            }
        });
        selectionTwo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (member != null) RemoveMemberDialog(ctx, groupInfoHomeFragment, member);
            }
        });
    }

    /**
     * Same two-choice sheet for a member whose invitation is still pending. The first choice
     * resends the invitation and the second cancels it, each through its own confirmation dialog.
     * The same null-member check applies, and the sheet is cancelable by back or an outside tap.
     */
    public static void PendingMemberActionDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection_v2, null);
        builder.setView(view);

        Button selectionOne_button = view.findViewById(R.id.dialog_selectionOne_button);
        Button selectionTwo_button = view.findViewById(R.id.dialog_selectionTwo_button);
        selectionOne_button.setText(ctx.getString(R.string.groupinfo_reinviteMember));
        selectionTwo_button.setText(ctx.getString(R.string.groupinfo_cancelInvite));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        selectionOne_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (member != null) ReinviteMemberDialog(ctx, groupInfoHomeFragment, member);
            }
        });
        selectionTwo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (member != null) CancelInviteMemberDialog(ctx, groupInfoHomeFragment, member);
            }
        });
    }

    /**
     * Confirms leaving the current group with the leave title and message. The buttons keep the
     * labels from dialog_general_selection because none are set here. Confirming closes the dialog
     * and calls leaveGroup() on the info fragment.
     */
    public static void LeaveGroupDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_leave_title));
        message_textView.setText(ctx.getString(R.string.group_leave_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.leaveGroup();
            }
        });
    }

    /**
     * Private confirmation for removing a member, opened only from NormalMemberActionDialog. The
     * remove and cancel labels are set here. Only the positive button calls removeMember(member);
     * cancel leaves the group unchanged.
     */
    private static void RemoveMemberDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_remove_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        negative_button.setText(ctx.getString(R.string.cancel));
        positive_button.setText(ctx.getString(R.string.groupinfo_remove));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.removeMember(member);
            }
        });
    }

    /**
     * Private confirmation for withdrawing a pending invitation, opened from
     * PendingMemberActionDialog. Only the negative label is overridden, so the positive button
     * keeps the layout's text. Confirming calls cancelInvitation(member) on the info fragment.
     */
    private static void CancelInviteMemberDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_cancelInvite_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        negative_button.setText(ctx.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.cancelInvitation(member);
            }
        });
    }

    /**
     * Reports that invitations were sent, showing the caller's message under the fixed
     * invited-member title. The dialog cannot be cancelled, so the single button is the only exit.
     * It closes the dialog and hands the group to selectGroup on the selection fragment.
     */
    public static void SuccessfulSendInvitationDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Group group, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_invitedMember_title));
        message_textView.setText(message);

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.selectGroup(group);
            }
        });
    }

    /**
     * Same as SuccessfulSendInvitationDialog, except that the follow-up selectGroup call goes to
     * ContactExistFragment. The contacts flow therefore continues with the same group after the
     * acknowledgement.
     */
    public static void SuccessfulSendInvitationContactDialog(Context ctx, ContactExistFragment contactExistFragment, Group group, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_invitedMember_title));
        message_textView.setText(message);

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                contactExistFragment.selectGroup(group);
            }
        });
    }

    /**
     * Confirmation for the current user giving up admin rights. It takes no member, because the
     * positive button calls demoteSelf() on the info fragment. The demote and cancel labels are
     * set explicitly.
     */
    public static void DemoteMemberDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_demote_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.groupinfo_demote));
        negative_button.setText(ctx.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.demoteSelf();
            }
        });
    }

    /**
     * Private confirmation to resend a pending invitation, reached only from
     * PendingMemberActionDialog. Confirming calls resendInvitation(member), and cancel closes
     * without contacting the fragment.
     */
    private static void ReinviteMemberDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_reinvite_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.groupinfo_reinvite));
        negative_button.setText(ctx.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.resendInvitation(member);
            }
        });
    }

    /**
     * Private confirmation to make a member an admin, reached only from NormalMemberActionDialog.
     * Confirming calls addAdmin(member) on the info fragment after closing the dialog.
     */
    private static void PromoteMemberDialog(Context ctx, GroupInfoHomeFragment groupInfoHomeFragment, GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_promote_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.groupinfo_promote));
        negative_button.setText(ctx.getString(R.string.cancel));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupInfoHomeFragment.addAdmin(member);
            }
        });
    }

    /**
     * Lets the recipient answer a temporary transfer of the group named in the message. Accept and
     * reject pass the transfer's ID with "approved" or "rejected" to
     * updateTemporaryTransferInvitation. The dialog is cancelable, so closing it with back or an
     * outside tap sends neither answer.
     */
    public static void TempTransferInvitationDialog(MainActivity mainActivity, GroupTransferStatus transferStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(mainActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(mainActivity.getString(R.string.group_tempInvitation_title));
        message_textView.setText(mainActivity.getString(R.string.group_tempInvitation_message, transferStatus.getGroupName()));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(mainActivity.getString(R.string.accept));
        negative_button.setText(mainActivity.getString(R.string.reject));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updateTemporaryTransferInvitation(transferStatus.getID(), "rejected");
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updateTemporaryTransferInvitation(transferStatus.getID(), "approved");
            }
        });
    }

    /**
     * Same pattern for a permanent transfer, reported through updatePermanentTransferInvitation
     * with the same "approved" and "rejected" values after the ID. The button labels are set in
     * the opposite order from the temporary variant, but each button sends the same answer as
     * there.
     */
    public static void PermTransferInvitationDialog(MainActivity mainActivity, GroupTransferStatus transferStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(mainActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(mainActivity.getString(R.string.group_permInvitation_title));
        message_textView.setText(mainActivity.getString(R.string.group_permInvitation_message, transferStatus.getGroupName()));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(mainActivity.getString(R.string.reject));
        positive_button.setText(mainActivity.getString(R.string.accept));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updatePermanentTransferInvitation(transferStatus.getID(), "rejected");
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updatePermanentTransferInvitation(transferStatus.getID(), "approved");
            }
        });
    }

    /**
     * Starts the transfer flow by choosing its kind. The tenant option stores isPermanent=false on
     * the selection fragment and the buyer option stores true; then the description dialog opens.
     * The flag must be stored first, because the description, date, cancel and sent dialogs all
     * read it back from the fragment.
     */
    public static void TransferTypeSelectionDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_group_transfertype, null);
        builder.setView(view);

        Button tenantTransfer_button = view.findViewById(R.id.dialog_tenantTransfer_button);
        Button buyerTransfer_button = view.findViewById(R.id.dialog_buyerTransfer_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        tenantTransfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.setIsPermanent(false);
                TransferDescriptionDialog(ctx, groupSelectionFragment, group);
            }
        });
        buyerTransfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.setIsPermanent(true);
                TransferDescriptionDialog(ctx, groupSelectionFragment, group);
            }
        });
    }

    /**
     * Private full-screen explainer for the chosen transfer kind. It is built with the platform's
     * translucent no-title fullscreen theme instead of the app dialog theme, so it has no
     * transparent-window step. Cancel and back both just close it.
     */
    private static void TransferDescriptionDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_group_transferdescription, null);
        builder.setView(view);

        ImageView banner_imageView = view.findViewById(R.id.dialog_banner_imageView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        // The permanent flag picks both texts and the banner together. True shows the
        // buyer-transfer message and banner, and false shows the tenant-transfer pair, so the
        // image and the wording always describe the same kind.
        if(groupSelectionFragment.getIsPermanent()) {
            message_textView.setText(ctx.getString(R.string.group_permDescription_message));
            banner_imageView.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.image_banner_buyertransfer));
        }
        else {
            message_textView.setText(ctx.getString(R.string.group_tempDescription_message));
            banner_imageView.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.image_banner_tenanttransfer));
        }

        Button cancel_button = view.findViewById(R.id.dialog_cancel_button);
        Button continue_button = view.findViewById(R.id.dialog_continue_button);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trial accounts stop here: a toast shows the access-denied message and the dialog
                // stays open. The transfer summary view is reached only when the trial preference
                // is false, and in that case the dialog closes first.
                if (PreferenceManager.getTrialPreference(ctx)) {
                    ToastMaker.showToast(ctx, ctx.getString(R.string.general_accessDenied_message));
                } else {
                    alertDialog.dismiss();
                    groupSelectionFragment.showTransferSummaryView(group);
                }
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Explains the transfer invite rule, with the recipient's name inserted into the message. The
     * button is relabelled with the got-it text and only closes the dialog. The window background
     * is not cleared here, so the theme's own background frames the layout.
     */
    public static void TransferInviteRuleDialog(Context ctx, String toName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_inviteRule_title));
        message_textView.setText(ctx.getString(R.string.group_inviteRule_message, toName));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(ctx.getString(R.string.groupinfo_gotIt));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the chosen transfer dates for a last check. Date strings come from the bundle, are
     * parsed with FormatUtil.stringToDate and are formatted with
     * DateBuilder.getGroupTransferDate_v2. Confirming passes the same bundle on to
     * showTransferInvitationConfirmationView, so the values shown are the values sent onward.
     */
    public static void TransferDateConfirmationDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_group_transferdateconfirmation, null);
        builder.setView(view);

        TextView start_textView = view.findViewById(R.id.dialog_startDate_textView);
        TextView end_textView = view.findViewById(R.id.dialog_endDate_textView);
        // Permanent transfers have one date, read from invitation_handoverdate_extra and shown on
        // the start line, and the end line is hidden. Temporary transfers read
        // invitation_startdate_extra and invitation_enddate_extra into the start and end lines.
        if (groupSelectionFragment.getIsPermanent()) {
            start_textView.setText(ctx.getString(R.string.groupinfo_startDate_v2, DateBuilder.getGroupTransferDate_v2(FormatUtil.stringToDate(bundle.getString("invitation_handoverdate_extra")))));
            end_textView.setVisibility(View.GONE);
        }
        else {
            String startDate = bundle.getString("invitation_startdate_extra");
            String endDate = bundle.getString("invitation_enddate_extra");
            start_textView.setText(ctx.getString(R.string.groupinfo_startDate_v2, DateBuilder.getGroupTransferDate_v2(FormatUtil.stringToDate(startDate))));
            end_textView.setText(ctx.getString(R.string.groupinfo_endDate_v2, DateBuilder.getGroupTransferDate_v2(FormatUtil.stringToDate(endDate))));
        }

        Button yes_button = view.findViewById(R.id.dialog_yes_button);
        Button no_button = view.findViewById(R.id.dialog_no_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.showTransferInvitationConfirmationView(bundle);
            }
        });
    }

    /**
     * Confirms abandoning a transfer that is being set up. Confirming closes the dialog and
     * returns the selection fragment to the group's info home view. Cancel keeps the user in the
     * transfer flow.
     */
    public static void CancelTransferSectionDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        String transfer = "";
        // The transfer label is chosen once from the permanent flag: the buyer-transfer string
        // when it is true, the tenant-transfer string otherwise. The same label is then inserted
        // into both title and message, so they always name the same kind. The empty initial value
        // is always replaced.
        if (groupSelectionFragment.getIsPermanent()) transfer = ctx.getString(R.string.groupinfo_buyerTransfer);
        else transfer = ctx.getString(R.string.groupinfo_tenantTransfer);
        title_textView.setText(ctx.getString(R.string.group_cancelTransfer_title, transfer));
        message_textView.setText(ctx.getString(R.string.group_cancelTransfer_message, transfer));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.showInfoHomeView(group);
            }
        });
    }

    /**
     * Confirms that the transfer invitation was sent. The dialog cannot be cancelled, and its
     * got-it button only closes it without calling back into the fragment.
     */
    public static void TransferInvitationSentDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, String toName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_group_transferinvitationsent, null);
        builder.setView(view);

        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        // The message format takes three arguments: the recipient's name, a relationship label and
        // a transfer label. A permanent transfer uses the seller-buyer and buyer-transfer strings,
        // and a temporary one uses the landlord-tenant and tenant-transfer strings.
        if(groupSelectionFragment.getIsPermanent()){
            message_textView.setText(ctx.getString(R.string.group_transferInvitationSent_message, toName, ctx.getString(R.string.groupinfo_sellerBuyer), ctx.getString(R.string.groupinfo_buyerTransfer)));
        }
        else {
            message_textView.setText(ctx.getString(R.string.group_transferInvitationSent_message, toName, ctx.getString(R.string.groupinfo_landlordTenant), ctx.getString(R.string.groupinfo_tenantTransfer)));
        }

        Button gotIt_button = view.findViewById(R.id.dialog_gotIt_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        gotIt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirms revoking a transfer that has already been sent. No setCancelable call is made, so
     * the builder's default applies and back or an outside tap closes the dialog without revoking
     * anything.
     */
    public static void TransferRevokeDialog(Context ctx, GroupInfoTransferStatusFragment groupInfoTransferStatusFragment, GroupTransferStatus transferStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.group_revoke_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Routing depends on the exact type string. "temporary" revokes the temporary
                // transfer, and any other value, including other spellings or letter cases,
                // revokes the permanent one. A null type would throw here, because equals() is
                // called on it.
                if(transferStatus.getType().equals("temporary")) {
                    groupInfoTransferStatusFragment.revokeTemporaryTransfer();
                }
                else {
                    groupInfoTransferStatusFragment.revokePermanentTransfer();
                }
            }
        });
    }

    /**
     * Asks whether to remind the new owner, who is named in the message through
     * getNewOwnerDisplayName(). Cancel does nothing else. Confirm closes the dialog and sends the
     * reminder through the info fragment.
     */
    public static void TransferReminderDialog(Context ctx, GroupInfoTransferStatusFragment groupInfoTransferStatusFragment, GroupTransferStatus transferStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_reminder_title));
        message_textView.setText(ctx.getString(R.string.group_reminder_message, transferStatus.getNewOwnerDisplayName()));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The same exact "temporary" test as in the revoke dialog. That value sends the
                // temporary reminder, and any other type sends the permanent one.
                if(transferStatus.getType().equals("temporary")) {
                    groupInfoTransferStatusFragment.sendTemporaryTransferReminder();
                }
                else {
                    groupInfoTransferStatusFragment.sendPermanentTransferReminder();
                }
            }
        });
    }

    /**
     * Collects a new end date to extend a temporary transfer. The dialog cannot be cancelled, so
     * it closes only through its cancel button or through a successful confirm.
     */
    public static void ExtendTemporaryTransferDialog(Context ctx, GroupInfoTransferStatusFragment groupInfoTransferStatusFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_group_extendtemporarytransfer, null);
        builder.setView(view);

        Button cancel_button = view.findViewById(R.id.dialog_cancel_button);
        Button confirm_button = view.findViewById(R.id.dialog_confirm_button);
        ImageButton calendar_imageButton = view.findViewById(R.id.dialog_calendar_imageButton);
        EditText endDate_editText = view.findViewById(R.id.dialog_endDate_editText);
        // Removing the key listener stops typed input, so the end-date field is not edited from
        // the keyboard. Within this dialog, its text is changed only through the calendar the
        // fragment opens for it.
        endDate_editText.setKeyListener(null);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows the invalid-end-date toast and keeps the dialog open. A
                // filled field is passed as raw text to extendTemporaryTransfer, and only then is
                // the dialog dismissed.
                if(TextUtils.isEmpty(endDate_editText.getText().toString())) {
                    ToastMaker.showToast(ctx, ctx.getString(R.string.group_invalidTransferEndDate_message));
                }
                else {
                    groupInfoTransferStatusFragment.extendTemporaryTransfer(endDate_editText.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        calendar_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field itself is passed to showCalendar, and the dialog stays open. The
                // confirm check above therefore runs on whatever the field holds after the
                // calendar returns.
                groupInfoTransferStatusFragment.showCalendar(endDate_editText);
            }
        });
    }

    /**
     * Tells the recipient of a permanent transfer that a transfer code is needed. Back simply
     * closes. The code button closes this dialog and opens TransferCodeVerificationDialog with the
     * same group and transfer IDs.
     */
    public static void RequiredActivationCodeDialog(MainActivity mainActivity, String groupID, String transferID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_group_transfercode, null);
        builder.setView(view);

        Button back_button = view.findViewById(R.id.dialog_back_button);
        Button transferCode_button = view.findViewById(R.id.dialog_transfercode_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        transferCode_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                TransferCodeVerificationDialog(mainActivity, groupID, transferID);
            }
        });
    }

    /**
     * Full-screen entry for a transfer code split across two fields of two and three characters.
     * It uses the translucent fullscreen theme and is cancelable. The code is checked only for
     * length here; the actual verification is left to MainActivity.verifyPermanentTransferCode.
     */
    public static void TransferCodeVerificationDialog(MainActivity mainActivity, String groupID, String transferID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.setCancelable(true);
        View view = View.inflate(mainActivity, R.layout.dialog_group_transfercodeverification, null);
        builder.setView(view);

        EditText aTransferCode_editText = view.findViewById(R.id.dialog_aTransferCode_editText);
        EditText bTransferCode_editText = view.findViewById(R.id.dialog_bTransferCode_editText);
        Button cancel_button = view.findViewById(R.id.dialog_cancel_button);
        Button verify_button = view.findViewById(R.id.dialog_verify_button);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        verify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact lengths 2 and 3 pass, and the parts are joined in order. For
                // example, "AB" and "123" send "AB123", while "A" with "123", or "AB" with "12",
                // show the invalid-code toast and keep the dialog open.
                if (aTransferCode_editText.length() == 2 && bTransferCode_editText.length() == 3) {
                    alertDialog.dismiss();
                    String transferCode = aTransferCode_editText.getText().toString() + bTransferCode_editText.getText().toString();
                    mainActivity.verifyPermanentTransferCode(transferCode, groupID, transferID);
                }
                else {
                    ToastMaker.showToast(mainActivity, mainActivity.getString(R.string.group_invalidTransferCode_message));
                }
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        aTransferCode_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Focus moves to the second field as soon as the first holds two characters, so
                // the code can be typed in one run. The other two watcher callbacks are left
                // empty.
                if (aTransferCode_editText.length() == 2) {
                    bTransferCode_editText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Announces a completed permanent transfer with a button that leads home. The dialog cannot be
     * cancelled, so the group lookup and navigation below always start from that button.
     */
    public static void TransferCodeVerifySuccessDialog(MainActivity mainActivity, String groupID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(mainActivity.getString(R.string.group_permTransferSuccess_title));
        message_textView.setText(mainActivity.getString(R.string.group_permTransferSuccess_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(mainActivity.getString(R.string.goToHome));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The group is looked up by ID in the activity's local database through
                // myDBHandler(). If no row is found, the click only closes the dialog and neither
                // the selection nor the navigation happens.
                Group group = GroupManager.getGroupByID(mainActivity.myDBHandler(), groupID);
                if(group != null) {
                    GroupManager.setSelectedGroup(group, mainActivity);
                    // The group is selected at once, while the page change and the group refresh
                    // run 300 ms later through a Handler on the calling thread's looper, after
                    // this click handler has returned. Both delayed calls use the same group ID
                    // that was looked up.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.showGroupMenuPage();
                            mainActivity.updateGroup(group.getID());
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Confirms discarding an edited picture. The fragment parameter has the general Fragment type,
     * and the confirm branch dispatches on its concrete class. Cancel only closes.
     */
    public static void AbandonEditedImageDialog(Context ctx, Fragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.group_abandonEditedImage_title));
        message_textView.setText(ctx.getString(R.string.group_abandonEditedImage_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The group-create upload fragment and the group-info edit-picture fragment each
                // clear their edited image first and then step back through their own parent
                // fragment. For any other fragment type, confirming only closes the dialog.
                if (fragment instanceof GroupCreateUploadPhotoFragment) {
                    ((GroupCreateUploadPhotoFragment) fragment).clearEditedImage();
                    ((GroupCreateUploadPhotoFragment) fragment).getFragment().showBackView();
                }
                else if (fragment instanceof GroupInfoEditPictureFragment) {
                    ((GroupInfoEditPictureFragment) fragment).clearEditedImage();
                    ((GroupInfoEditPictureFragment) fragment).getFragment().showBackView();
                }
            }
        });
    }

    /**
     * Reports a newly registered group. The caller's message goes in the main text, and a second
     * line naming the group through group.getName() is made visible here. OK closes the dialog and
     * hands the group to selectGroup on the selection fragment.
     */
    public static void SuccessfulRegisterGroupDialog(Context ctx, GroupSelectionFragment groupSelectionFragment, Group group, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        TextView extraMessage_textView = view.findViewById(R.id.dialog_extraMessage_textView);
        extraMessage_textView.setVisibility(View.VISIBLE);
        title_textView.setText(ctx.getString(R.string.group_registeredGroup_title));
        message_textView.setText(message);
        extraMessage_textView.setText(ctx.getString(R.string.group_registeredGroup_message, group.getName()));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(ctx.getString(R.string.ok));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                groupSelectionFragment.selectGroup(group);
            }
        });
    }

    /**
     * Confirms leaving the add-visitor form. It is cancelable, so back or an outside tap keeps the
     * user on the form. Confirming closes the dialog and switches the community fragment to its
     * visitor view.
     */
    public static void ExitAddVisitorDialog(Context ctx, CommunityFragment communityFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.home_exitAddVisitor_title));
        message_textView.setText(ctx.getString(R.string.home_exitAddVisitor_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                communityFragment.showVisitorView();
            }
        });
    }

    /**
     * Visitor pass shown from the visitor list, with actions that depend on the card's status. The
     * text fields come from the card, and the project line comes from the currently selected
     * group, which must be set because its getClientName() is called directly.
     */
    public static void VisitorCardDialog(Context ctx, VisitorHomeFragment visitorHomeFragment, VisitorCard qrcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_visitorcard, null);
        builder.setView(view);

        RelativeLayout info_relativeLayout = view.findViewById(R.id.dialog_info_relativeLayout);
        TextView visitorName_textView = view.findViewById(R.id.dialog_visitorName_textView);
        TextView project_textView = view.findViewById(R.id.dialog_project_textView);
        TextView hostName_textView = view.findViewById(R.id.dialog_hostName_textView);
        TextView unitID_textView = view.findViewById(R.id.dialog_unitID_textView);
        TextView eventName_textView = view.findViewById(R.id.dialog_eventName_textView);
        TextView visitDate_textView = view.findViewById(R.id.dialog_visitDate_textView);
        TextView visitOutDate_textView = view.findViewById(R.id.dialog_visitOutDate_textView);
        TextView plateNo_textView = view.findViewById(R.id.dialog_plateNo_textView);
        visitorName_textView.setText(qrcode.getName());
        project_textView.setText(GroupManager.getSelectedGroup().getClientName());
        hostName_textView.setText(qrcode.getInviterName());
        unitID_textView.setText(qrcode.getPlace());
        // A missing event title is shown as "-" so the row is never blank. TextUtils.isEmpty
        // treats null and the empty string alike.
        if(TextUtils.isEmpty(qrcode.getTitle())) {
            eventName_textView.setText("-");
        } else {
            eventName_textView.setText(qrcode.getTitle());
        }
        // Check-in and check-out dates arrive as strings. They pass through
        // FormatUtil.stringToDate and then DateBuilder.getVisitorLogDate_v4, and the result is
        // placed into the visitorcard_colon format. The plate number uses the same format, with
        // "-" when it is missing.
        visitDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateIn()))));
        visitOutDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateOut()))));
        if(TextUtils.isEmpty(qrcode.getPlateNumber())) {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, "-"));
        } else {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, qrcode.getPlateNumber()));
        }

        ImageButton close_imageButton = view.findViewById(R.id.dialog_close_imageButton);
        ImageView qrCode_imageView = view.findViewById(R.id.dialog_qrCode_imageView);
        // ImageFileLoader draws the card's QR image with 3 as the third argument, the same value
        // used for every QR code in this class.
        ImageFileLoader.displayImage(qrcode.getQrcode(), qrCode_imageView, 3);
        Button cancelVisit_button = view.findViewById(R.id.dialog_cancelVisit_button);
        Button share_button = view.findViewById(R.id.dialog_share_button);
        Button reinvite_button = view.findViewById(R.id.dialog_reinvite_button);

        // The card's status drives the actions. "awaiting" allows cancel and share. "absent",
        // "left" and "cancelled" allow only reinvite. Any other status makes cancel and share
        // INVISIBLE, which keeps their space, and hides reinvite with GONE. A null status would
        // throw in this switch.
        switch(qrcode.getStatus()) {
            case "awaiting":
                cancelVisit_button.setVisibility(View.VISIBLE);
                share_button.setVisibility(View.VISIBLE);
                reinvite_button.setVisibility(View.GONE);
                break;
            case "absent":
            case "left":
            case "cancelled":
                cancelVisit_button.setVisibility(View.GONE);
                share_button.setVisibility(View.GONE);
                reinvite_button.setVisibility(View.VISIBLE);
                break;
            default:
                cancelVisit_button.setVisibility(View.INVISIBLE);
                share_button.setVisibility(View.INVISIBLE);
                reinvite_button.setVisibility(View.GONE);
        }

        AlertDialog alertDialog = builder.create();
        // Outside taps are ignored, but the builder left the dialog cancelable, so the back key
        // still closes it.
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        cancelVisit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cancel confirmation without closing the card. The card dialog is
                // passed along, and on confirmation it reaches the fragment's cancelInvitation
                // together with the card.
                CancelInvitationDialog(ctx, visitorHomeFragment, alertDialog, qrcode);
            }
        });
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share renders info_relativeLayout, the visible pass details, to a bitmap and
                // offers it through ShareUtil. If the bitmap is null nothing is shared, and the
                // card stays open in either case.
                Bitmap qrCode = SaveFileUtil.getBitmapFromView(info_relativeLayout);
                if (qrCode != null) {
                    ShareUtil.showShareOption(ctx, qrCode);
                }
            }
        });
        reinvite_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reinvite closes the card and opens the add-visitor view. The card is stored as a
                // Serializable under visitor_reinvite_extra in a new bundle passed to
                // showAddVisitorView.
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("visitor_reinvite_extra", qrcode);
                visitorHomeFragment.showAddVisitorView(bundle);
            }
        });
    }

    /**
     * Pass shown right after a visitor has been added. Only share is offered, restyled peach,
     * while cancel and reinvite are GONE whatever the card's status. Leaving through close or back
     * also steps back two levels of parent fragments through showBackView().
     */
    public static void VisitorCardDialog(Context ctx, VisitorAddVisitorFragment visitorAddVisitorFragment, VisitorCard qrcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_visitorcard, null);
        builder.setView(view);

        RelativeLayout info_relativeLayout = view.findViewById(R.id.dialog_info_relativeLayout);
        TextView visitorName_textView = view.findViewById(R.id.dialog_visitorName_textView);
        TextView project_textView = view.findViewById(R.id.dialog_project_textView);
        TextView hostName_textView = view.findViewById(R.id.dialog_hostName_textView);
        TextView unitID_textView = view.findViewById(R.id.dialog_unitID_textView);
        TextView eventName_textView = view.findViewById(R.id.dialog_eventName_textView);
        TextView visitDate_textView = view.findViewById(R.id.dialog_visitDate_textView);
        TextView visitOutDate_textView = view.findViewById(R.id.dialog_visitOutDate_textView);
        TextView plateNo_textView = view.findViewById(R.id.dialog_plateNo_textView);
        visitorName_textView.setText(qrcode.getName());
        // The project name again comes from the selected group, so a group must be selected before
        // this overload is called.
        project_textView.setText(GroupManager.getSelectedGroup().getClientName());
        hostName_textView.setText(qrcode.getInviterName());
        unitID_textView.setText(qrcode.getPlace());
        if(TextUtils.isEmpty(qrcode.getTitle())) {
            eventName_textView.setText("-");
        } else {
            eventName_textView.setText(qrcode.getTitle());
        }
        visitDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateIn()))));
        visitOutDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateOut()))));
        if(TextUtils.isEmpty(qrcode.getPlateNumber())) {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, "-"));
        } else {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, qrcode.getPlateNumber()));
        }

        ImageButton close_imageButton = view.findViewById(R.id.dialog_close_imageButton);
        ImageView qrCode_imageView = view.findViewById(R.id.dialog_qrCode_imageView);
        ImageFileLoader.displayImage(qrcode.getQrcode(), qrCode_imageView, 3);
        Button cancelVisit_button = view.findViewById(R.id.dialog_cancelVisit_button);
        Button share_button = view.findViewById(R.id.dialog_share_button);
        Button reinvite_button = view.findViewById(R.id.dialog_reinvite_button);

        share_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.style_roundcorner_bottom_peach));
        share_button.setVisibility(View.VISIBLE);
        cancelVisit_button.setVisibility(View.GONE);
        reinvite_button.setVisibility(View.GONE);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        // The key listener returns true for every key, so the dialog's default key handling never
        // runs. The back key is handled here by dismissing and stepping back; all other keys are
        // consumed with no effect.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                    visitorAddVisitorFragment.getFragment().getFragment().showBackView();
                }
                return true;
            }
        });

        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                visitorAddVisitorFragment.getFragment().getFragment().showBackView();
            }
        });
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap qrCode = SaveFileUtil.getBitmapFromView(info_relativeLayout);
                if (qrCode != null) {
                    ShareUtil.showShareOption(ctx, qrCode);
                }
            }
        });
    }

    // Cancel Invitation Dialog
    private static void CancelInvitationDialog(Context ctx, VisitorHomeFragment visitorHomeFragment, AlertDialog visitorCardDialog, VisitorCard qrcode) {
        // Cancelable confirmation whose message names the visitor. Declining leaves the visitor
        // card open. Confirming passes both the still-open card dialog and the card to
        // cancelInvitation on the visitor home fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.home_cancelInvitation_title));
        message_textView.setText(ctx.getString(R.string.home_cancelInvitation_message, qrcode.getName()));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                visitorHomeFragment.cancelInvitation(visitorCardDialog, qrcode);
            }
        });
    }

    /**
     * Options offered after a panic alert, using the three-button layout. The first two buttons
     * launch the activity's two map helpers with the alert's coordinates, and the third adds
     * nothing before ending. All three buttons end the panic activity, while back or an outside
     * tap closes only the menu.
     */
    public static void PanicMoreActionDialog(AlertPanicActivity alertPanicActivity, double latitude, double longitude) {
        AlertDialog.Builder builder = new AlertDialog.Builder(alertPanicActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(alertPanicActivity, R.layout.dialog_general_multipleselection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(alertPanicActivity.getString(R.string.panic_moreAction));
        message_textView.setVisibility(View.GONE);

        Button one_button = view.findViewById(R.id.dialog_one_button);
        Button two_button = view.findViewById(R.id.dialog_two_button);
        Button three_button = view.findViewById(R.id.dialog_three_button);
        one_button.setText(alertPanicActivity.getString(R.string.panic_waze));
        two_button.setText(alertPanicActivity.getString(R.string.panic_googleMap));
        three_button.setText(alertPanicActivity.getString(R.string.panic_endNow));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        one_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The map helper is started before endActivity(), so the navigation request goes
                // out while the panic activity is still running.
                alertPanicActivity.startWazeMapActivity(latitude, longitude);
                alertPanicActivity.endActivity();
            }
        });
        two_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertPanicActivity.startGoogleMapActivity(latitude, longitude);
                alertPanicActivity.endActivity();
            }
        });
        three_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertPanicActivity.endActivity();
            }
        });
    }

    /**
     * Confirms that the panic alert was deactivated, then closes the panic screen. ctx is cast to
     * PanicActivity at click time, so it must be that activity. The result intent carries
     * isTemporary under account_forgotpin_extra with RESULT_OK for the activity that started the
     * panic screen.
     */
    public static void PanicDeactivateDialog(Context ctx, Boolean isTemporary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_deactivatePanic_title));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        positive_button.setText(ctx.getString(R.string.okay));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("account_forgotpin_extra", isTemporary);
                ((PanicActivity) ctx).setResult(Activity.RESULT_OK, intent);
                ((PanicActivity) ctx).finish();
            }
        });
    }

    /**
     * Wrong-PIN prompt on the panic timer. Try-again only closes the dialog. Forgot-PIN closes it
     * and calls forgotPin() on the timer fragment. The alarm and lobby variants further down share
     * this layout and labels but call back into a different fragment.
     */
    public static void PanicForgotPinDialog(Context ctx, PanicTimerFragment panicFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_incorrectPin_title));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.tryAgain));
        negative_button.setText(ctx.getString(R.string.panic_forgotPin));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                panicFragment.forgotPin();
            }
        });
    }
    /**
     * Radio list for picking the project group whose facilities are shown. One RadioButton is
     * created per list entry, styled in code and added to the RadioGroup. The group keeps a single
     * button checked and gives each added button a generated ID, which the OK handler relies on.
     * An empty list shows no options.
     */
    public static void ProjectGroupSelectionDialog(Context ctx, FacilityHomeFragment facilityHomeFragment, ArrayList<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_facility_chooseproject, null);
        builder.setView(view);

        RadioGroup radio_radioGroup = view.findViewById(R.id.dialog_radio_radiogroup);

        for (int i=0; i<list.size(); i++) {
            RadioButton radioButton = new RadioButton(ctx);
            radioButton.setText(list.get(i));
            FontUtil.setRobotoRegular(ctx, radioButton);
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice. The start padding is 8 dp converted to pixels by
            // AdjustUtil.dpConverter.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.textsize_16));
            radioButton.setTextColor(ContextCompat.getColor(ctx, R.color.scorpion_v2));
            radioButton.setPadding(AdjustUtil.dpConverter(ctx, 8),0,0,0);
            radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.theme)));
            radioButton.setHighlightColor(ContextCompat.getColor(ctx, R.color.theme));
            radio_radioGroup.addView(radioButton);
            // Preselection: if a choice is stored on the parent fragment, the button whose text
            // equals it is checked; if none is stored, the first entry is checked. For the list
            // ["A","B"], stored "B" checks B, stored null checks A, and stored "C" checks nothing.
            if (facilityHomeFragment.getFragment().getSelectedFacilityProjectGroup() != null) {
                if (radioButton.getText().toString().equals(facilityHomeFragment.getFragment().getSelectedFacilityProjectGroup()))
                    radioButton.setChecked(true);
            }
            else {
                if (i==0) radioButton.setChecked(true);
            }
        }

        Button cancel_button = view.findViewById(R.id.dialog_cancel_button);
        Button ok_button = view.findViewById(R.id.dialog_ok_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                alertDialog.dismiss();
                int selected = radio_radioGroup.getCheckedRadioButtonId();
                // The click parameter is named clickedView so that view still means the inflated
                // layout where the checked button is looked up. With nothing checked, the ID is
                // -1, the lookup returns null, and the method returns after closing, leaving the
                // stored choice unchanged.
                RadioButton radioButton = view.findViewById(selected);
                if (radioButton == null) return;
                String projectName = radioButton.getText().toString();
                // The chosen text is stored on the parent fragment before setupFacility() runs, so
                // the rebuild reads the new project group and not the old one.
                facilityHomeFragment.getFragment().setSelectedFacilityProjectGroup(projectName);
                facilityHomeFragment.setupFacility();
            }
        });
    }

    /**
     * Tells the user that payment is not available. The dialog cannot be cancelled, so its single
     * button always closes it and then moves the facility fragment back through showBackView().
     */
    public static void paymentUnavailableDialog(Context ctx, FacilityHomeFragment facilityHomeFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setText(ctx.getString(R.string.general_noPaymentGateway_message));
        title_textView.setVisibility(View.GONE);

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                facilityHomeFragment.showBackView();
            }
        });
    }

    /**
     * Confirms cancelling the booking on the facility summary screen. Confirming calls
     * cancelBooking() with no arguments, so the fragment decides which booking is cancelled.
     * Declining only closes.
     */
    public static void CancelBookingDialog(Context ctx, FacilityBookingSummaryFragment facilityBookingSummaryFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.home_cancelBooking_title));
        message_textView.setText(ctx.getString(R.string.home_cancelBooking_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                facilityBookingSummaryFragment.cancelBooking();
            }
        });
    }

    /**
     * Confirms deleting a CCTV snapshot. Confirming calls deleteImage() on the detail fragment,
     * declining closes, and the dialog cannot be cancelled.
     */
    public static void DeleteImageConfirmationDialog(Context ctx, CCTVSnapshotDetailFragment detailFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.home_deleteSnapshot_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                detailFragment.deleteImage();
            }
        });
    }

    /**
     * Lets the user choose how to reach a facility contact. The positive button places an intercom
     * call with the SIP contact, and the negative button places a regular phone call to the given
     * number. Both buttons are relabelled accordingly. The dialog is cancelable, so back places no
     * call.
     */
    public static void CallTypeSelectionDialog(Context ctx, IntercomFragment intercomFragment, SipIntercomContact selectedFacilityContact, String selectedFacilityApidialPhoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_callOption_title));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(ctx.getString(R.string.intercom_mobileCall));
        positive_button.setText(ctx.getString(R.string.intercom_intercomCall));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                intercomFragment.makeIntercomCall(selectedFacilityContact);
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                intercomFragment.makePhoneCall(selectedFacilityApidialPhoneNumber);
            }
        });
    }

    /**
     * Shown when the inbox has nothing to list. Its dismiss control is a TextView rather than a
     * Button. Unlike most dialogs here, the community fragment moves back before the dialog is
     * dismissed.
     */
    public static void EmptyInboxListDialog(Context ctx, CommunityFragment communityFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_inbox_emptylist, null);
        builder.setView(view);

        TextView positive_textView = view.findViewById(R.id.dialog_positive_textView);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communityFragment.showBackView();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirms deleting one noticeboard message, which is passed unchanged to deleteNoticeboard on
     * the noticeboard fragment. Declining only closes the dialog.
     */
    public static void DeleteInboxDialog(Context ctx, NoticeboardHomeFragment noticeboardHomeFragment, Noticeboard currentInbox) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.home_deleteMail_title));
        message_textView.setText(ctx.getString(R.string.home_deleteMail_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                noticeboardHomeFragment.deleteNoticeboard(currentInbox);
            }
        });
    }

    /**
     * Tells the user there is no payment bill, without a title. The dialog cannot be cancelled, so
     * its single button always closes it and then moves the community fragment back.
     */
    public static void EmptyPaymentBillDialog(Context ctx, CommunityFragment communityFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.home_emptyPaymentBill_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                communityFragment.showBackView();
            }
        });
    }

    /**
     * Full-screen viewer for a payment statement image, using the translucent fullscreen theme.
     * The back image button closes it, and because the dialog is cancelable the back key does too.
     */
    public static void PaymentStatementDialog(Context ctx, String statementUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_payment_statement, null);
        builder.setView(view);

        ImageView statement_imageView = view.findViewById(R.id.dialog_statement_imageView);
        if (statementUrl != null) {
            // When the URL is null, nothing is loaded and the image view keeps what the layout
            // defines. Otherwise ImageFileLoader loads the statement with 0 as the third argument.
            ImageFileLoader.displayImage(statementUrl, statement_imageView, 0);
        }
        ImageButton back_imageButton = view.findViewById(R.id.dialog_back_imageButton);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        back_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a payment date in the payment confirmation layout. The date string is parsed with
     * FormatUtil.stringToDate and formatted by DateBuilder.getPaymentDate. The okay button only
     * closes the dialog.
     */
    public static void PaymentCtrSentDialog(Context ctx, String paymentDate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_payment_ctrsent, null);
        builder.setView(view);

        TextView date_textView = view.findViewById(R.id.dialog_date_textView);
        date_textView.setText(DateBuilder.getPaymentDate(FormatUtil.stringToDate(paymentDate)));
        Button okay_button = view.findViewById(R.id.dialog_okay_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        okay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Static explanation screen. All of the content lives in dialog_status_visitorinfo, and the
     * only code is the okay button that closes it.
     */
    public static void VisitorStatusInfoDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_status_visitorinfo, null);
        builder.setView(view);

        Button okay_button = view.findViewById(R.id.dialog_okay_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        okay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Read-only pass with no callbacks. It shows the same fields as the other card overloads, but
     * share and cancel are INVISIBLE and the reinvite button is never looked up, so it keeps
     * whatever visibility the layout gives it. Only the close button acts.
     */
    public static void VisitorCardDialog(Context ctx, VisitorCard qrcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_visitorcard, null);
        builder.setView(view);

        TextView visitorName_textView = view.findViewById(R.id.dialog_visitorName_textView);
        TextView project_textView = view.findViewById(R.id.dialog_project_textView);
        TextView hostName_textView = view.findViewById(R.id.dialog_hostName_textView);
        TextView unitID_textView = view.findViewById(R.id.dialog_unitID_textView);
        TextView eventName_textView = view.findViewById(R.id.dialog_eventName_textView);
        TextView visitDate_textView = view.findViewById(R.id.dialog_visitDate_textView);
        TextView visitOutDate_textView = view.findViewById(R.id.dialog_visitOutDate_textView);
        TextView plateNo_textView = view.findViewById(R.id.dialog_plateNo_textView);
        visitorName_textView.setText(qrcode.getName());
        project_textView.setText(GroupManager.getSelectedGroup().getClientName());
        hostName_textView.setText(qrcode.getInviterName());
        unitID_textView.setText(qrcode.getPlace());
        if(TextUtils.isEmpty(qrcode.getTitle())) {
            eventName_textView.setText("-");
        } else {
            eventName_textView.setText(qrcode.getTitle());
        }
        visitDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateIn()))));
        visitOutDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateOut()))));
        if(TextUtils.isEmpty(qrcode.getPlateNumber())) {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, "-"));
        } else {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, qrcode.getPlateNumber()));
        }

        ImageButton close_imageButton = view.findViewById(R.id.dialog_close_imageButton);
        ImageView qrCode_imageView = view.findViewById(R.id.dialog_qrCode_imageView);
        ImageFileLoader.displayImage(qrcode.getQrcode(), qrCode_imageView, 3);
        Button cancelVisit_button = view.findViewById(R.id.dialog_cancelVisit_button);
        Button share_button = view.findViewById(R.id.dialog_share_button);
        cancelVisit_button.setVisibility(View.INVISIBLE);
        share_button.setVisibility(View.INVISIBLE);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Pass shown from the status visitor log, where the user is the visitor. The name therefore
     * comes from the logged-in profile instead of the card. Share is removed, and the cancel
     * button is restyled peach with white text.
     */
    public static void VisitorCardDialog(Context ctx, StatusVisitorLogFragment statusVisitorLogFragment, VisitorCard qrcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_visitorcard, null);
        builder.setView(view);

        TextView visitorName_textView = view.findViewById(R.id.dialog_visitorName_textView);
        TextView project_textView = view.findViewById(R.id.dialog_project_textView);
        TextView hostName_textView = view.findViewById(R.id.dialog_hostName_textView);
        TextView unitID_textView = view.findViewById(R.id.dialog_unitID_textView);
        TextView eventName_textView = view.findViewById(R.id.dialog_eventName_textView);
        TextView visitDate_textView = view.findViewById(R.id.dialog_visitDate_textView);
        TextView visitOutDate_textView = view.findViewById(R.id.dialog_visitOutDate_textView);
        TextView plateNo_textView = view.findViewById(R.id.dialog_plateNo_textView);

        visitorName_textView.setText(ProfileManager.getProfile().getDisplayName());
        project_textView.setText(GroupManager.getSelectedGroup().getClientName());
        hostName_textView.setText(qrcode.getInviterName());
        unitID_textView.setText(qrcode.getPlace());
        if(TextUtils.isEmpty(qrcode.getTitle())) {
            eventName_textView.setText("-");
        } else {
            eventName_textView.setText(qrcode.getTitle());
        }
        visitDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateIn()))));
        visitOutDate_textView.setText(ctx.getString(R.string.visitorcard_colon, DateBuilder.getVisitorLogDate_v4(FormatUtil.stringToDate(qrcode.getDateOut()))));
        if(TextUtils.isEmpty(qrcode.getPlateNumber())) {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, "-"));
        } else {
            plateNo_textView.setText(ctx.getString(R.string.visitorcard_colon, qrcode.getPlateNumber()));
        }

        ImageButton close_imageButton = view.findViewById(R.id.dialog_close_imageButton);
        ImageView qrCode_imageView = view.findViewById(R.id.dialog_qrCode_imageView);
        ImageFileLoader.displayImage(qrcode.getQrcode(), qrCode_imageView, 3);
        Button cancelVisit_button = view.findViewById(R.id.dialog_cancelVisit_button);
        Button share_button = view.findViewById(R.id.dialog_share_button);
        share_button.setVisibility(View.GONE);
        cancelVisit_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.style_roundcorner_bottom_peach));
        cancelVisit_button.setTextColor(ContextCompat.getColor(ctx, R.color.white));

        // Cancel stays visible only while the status is "awaiting". Otherwise it is INVISIBLE, so
        // it cannot be clicked. Its click closes the pass and sends this card with "reject" to
        // updateVisitInvitation on the visitor log fragment.
        if(!qrcode.getStatus().equals("awaiting")) {
            cancelVisit_button.setVisibility(View.INVISIBLE);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        cancelVisit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                statusVisitorLogFragment.updateVisitInvitation(qrcode, "reject");
            }
        });
    }

    /**
     * Same payment-unavailable notice as the facility overload, except that it returns the status
     * fragment to its previous view.
     */
    public static void paymentUnavailableDialog(Context ctx, StatusFragment statusFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setText(ctx.getString(R.string.general_noPaymentGateway_message));
        title_textView.setVisibility(View.GONE);

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                statusFragment.showBackView();
            }
        });
    }

    /**
     * Confirms releasing a facility booking identified by bookingID. It makes the same call,
     * cancelFacilityBooking(bookingID), as the status CancelBookingDialog below; the two differ
     * only in their title and message strings.
     */
    public static void ReleaseBookingDialog(Context ctx, StatusFragment statusFragment, int bookingID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.status_releaseBooking_title));
        message_textView.setText(ctx.getString(R.string.status_releaseBooking_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                statusFragment.cancelFacilityBooking(bookingID);
            }
        });
    }

    /**
     * Confirms cancelling a facility booking from the status screen. Only the wording differs from
     * ReleaseBookingDialog, and the confirm button calls the same cancelFacilityBooking with the
     * same ID.
     */
    public static void CancelBookingDialog(Context ctx, StatusFragment statusFragment, int bookingID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.status_cancelBooking_title));
        message_textView.setText(ctx.getString(R.string.status_cancelBooking_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                statusFragment.cancelFacilityBooking(bookingID);
            }
        });
    }

    /**
     * Acknowledges that a booking was cancelled. The info layout's button is relabelled with the
     * okay text and only closes the dialog.
     */
    public static void CancelledBookingDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.status_cancelledBooking_title));
        message_textView.setText(ctx.getString(R.string.status_cancelledBooking_message));

        Button okay_button = view.findViewById(R.id.dialog_positive_button);
        okay_button.setText(ctx.getString(R.string.okay));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        okay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Full-screen countdown before the intrusion alarm is armed. The dialog cannot be cancelled,
     * so it ends through one of three paths: the timer runs out and arms, proceed arms at once, or
     * close stops the timer without arming.
     */
    public static void AlarmArmDialog(Context ctx, AlarmIntrusionFragment alarmIntrusionFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_alarm_arm, null);
        builder.setView(view);

        TextView timer_textView = view.findViewById(R.id.dialog_timer_textView);
        Button proceed_button = view.findViewById(R.id.dialog_proceed_button);
        ImageButton close_imageButton = view.findViewById(R.id.dialog_close_imageButton);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The timer runs for 30,000 ms with 1,000 ms ticks and is started in the same expression.
        // The started instance is kept in timer so the buttons can cancel it.
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long untilNextTick) {
                // Integer division drops the fraction. For example, 12,600 ms left shows 12, and
                // 999 ms left shows 0.
                timer_textView.setText(String.valueOf(untilNextTick / 1000));
            }

            @Override
            public void onFinish() {
                alarmIntrusionFragment.armAlarm();
                alertDialog.dismiss();
            }
        }.start();

        proceed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled before arming, so its onFinish cannot arm the alarm a
                // second time.
                timer.cancel();
                alarmIntrusionFragment.armAlarm();
                alertDialog.dismiss();
            }
        });
        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling here stops the countdown, so the alarm is not armed after the user
                // has closed the dialog.
                timer.cancel();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Brief full-screen banner with no buttons that reports the arm result. isArmSuccess is
     * unboxed in the test below, so it must not be null.
     */
    public static void AlarmResultDialog(Activity activity, Boolean isArmSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.setCancelable(false);
        View view = View.inflate(activity, R.layout.dialog_alarm_result, null);
        builder.setView(view);

        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        // When arming succeeded, the armed text is shown on a red rounded background. Otherwise
        // the disarmed text is shown on deep green.
        if (isArmSuccess) {
            message_textView.setBackground(ContextCompat.getDrawable(activity, R.drawable.style_roundcorner_red));
            message_textView.setText(activity.getString(R.string.alarm_systemArm));
        }
        else {
            message_textView.setBackground(ContextCompat.getDrawable(activity, R.drawable.style_roundcorner_deepgreen));
            message_textView.setText(activity.getString(R.string.alarm_systemDisarm));
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // A Handler on the calling thread's looper dismisses the banner 1,500 ms after it is
        // shown. The dialog cannot be cancelled, so this delayed dismissal is the only way it
        // closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Wrong-PIN prompt on the security alert alarm screen, built like the panic variant. Try-again
     * only closes. Forgot-PIN closes and calls forgotPin() on the alarm fragment.
     */
    public static void AlarmForgotPinDialog(Context ctx, SecurityAlertAlarmFragment securityAlertAlarmFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_incorrectPin_title));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.tryAgain));
        negative_button.setText(ctx.getString(R.string.panic_forgotPin));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                securityAlertAlarmFragment.forgotPin();
            }
        });
    }

    /**
     * Wrong-PIN prompt for the lobby screen, with the same layout and labels as the panic and
     * alarm variants. Forgot-PIN closes and calls forgotPin() on the lobby fragment.
     */
    public static void LobbyForgotPinDialog(Context ctx, LobbyHomeFragment lobbyHomeFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        message_textView.setVisibility(View.GONE);
        title_textView.setText(ctx.getString(R.string.home_incorrectPin_title));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        positive_button.setText(ctx.getString(R.string.tryAgain));
        negative_button.setText(ctx.getString(R.string.panic_forgotPin));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lobbyHomeFragment.forgotPin();
            }
        });
    }

    /**
     * Collects a reason text for the checklist fragment, prefilled with oldReason. The dialog
     * cannot be cancelled. Declining closes it and calls undoUncheckAction() on the fragment,
     * while saving follows the rules below.
     */
    public static void VPInputDialog(Context ctx, VPChecklistFragment vpChecklistFragment, String oldReason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_input, null);
        builder.setView(view);

        EditText input_editText = view.findViewById(R.id.dialog_input_editText);
        input_editText.setText(oldReason);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                vpChecklistFragment.undoUncheckAction();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed; blank text keeps the dialog open with a toast. Otherwise a
                // non-empty oldReason selects editReason and a null or empty one selects
                // addReason. For example, oldReason null with input "  Crack " calls
                // addReason("Crack").
                String input = input_editText.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    if (!TextUtils.isEmpty(oldReason)) {
                        vpChecklistFragment.editReason(input);
                    }
                    else {
                        vpChecklistFragment.addReason(input);
                    }
                    alertDialog.dismiss();
                }
                else {
                    Toast.makeText(ctx, R.string.home_invalidReason_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirms booking the time slot identified by slotID. Confirming closes the dialog and calls
     * submitVPTimeSlot(slotID) on the time-slot fragment, while declining only closes.
     */
    public static void VPConfirmAppointmentDialog(Context ctx, VPTimeSlotFragment vpTimeSlotFragment, int slotID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setVisibility(View.GONE);
        message_textView.setText(ctx.getString(R.string.home_confirmAppointment_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                vpTimeSlotFragment.submitVPTimeSlot(slotID);
            }
        });
    }

    /**
     * Tells the user there is no construction information, with its own title and message. The
     * single button closes the dialog and moves the construction fragment back.
     */
    public static void ConstructionEmptyDialog(Context ctx, ConstructionHomeFragment constructionHomeFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_general_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.home_emptyConstruction_title));
        message_textView.setText(ctx.getString(R.string.home_emptyConstruction_message));

        Button positive_button = view.findViewById(R.id.dialog_positive_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                constructionHomeFragment.showBackView();
            }
        });
    }

    /**
     * Generic info card with a title and message from the caller, closed only by its image close
     * button because the dialog cannot be cancelled.
     */
    public static void VerificationInfoDialog(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_verification_info, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(title);
        message_textView.setText(message);

        ImageButton closeButton = view.findViewById(R.id.dialog_close_imageButton);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Shows the OTP notice and returns it, so the caller can also dismiss it directly. The ok
     * button closes it and calls updateOTPStatus() on MainActivity.
     */
    public static AlertDialog VerificationOTPDialog(MainActivity mainActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(mainActivity, R.layout.dialog_verification_otp, null);
        builder.setView(view);

        Button okButton = view.findViewById(R.id.ok_button);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mainActivity.updateOTPStatus();
            }
        });
        return alertDialog;
    }

    /**
     * nornerelID must not be null. An empty value hides the id line.
     */
    public static void ProfileQrcodeDialog(Context ctx, String nornerelID, GroupMember qrcode) {
        // Shows the user's QR code, taken from the GroupMember's qrcode value, in a dialog that
        // cannot be cancelled, so the close image button is the only exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_profile_qrcode, null);
        builder.setView(view);

        TextView nornerelID_textView = view.findViewById(R.id.profile_qrCodeNornerelID_textView);
        // The equals() call is the reason nornerelID must not be null; the text is set even when
        // the line is hidden.
        if(nornerelID.equals(""))
            nornerelID_textView.setVisibility(View.GONE);
        nornerelID_textView.setText(nornerelID);
        ImageView qrCode_imageView = view.findViewById(R.id.profile_qrCode_imageView);
        // The QR image is loaded by ImageFileLoader with 3 as the third argument, matching the
        // visitor card dialogs.
        ImageFileLoader.displayImage(qrcode.getQrcode(), qrCode_imageView, 3);
        ImageButton close_imageButton = view.findViewById(R.id.profile_close_imageButton);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        close_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Warns before leaving the new-defect form, using the dialog_option layout with resume and
     * abandon labels. Resume only closes. Abandon closes and finishes NewDefectActivity. The
     * dialog is cancelable, so back acts like resume.
     */
    public static void UnsavedWarningDialog(NewDefectActivity newDefectActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(newDefectActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(newDefectActivity, R.layout.dialog_option, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(newDefectActivity.getString(R.string.defect_unsavedWarning_title));
        message_textView.setText(newDefectActivity.getString(R.string.defect_unsavedWarning_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(newDefectActivity.getString(R.string.no_resume));
        positive_button.setText(newDefectActivity.getString(R.string.yes_abandon));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                newDefectActivity.finish();
            }
        });
    }

    /**
     * Shown after a defect case is submitted. The back-to-menu button calls defectMenu(). The
     * submit-another button passes srfNo to submitAnother. Because the dialog is cancelable, back
     * closes it without calling either.
     */
    public static void CaseSubmitted(NewDefectActivity newDefectActivity, String srfNo, boolean isUnitUnderTyc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(newDefectActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(newDefectActivity, R.layout.dialog_option, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(newDefectActivity.getString(R.string.defect_caseSubmitted_title));
        message_textView.setText(newDefectActivity.getString(R.string.defect_caseSubmitted_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(newDefectActivity.getString(R.string.defect_menu));
        positive_button.setText(newDefectActivity.getString(R.string.submit_another));
        // Submit-another exists only when isUnitUnderTyc is true; otherwise the button is GONE and
        // the menu option remains.
        if(!isUnitUnderTyc) positive_button.setVisibility(View.GONE);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                newDefectActivity.defectMenu();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                newDefectActivity.submitAnother(srfNo);
            }
        });
    }

    /**
     * Confirms cancelling a defect case. Confirming passes the caller's defectStatus to
     * storeDefect, so the value supplied by the caller, not this dialog, decides what is stored.
     * SignOffCaseDialog below makes the same call with different wording.
     */
    public static void CancelCaseDialog(DefectDetailsActivity defectDetailsActivity, String defectStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(defectDetailsActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(defectDetailsActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(defectDetailsActivity.getString(R.string.defect_cancelCase_title));
        message_textView.setText(defectDetailsActivity.getString(R.string.defect_cancelCase_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(defectDetailsActivity.getString(R.string.no_go_back));
        positive_button.setText(defectDetailsActivity.getString(R.string.cancel_case));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                defectDetailsActivity.storeDefect(defectStatus);
            }
        });
    }

    /**
     * Confirms signing off a defect case with its own title, message and button labels. Confirming
     * calls the same storeDefect(defectStatus) as the cancel dialog, with the status supplied by
     * the caller.
     */
    public static void SignOffCaseDialog(DefectDetailsActivity defectDetailsActivity, String defectStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(defectDetailsActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(defectDetailsActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(defectDetailsActivity.getString(R.string.defect_signOff_title));
        message_textView.setText(defectDetailsActivity.getString(R.string.defect_signOff_message));

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(defectDetailsActivity.getString(R.string.no_go_back));
        positive_button.setText(defectDetailsActivity.getString(R.string.sign_off_case));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                defectDetailsActivity.storeDefect(defectStatus);
            }
        });
    }

    /**
     * Progress dialog for a sync run that cannot be cancelled, returned so the caller controls
     * when it closes. The loading bar is an animated drawable loaded through Glide.
     */
    public static AlertDialog SyncDialog(Context ctx, int totalCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_sync, null);
        builder.setView(view);

        ImageView loading_imageView = view.findViewById(R.id.dialog_loading_imageView);
        Glide.with(ctx).load(R.drawable.image_loading_bar).into(loading_imageView);
        TextView count_textView = view.findViewById(R.id.dialog_count_textView);
        // The counter is set once, to defect_sync_value with 1 and totalCount, for example 1 of 5
        // when totalCount is 5. This method never changes it afterwards.
        count_textView.setText(ctx.getString(R.string.defect_sync_value, 1, totalCount));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        return alertDialog;
    }

    /**
     * Offers to save the current sub-defect as a draft. Confirming calls saveDraft(defectStatus)
     * on the details activity, while the no-and-back button and the back key only close.
     */
    public static void SaveDraftDialog(DefectDetailsActivity defectDetailsActivity, String defectStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(defectDetailsActivity, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(defectDetailsActivity, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(defectDetailsActivity.getString(R.string.defect_sub_defect));
        message_textView.setVisibility(View.GONE);

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(defectDetailsActivity.getString(R.string.defect_no_and_back));
        positive_button.setText(defectDetailsActivity.getString(R.string.defect_save_draft));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                defectDetailsActivity.saveDraft(defectStatus);
            }
        });
    }

    /**
     * Floor-plan version of the draft prompt, titled for a new defect. Confirming calls
     * saveDraft() on the floor-plan fragment with no arguments.
     */
    public static void SaveDraftDialog(Context ctx, DefectFloorPlanFragment defectFloorPlanFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.defect_new_defect));
        message_textView.setVisibility(View.GONE);

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setText(ctx.getString(R.string.defect_no_and_back));
        positive_button.setText(ctx.getString(R.string.defect_save_draft));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                defectFloorPlanFragment.saveDraft();
            }
        });
    }

    /**
     * Edits the car plate number of one car-park entry. The dialog cannot be cancelled, so it
     * closes through either of its two buttons.
     */
    public static void EditPlateNoDialog(Context ctx, CarParkHomeFragment carParkHomeFragment, CarPark carPark) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_update_plateno, null);
        builder.setView(view);

        EditText plateNo_editText = view.findViewById(R.id.dialog_plateNo_editText);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        Button negative_button = view.findViewById(R.id.dialog_negative_button);

        plateNo_editText.setText(carPark.getCarPlateNo());
        // setFilters replaces any filters the layout set with a single AllCaps filter, so text
        // typed from now on is upper-cased. The prefill was set before the filter and is shown as
        // stored.
        plateNo_editText.setFilters(new InputFilter[] { new InputFilter.AllCaps()});

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Saving closes the dialog and posts the field text as it is, with no empty check,
                // together with the car-park entry being edited.
                carParkHomeFragment.postPlateNo(plateNo_editText.getText().toString(), carPark);
            }
        });
    }

    /**
     * Shows agreement HTML in a WebView with JavaScript enabled. The dialog cannot be cancelled,
     * so the back image button is the only way to close it.
     */
    public static void ShowAgreementDialog(Context ctx, CarParkRentFragment carParkRentFragment, String agreementHTML) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        View view = View.inflate(ctx, R.layout.dialog_agreement, null);
        builder.setView(view);

        ImageButton back_imageButton = view.findViewById(R.id.agreement_back_imageButton);
        WebView agreement_webView = view.findViewById(R.id.agreement_agreement_webView);

        agreement_webView.getSettings().setJavaScriptEnabled(true);
        // The string is loaded as text/html in UTF-8 with a null base URL and no history URL. The
        // WebView background is then made transparent, so the dialog layout shows behind the page.
        agreement_webView.loadDataWithBaseURL(null, agreementHTML, "text/html", "UTF-8", null);
        agreement_webView.setBackgroundColor(Color.TRANSPARENT);

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        back_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * One-button message dialog that runs a Callable after closing. The negative button is hidden
     * and the positive button is relabelled OK. The dialog is cancelable, so back or an outside
     * tap closes it without running the callable.
     */
    public static void NoticeDialog(Context ctx, String message, Callable<Void> method) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        View view = View.inflate(ctx, R.layout.dialog_general_selection, null);
        builder.setView(view);

        TextView title_textView = view.findViewById(R.id.dialog_title_textView);
        TextView message_textView = view.findViewById(R.id.dialog_message_textView);
        title_textView.setText(ctx.getString(R.string.message));
        message_textView.setText(message);

        Button negative_button = view.findViewById(R.id.dialog_negative_button);
        Button positive_button = view.findViewById(R.id.dialog_positive_button);
        negative_button.setVisibility(View.GONE);
        positive_button.setText(ctx.getString(R.string.ok));

        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before call(), so it is closed even if the callable
                // throws. Any exception is printed and swallowed, and the Void result is ignored.
                try {
                    alertDialog.dismiss();
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
