/*
 * Shows the signed-in user's profile, read from ProfileManager: ID and email labels, name and
 * phone in disabled inputs, and a profile picture. onCreateView inflates the layout, takes the
 * database handler from MainActivity and calls initialView, which fills and wires every view. All
 * clicks go through onClick. The back button hands control to the GroupMenuFragment given by
 * setFragment, and the copy icon puts the user ID on the clipboard. The QR button and the close
 * button both call showViewWithAnimation, which reads isInfoViewShowing to decide whether to
 * reveal the QR panel over the info panel or hide it again.
 */
package com.nornerel.maxim.view.fragment.home.Profile;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class ProfileFragment extends BaseFragment {

    /**
     * Parent menu, set through setFragment; a back click calls showBackView on it, so it must be
     * set before the user can press back.
     */
    private GroupMenuFragment fragment;
    private MyDBHandler myDBHandler;
    private MainActivity mainActivity;
    private View mainView;

    private TextView nornerelID_textView;
    private TextView email_textView;

    private RelativeLayout info_relativeLayout;

    /**
     * True while the info panel is on top. showViewWithAnimation flips it as soon as an animation
     * starts, not when it ends, so the next toggle always runs the opposite direction.
     */
    private boolean isInfoViewShowing = true;

    private RelativeLayout qrCode_relativeLayout;
    private RelativeLayout reveal_relativeLayout;
    private TextView qrCodeNornerelID_textView;
    private EditText displayName_editText;
    private EditText firstName_editText;
    private EditText lastName_editText;
    private EditText mobile_editText;

    private ImageButton back_imageButton;
    private CircleImageView profile_imageView;

    private ImageButton close_imageButton;

    private CardView copied_cardView;
    private ImageView copy_imageView;

    private ImageView qrCode_imageView;
    private FloatingActionButton qrCode_floatingButton;

    private LinearLayout bottomSheet_linearLayout;
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_general_profile, container, false);

        // requireNonNull throws at once if the fragment is not attached, and the cast needs the
        // host to be MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());


        myDBHandler = mainActivity.myDBHandler();


        initialView();
        return mainView;
    }

    private void initialView() {

        // Label Text
        nornerelID_textView = mainView.findViewById(R.id.profile_nornerelID_textView);
        email_textView = mainView.findViewById(R.id.profile_email_textView);
        qrCodeNornerelID_textView = mainView.findViewById(R.id.profile_qrCodeNornerelID_textView);

        // Set Text
        nornerelID_textView.setText(ProfileManager.getProfile().getUserID());
        email_textView.setText(ProfileManager.getProfile().getEmail());
        qrCodeNornerelID_textView.setText(ProfileManager.getProfile().getUserID());

        // Profile View
        info_relativeLayout = mainView.findViewById(R.id.profile_info_relativeLayout);
        qrCode_relativeLayout = mainView.findViewById(R.id.profile_qrCode_relativeLayout);
        reveal_relativeLayout = mainView.findViewById(R.id.profile_reveal_relativeLayout);

        // Start state: only the info panel is visible, and the reveal and QR panels are GONE,
        // which matches isInfoViewShowing starting as true.
        info_relativeLayout.setVisibility(View.VISIBLE);
        qrCode_relativeLayout.setVisibility(View.GONE);
        reveal_relativeLayout.setVisibility(View.GONE);

        displayName_editText = mainView.findViewById(R.id.profile_displayName_editText);
        firstName_editText = mainView.findViewById(R.id.profile_firstName_editText);
        lastName_editText = mainView.findViewById(R.id.profile_lastName_editText);
        mobile_editText = mainView.findViewById(R.id.profile_mobile_editText);

        displayName_editText.setText(ProfileManager.getProfile().getDisplayName());
        firstName_editText.setText(ProfileManager.getProfile().getFirstName());
        lastName_editText.setText(ProfileManager.getProfile().getLastName());
        mobile_editText.setText(ProfileManager.getProfile().getPhone());

        // Display name, first and last name and mobile are read-only.
        displayName_editText.setEnabled(false);
        firstName_editText.setEnabled(false);
        lastName_editText.setEnabled(false);
        mobile_editText.setEnabled(false);

        // Back ImageButton
        back_imageButton = mainView.findViewById(R.id.profile_back_imageButton);
        close_imageButton = mainView.findViewById(R.id.profile_close_imageButton);

        // Both buttons go to onClick; close toggles the QR panel back rather than leaving the
        // screen.
        back_imageButton.setOnClickListener(this);
        close_imageButton.setOnClickListener(this);

        // Profile ImageView
        profile_imageView = mainView.findViewById(R.id.profile_profile_imageView);

        // Load Image
        ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);

        // Nornerel ID Copied CardView
        copied_cardView = mainView.findViewById(R.id.profile_copied_cardView);
        // Kept hidden until copyToClipBoard shows it for one second.
        copied_cardView.setVisibility(View.GONE);

        // QR Image
        qrCode_imageView = mainView.findViewById(R.id.profile_qrCode_imageView);

        // Copy ImageView
        copy_imageView = mainView.findViewById(R.id.profile_copy_imageView);
        copy_imageView.setOnClickListener(this);

        // QR Code FloatingButton
        qrCode_floatingButton = mainView.findViewById(R.id.profile_qrCode_floatingButton);
        qrCode_floatingButton.setOnClickListener(this);

        // Get QR Code Image
        GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, ProfileManager.getProfile().getUserID());
        // With no group member row for this user ID, the QR button is hidden, so the QR panel
        // cannot be opened and qrCode_imageView never gets an image.
        if (groupMember != null) {
            // Show Image
            ImageFileLoader.displayImage(groupMember.getQrcode(), qrCode_imageView, 3);
        } else {
            // Hide View
            qrCode_floatingButton.hide();
        }

        // BottomSheet
        bottomSheet_linearLayout = mainView.findViewById(R.id.profile_bottomSheet_linearLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet_linearLayout);
        // Hideable is set before the state because BottomSheetBehavior only enters STATE_HIDDEN on
        // a hideable sheet; nothing in this class opens the sheet again.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    }


    public void setFragment(GroupMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Drops the click while ClickUtil reports an earlier click event still running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.profile_back_imageButton: {

                // Back Function
                fragment.showBackView();
            }
            break;

            case R.id.profile_qrCode_floatingButton: {
                showViewWithAnimation();
            }
            break;

            case R.id.profile_copy_imageView: {
                copyToClipBoard();
            }
            break;

            case R.id.profile_close_imageButton: {
                showViewWithAnimation();
            }
            break;
        }

    }

    /**
     * Opens the QR panel with a circular reveal, or closes it with the reverse animation,
     * depending on isInfoViewShowing. Each direction lasts 400 ms.
     */
    private void showViewWithAnimation() {

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_reveal);

        // The circle is centred on the info panel's right and bottom edges. Its radius is the
        // panel's diagonal: for example, 300 wide and 400 high gives hypot = 500, so a circle from
        // that corner covers the whole panel.
        int cx = info_relativeLayout.getRight();
        int cy = info_relativeLayout.getBottom();
        int finalRadius = (int) Math.hypot(info_relativeLayout.getWidth(), info_relativeLayout.getHeight());

        if (isInfoViewShowing) {

            // The reveal panel gets the info panel's height so the circle covers the same area.
            // These sizes come from layout, so they are 0 until the view has been measured.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reveal_relativeLayout.getLayoutParams();
            params.height = info_relativeLayout.getHeight();
            reveal_relativeLayout.setLayoutParams(params);

            Animator anim1 = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, cx, cy, 0, finalRadius);

            anim1.setDuration(400);

            anim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // QR content appears only once the circle is fully open, and then plays
                    // anim_reveal.
                    qrCode_relativeLayout.setVisibility(View.VISIBLE);
                    qrCode_relativeLayout.startAnimation(anim);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // Made visible just before start so the growing circle is drawn from radius 0.
            reveal_relativeLayout.setVisibility(View.VISIBLE);

            anim1.start();
            isInfoViewShowing = false;

        } else {

            // Shrinks from finalRadius to 0. The QR panel stays visible while it shrinks, and both
            // panels go GONE only in onAnimationEnd.
            Animator anim0 = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, cx, cy, finalRadius, 0);

            anim0.setDuration(400);

            anim0.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    reveal_relativeLayout.setVisibility(View.GONE);

                    qrCode_relativeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            anim0.start();
            isInfoViewShowing = true;
        }
    }

    /**
     * Copies the user ID text currently shown in nornerelID_textView and shows the "copied" card
     * for 1000 ms.
     */
    private void copyToClipBoard() {

        // Show Popup
        copied_cardView.setVisibility(View.VISIBLE);

        // Copy Profile ID To Clip Board
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("2000", nornerelID_textView.getText().toString());
        clipboard.setPrimaryClip(clip);

        // Hide Popup after delay
        Handler handler = new Handler();
        // Each call posts its own hide. With copies at 0 ms and 600 ms, the first hide removes the
        // card at 1000 ms, only 400 ms after the second copy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hide Popup
                copied_cardView.setVisibility(View.GONE);
            }
        }, 1000);
    }

}
