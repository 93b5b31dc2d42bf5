/*
 * Shows a group member's profile read-only from the "member_profile_extra" argument, with a panel
 * for the details and a QR panel reached through a circular reveal animation. isInfoViewShowing
 * decides whether a toggle expands the reveal layer over the details or shrinks it away, and both
 * the QR button and the close button run the same toggle. Copying puts the member's user ID on the
 * clipboard and briefly shows a "copied" card. Back is passed to the parent
 * GroupSelectionFragment, which must be set through setFragment before it is clicked.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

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
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupInfoProfileFragment extends BaseFragment {
    //variable
    private View mainView;
    private GroupSelectionFragment fragment;

    /**
     * True while the details panel is uncovered. It flips as soon as a toggle starts, not when the
     * animation ends, so a second tap during an animation starts the reverse one.
     */
    private boolean isInfoViewShowing = true;

    //text
    private TextView nornerelID_textView;
    private TextView email_textView;
    private TextView qrCodeNornerelID_textView;

    //relative
    private RelativeLayout info_relativeLayout;
    private RelativeLayout qrCode_relativeLayout;
    private RelativeLayout reveal_relativeLayout;

    //edittext
    private EditText displayName_editText;
    private EditText firstName_editText;
    private EditText lastName_editText;
    private EditText mobile_editText;

    //float action button
    private FloatingActionButton qrCode_floatingButton;
    private ImageView copy_imageView;

    //image buttton
    private ImageButton back_imageButton;
    private ImageButton close_imageButton;

    //image view
    private CircleImageView profile_imageView;
    private ImageView qrCode_imageView;

    //card view
    private CardView copied_cardView;

    //bottom sheet
    private LinearLayout bottomSheet_linearLayout;
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_general_profile, container, false);

        initialView();

        // Fields are filled only when arguments exist; otherwise they stay as the layout left
        // them.
        if (getArguments() != null) {
            GroupMember member = (GroupMember) getArguments().getSerializable("member_profile_extra");
            setupMemberProfile(member);
        }

        return mainView;
    }

    private void initialView() {
        nornerelID_textView = mainView.findViewById(R.id.profile_nornerelID_textView);
        email_textView = mainView.findViewById(R.id.profile_email_textView);
        qrCodeNornerelID_textView = mainView.findViewById(R.id.profile_qrCodeNornerelID_textView);

        info_relativeLayout = mainView.findViewById(R.id.profile_info_relativeLayout);
        qrCode_relativeLayout = mainView.findViewById(R.id.profile_qrCode_relativeLayout);
        reveal_relativeLayout = mainView.findViewById(R.id.profile_reveal_relativeLayout);
        // Starts with the details visible and the QR and reveal layers hidden, matching
        // isInfoViewShowing being true.
        info_relativeLayout.setVisibility(View.VISIBLE);
        qrCode_relativeLayout.setVisibility(View.GONE);
        reveal_relativeLayout.setVisibility(View.GONE);

        displayName_editText = mainView.findViewById(R.id.profile_displayName_editText);
        firstName_editText = mainView.findViewById(R.id.profile_firstName_editText);
        lastName_editText = mainView.findViewById(R.id.profile_lastName_editText);
        mobile_editText = mainView.findViewById(R.id.profile_mobile_editText);
        // All four fields are disabled, so the profile can be read but not edited.
        displayName_editText.setEnabled(false);
        firstName_editText.setEnabled(false);
        lastName_editText.setEnabled(false);
        mobile_editText.setEnabled(false);

        back_imageButton = mainView.findViewById(R.id.profile_back_imageButton);
        close_imageButton = mainView.findViewById(R.id.profile_close_imageButton);
        back_imageButton.setOnClickListener(this);
        close_imageButton.setOnClickListener(this);

        profile_imageView = mainView.findViewById(R.id.profile_profile_imageView);

        copied_cardView = mainView.findViewById(R.id.profile_copied_cardView);
        // Hidden until a copy, and hidden again one second later.
        copied_cardView.setVisibility(View.GONE);

        qrCode_imageView = mainView.findViewById(R.id.profile_qrCode_imageView);

        copy_imageView = mainView.findViewById(R.id.profile_copy_imageView);
        copy_imageView.setOnClickListener(this);

        qrCode_floatingButton = mainView.findViewById(R.id.profile_qrCode_floatingButton);
        qrCode_floatingButton.setOnClickListener(this);

        bottomSheet_linearLayout = mainView.findViewById(R.id.profile_bottomSheet_linearLayout);
        // The bottom sheet can be hidden and starts hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet_linearLayout);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    //button click event
    @Override
    public void onClick(View v) {
        // Ignores the click while ClickUtil reports a click event still running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.profile_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.profile_qrCode_floatingButton:
            // Both buttons call the same toggle; the flag decides which way it runs.
            case R.id.profile_close_imageButton:
                showViewWithAnimation();
                break;
            case R.id.profile_copy_imageView:
                copyToClipBoard();
                break;
            default:
                break;
        }
    }

    /**
     * Needs the views bound by onCreateView first. The user ID fills both the details text and the
     * QR panel label, so both panels name the same ID.
     */
    public void setupMemberProfile(GroupMember member) {
        ImageFileLoader.displayImage(member.getProfileImage(), profile_imageView, 2);
        ImageFileLoader.displayImage(member.getQrcode(), qrCode_imageView, 3);
        nornerelID_textView.setText(member.getUserID());
        displayName_editText.setText(member.getDisplayName());
        firstName_editText.setText(member.getFirstName());
        lastName_editText.setText(member.getLastName());
        mobile_editText.setText(member.getPhone());
        email_textView.setText(member.getEmail());
        qrCodeNornerelID_textView.setText(member.getUserID());
    }

    //reveal clip animation
    private void showViewWithAnimation() {
        // Played on the QR panel once the expanding reveal finishes.
        final Animation scale = AnimationUtils.loadAnimation(context, R.anim.anim_reveal);

        // The circle is centred on the details panel's bottom-right corner.
        int cx = info_relativeLayout.getRight();
        int cy = info_relativeLayout.getBottom();

        // The radius is the panel's diagonal, so a circle from one corner covers the whole panel;
        // a 300 by 400 panel gives hypot 500.
        int radius = (int) Math.hypot(info_relativeLayout.getWidth(), info_relativeLayout.getHeight());

        if (isInfoViewShowing) {
            // The reveal layer takes the details panel's height so the circle covers exactly that
            // panel.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reveal_relativeLayout.getLayoutParams();
            params.height = info_relativeLayout.getHeight();
            reveal_relativeLayout.setLayoutParams(params);

            Animator anim = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, cx, cy, 0, radius);
            anim.setDuration(400);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    qrCode_relativeLayout.setVisibility(View.VISIBLE);
                    qrCode_relativeLayout.startAnimation(scale);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Made visible before start so the expanding circle is drawn from radius 0.
            reveal_relativeLayout.setVisibility(View.VISIBLE);
            anim.start();

            isInfoViewShowing = false;
        } else {
            // Shrinks from the full radius to 0. Both layers are hidden only at the end so their
            // contents stay visible while the circle closes.
            Animator anim = ViewAnimationUtils.createCircularReveal(reveal_relativeLayout, cx, cy, radius, 0);
            anim.setDuration(400);
            anim.addListener(new Animator.AnimatorListener() {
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
            anim.start();

            isInfoViewShowing = true;
        }
    }

    //copy function
    private void copyToClipBoard() {
        // The copied text is whatever the ID text view holds at the moment of the click.
        copied_cardView.setVisibility(View.VISIBLE);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("2000", nornerelID_textView.getText().toString());
        clipboard.setPrimaryClip(clip);

        // Created on the clicking thread, so the hide runs on the UI thread 1000 ms later; each
        // copy posts its own hide.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                copied_cardView.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
