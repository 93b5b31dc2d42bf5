package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornerel.maxim.R;
import com.nornerel.maxim.view.fragment.account.AccountAgreementFragment;
import com.nornerel.maxim.view.fragment.account.AccountHomeFragment;
import com.nornerel.maxim.view.fragment.account.AccountSignUpFragment;

/**
 * Login and sign-up flow in one frame: home (login, guest, forgot password, language), sign-up and
 * the agreement. Pages are shown and hidden rather than replaced, so the sign-up form keeps what
 * was typed while the agreement is open. Back steps agreement → sign-up → home → close.
 */
public class AccountActivity extends BaseActivity {

    private static final String MODULE_HOME = "account_home";
    private static final String MODULE_SIGNUP = "account_signup";
    private static final String MODULE_AGREEMENT = "account_agreement";

    private String currentModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // After recreate (language change) the pages come back from the saved state; the home page
        // is shown again either way.
        showHomeView();
    }

    @Override
    public void onBackPressed() {
        showBackView();
    }

    /**
     * Shows the page with the given tag and hides the others. A page is created the first time it
     * is shown and kept afterwards.
     */
    private void switchFragment(String module) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (String tag : new String[]{MODULE_HOME, MODULE_SIGNUP, MODULE_AGREEMENT}) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && !tag.equals(module)) {
                fragmentTransaction.hide(fragment);
            }
        }

        Fragment fragment = fragmentManager.findFragmentByTag(module);
        if (fragment == null) {
            switch (module) {
                case MODULE_SIGNUP:
                    fragment = new AccountSignUpFragment();
                    break;
                case MODULE_AGREEMENT:
                    fragment = new AccountAgreementFragment();
                    break;
                default:
                    fragment = new AccountHomeFragment();
                    break;
            }
            fragmentTransaction.add(R.id.account_content_frameLayout, fragment, module);
        } else {
            fragmentTransaction.show(fragment);
        }
        // Allows the switch after state is saved; the page change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        currentModule = module;
    }

    public void showHomeView() {
        hideSoftKeyboard();
        switchFragment(MODULE_HOME);
    }

    public void showSignupView() {
        hideSoftKeyboard();
        switchFragment(MODULE_SIGNUP);
    }

    public void showAgreementView() {
        hideSoftKeyboard();
        switchFragment(MODULE_AGREEMENT);
    }

    public void showBackView() {
        switch (currentModule) {
            case MODULE_AGREEMENT:
                showSignupView();
                break;
            case MODULE_SIGNUP:
                showHomeView();
                break;
            default:
                hideSoftKeyboard();
                finish();
                break;
        }
    }

    /**
     * After a login or guest login. The account screens are cleared from the task, so back from
     * MainActivity does not return here.
     */
    public void showMainView() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Starts this screen again from its own intent after a language change, with no transition, so
     * every page is built anew in the new language.
     */
    public void restart() {
        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
