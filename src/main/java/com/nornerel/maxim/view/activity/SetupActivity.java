/*
 * Runs a two-page setup flow in a ViewPager that cannot be swiped, with the home page at index 0
 * and the PIN page at index 1. Each fragment gets a reference to this activity so it can switch
 * pages through showHomeView and showPinView. backPossible records which page is showing, so back
 * returns from the PIN page to the home page and closes the activity from the home page. Fragments
 * reach the shared database handler through the myDBHandler override.
 */
package com.nornerel.maxim.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.setup.SetupHomeFragment;
import com.nornerel.maxim.view.fragment.setup.SetupPinFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends BaseActivity {

    private MyDBHandler myDBHandler;

    private SetupHomeFragment setupHomeFragment;
    private SetupPinFragment setupPinFragment;

    /**
     * True only while the PIN page is shown; it starts false, so back on the first page finishes
     * the activity.
     */
    private boolean backPossible;

    private NonSwipeViewPager nonSwipeViewPager;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_nonswipepager);

        myDBHandler = MyDBHandler.getInstance(this);

        initialView();
    }

    private void initialView() {
        nonSwipeViewPager = findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getSupportFragmentManager(), getFragments());

        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // A limit of 1 keeps both pages alive at once, since there are only two.
        nonSwipeViewPager.setOffscreenPageLimit(1);
        BaseFragment.configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    /**
     * The list order fixes the page indices that showHomeView (0) and showPinView (1) rely on.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        setupHomeFragment = new SetupHomeFragment();
        setupHomeFragment.setFragment(this);
        setupPinFragment = new SetupPinFragment();
        setupPinFragment.setFragment(this);
        fragmentList.add(setupHomeFragment);
        fragmentList.add(setupPinFragment);
        return fragmentList;
    }

    @Override
    public void onBackPressed() {
        showBackView();
    }

    @Override
    public MyDBHandler myDBHandler() {
        return myDBHandler;
    }

    public void showHomeView() {
        backPossible = false;
        nonSwipeViewPager.setCurrentItem(0);
    }

    public void showPinView() {
        backPossible = true;
        nonSwipeViewPager.setCurrentItem(1);
    }

    public void showBackView() {
        // The keyboard is hidden first, whether back returns to the home page or closes the
        // activity.
        hideSoftKeyboard();
        if (backPossible) {
            showHomeView();
        } else {
            finish();
        }
    }

}
