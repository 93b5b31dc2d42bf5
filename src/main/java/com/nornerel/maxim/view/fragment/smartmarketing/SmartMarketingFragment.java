/*
 * Runs the smart marketing section as a four-page pager that users cannot swipe. Page 0 is the
 * home list, and pages 1 to 3 are container fragments. Each show method marks back navigation as
 * possible and builds a new content fragment. It then swaps that fragment into a container and,
 * 200 ms later, moves the pager to that page. showBackView walks the pages back down using the
 * current page index. When the view is created, the bookmark list is fetched and replaces the
 * bookmarks stored in the local database.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.smartmarketing.BookmarkManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.SecondFragment;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SmartMarketingFragment extends BaseFragment {
    /**
     * Set to false only by showHomeView and to true by every other show method. showBackView
     * returns it so the caller knows whether this fragment handled the back press.
     */
    private boolean backPossible = false;
    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;
    private NonSwipeViewPager nonSwipeViewPager;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;

    /**
     * Container pages in pager order: secondFragment is page 1, thirdFragment is page 2 and
     * fourthFragment is page 3. The show methods replace their child fragment and never the
     * containers themselves.
     */
    private SecondFragment secondFragment, thirdFragment, fourthFragment;
    private SmartMarketingHomeFragment smartMarketingHomeFragment;
    private SmartMarketingAdvertisementFragment smartMarketingAdvertisementFragment;
    private SmartMarketingCalculatorFragment smartMarketingCalculatorFragment;
    private SmartMarketingBookmarkFragment smartMarketingBookmarkFragment;
    private SmartMarketingDetailOneFragment smartMarketingDetailOneFragment;
    private SmartMarketingDetailTwoFragment smartMarketingDetailTwoFragment;
    private SmartMarketingLoanFragment smartMarketingLoanFragment;
    private SmartMarketingRoiFragment smartMarketingRoiFragment;
    private SmartMarketingStampDutyFragment smartMarketingStampDutyFragment;
    private SmartMarketingContactFormFragment smartMarketingContactFormFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.content_nonswipepager, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        // myDBHandler must be assigned before getBookmarkList runs, because the response callback
        // writes bookmarks through it.
        myDBHandler = mainActivity.myDBHandler();

        initialView();
        // Runs on every view creation, so each time the view is rebuilt the stored bookmarks are
        // replaced by a fresh response.
        getBookmarkList();

        return mainView;
    }

    private void initialView() {
        nonSwipeViewPager = mainView.findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());

        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // ViewPager keeps up to two pages on each side of the current one. From page 1 or 2 all
        // four pages are retained, while from page 0 page 3 may be destroyed.
        nonSwipeViewPager.setOffscreenPageLimit(2);

        configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    /**
     * The order of the list sets the page indices that every show method and showBackView
     * hard-code: home 0, then the three containers 1, 2 and 3. Each container gets its own
     * layout_id_extra value.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle;

        smartMarketingHomeFragment = new SmartMarketingHomeFragment();
        // Gives the home page a back-reference so that its block taps can call showCalculatorView
        // and showAdvertisementView.
        smartMarketingHomeFragment.setFragment(this);

        bundle = new Bundle();
        bundle.putInt("layout_id_extra", 123456);
        secondFragment = new SecondFragment();
        secondFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("layout_id_extra", 123457);
        thirdFragment = new SecondFragment();
        thirdFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("layout_id_extra", 123458);
        fourthFragment = new SecondFragment();
        fourthFragment.setArguments(bundle);

        fragmentList.add(smartMarketingHomeFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        fragmentList.add(fourthFragment);

        return fragmentList;
    }

    public boolean isBackPossible() {
        return backPossible;
    }

    public NonSwipeViewPager getNonSwipeViewPager() {
        return this.nonSwipeViewPager;
    }

    /**
     * The flag is cleared at once, but the page change waits 200 ms. Whatever child sits on page 1
     * is left in place.
     */
    public void showHomeView() {
        backPossible = false;
        // A Handler built without a Looper binds to the calling thread's looper, so the show
        // methods must be called on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(0);
            }
        }, 200);
    }

    /**
     * A new advertisement fragment is created on every call, with the tapped block passed as a
     * serializable argument. The child is swapped into page 1 first, so page 1 already holds it
     * when the delayed task moves the pager there and sets the visibility hint.
     */
    public void showAdvertisementView(Block block) {
        backPossible = true;
        smartMarketingAdvertisementFragment = new SmartMarketingAdvertisementFragment();
        smartMarketingAdvertisementFragment.setFragment(this);

        Bundle args = new Bundle();
        args.putSerializable("smartmarketing_block_extra", block);
        smartMarketingAdvertisementFragment.setArguments(args);

        secondFragment.changeChildFragment(smartMarketingAdvertisementFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartMarketingAdvertisementFragment.setUserVisibleHint(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Fills page 1 like showAdvertisementView, but passes no arguments and sets no visibility
     * hint.
     */
    public void showCalculatorView() {
        backPossible = true;
        smartMarketingCalculatorFragment = new SmartMarketingCalculatorFragment();
        smartMarketingCalculatorFragment.setFragment(this);

        secondFragment.changeChildFragment(smartMarketingCalculatorFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * The field keeps the latest bookmark fragment, so getBookmarkList can refresh it when a
     * response arrives while it is visible.
     */
    public void showBookmarkView() {
        backPossible = true;
        smartMarketingBookmarkFragment = new SmartMarketingBookmarkFragment();
        smartMarketingBookmarkFragment.setFragment(this);

        thirdFragment.changeChildFragment(smartMarketingBookmarkFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartMarketingBookmarkFragment.setUserVisibleHint(true);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * The target container depends on the current page. From page 2 the detail goes into page 3;
     * from page 1 it goes into page 2. The delayed task reads the current page again and adds one,
     * so 1 becomes 2 and 2 becomes 3. The field is overwritten, and showBackView inspects this
     * latest instance.
     */
    public void showDetailOneView(Advertisement advertisement) {
        backPossible = true;
        smartMarketingDetailOneFragment = new SmartMarketingDetailOneFragment();
        smartMarketingDetailOneFragment.setFragment(this);

        Bundle args = new Bundle();
        args.putSerializable("smartmarketing_advertisement_extra", advertisement);
        smartMarketingDetailOneFragment.setArguments(args);

        if (nonSwipeViewPager.getCurrentItem() == 2) {
            fourthFragment.changeChildFragment(smartMarketingDetailOneFragment);
        } else {
            thirdFragment.changeChildFragment(smartMarketingDetailOneFragment);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartMarketingDetailOneFragment.setUserVisibleHint(true);
                nonSwipeViewPager.setCurrentItem(nonSwipeViewPager.getCurrentItem() + 1);
            }
        }, 200);
    }

    /**
     * Always placed on page 2, replacing whatever page 2 showed.
     */
    public void showDetailTwoView(Advertisement advertisement) {
        backPossible = true;
        smartMarketingDetailTwoFragment = new SmartMarketingDetailTwoFragment();
        smartMarketingDetailTwoFragment.setFragment(this);

        Bundle args = new Bundle();
        args.putSerializable("smartmarketing_advertisement_extra", advertisement);
        smartMarketingDetailTwoFragment.setArguments(args);

        thirdFragment.changeChildFragment(smartMarketingDetailTwoFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartMarketingDetailTwoFragment.setUserVisibleHint(true);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * The loan, ROI and stamp duty views all share page 2 and take no arguments.
     */
    public void showLoanView() {
        backPossible = true;
        smartMarketingLoanFragment = new SmartMarketingLoanFragment();
        smartMarketingLoanFragment.setFragment(this);

        thirdFragment.changeChildFragment(smartMarketingLoanFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    public void showRoiView() {
        backPossible = true;
        smartMarketingRoiFragment = new SmartMarketingRoiFragment();
        smartMarketingRoiFragment.setFragment(this);

        thirdFragment.changeChildFragment(smartMarketingRoiFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    public void showStampDutyView() {
        backPossible = true;
        smartMarketingStampDutyFragment = new SmartMarketingStampDutyFragment();
        smartMarketingStampDutyFragment.setFragment(this);

        thirdFragment.changeChildFragment(smartMarketingStampDutyFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * The contact form always occupies page 3 and receives the advertisement as an argument.
     */
    public void showContactFormView(Advertisement advertisement) {
        backPossible = true;
        smartMarketingContactFormFragment = new SmartMarketingContactFormFragment();
        smartMarketingContactFormFragment.setFragment(this);

        Bundle args = new Bundle();
        args.putSerializable("smartmarketing_advertisement_extra", advertisement);
        smartMarketingContactFormFragment.setArguments(args);

        fourthFragment.changeChildFragment(smartMarketingContactFormFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartMarketingContactFormFragment.setUserVisibleHint(true);
                nonSwipeViewPager.setCurrentItem(3);
            }
        }, 200);
    }

    /**
     * Hides the keyboard, then, if a show method ran since the last return home, steps back one
     * page. From page 2 a visible detail gets a first chance: if it is not on its main view, it
     * returns to that view and the pager stays put; otherwise its media stops and page 1 is shown.
     * A step from page 1 returns false, because showHomeView clears the flag before the return.
     */
    public boolean showBackView() {
        mainActivity.hideSoftKeyboard();

        if (backPossible) {
            if (nonSwipeViewPager.getCurrentItem() == 1) {
                showHomeView();
            } else if (nonSwipeViewPager.getCurrentItem() == 2) {
                if (smartMarketingDetailOneFragment != null && smartMarketingDetailOneFragment.isVisible()) {
                    if (smartMarketingDetailOneFragment.isMainView()) {
                        smartMarketingDetailOneFragment.stopMedia();

                        nonSwipeViewPager.setCurrentItem(1);
                    } else {
                        smartMarketingDetailOneFragment.showMainView(true);
                    }
                } else {
                    nonSwipeViewPager.setCurrentItem(1);
                }
            } else if (nonSwipeViewPager.getCurrentItem() == 3) {
                // Page 3 always steps back to page 2, stopping the media of a detail shown there.
                if (smartMarketingDetailOneFragment != null && smartMarketingDetailOneFragment.isVisible()
                        && smartMarketingDetailOneFragment.getParentFragment() == fourthFragment) {
                    smartMarketingDetailOneFragment.stopMedia();
                }
                nonSwipeViewPager.setCurrentItem(2);
            }
        }

        return backPossible;
    }

    public void getBookmarkList() {
        // Guests are sent as user id "-1"; signed-in users send their profile's user id.
        String userId = PreferenceManager.getLoginAsGuestPreference(context) ? "-1" : ProfileManager.getProfile().getUserID();

        RequestApi.getInstance().smartMarketingBookmarkList(context, userId, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_smartmarketing ", "show bookmark list response " + response);

                StringToJson stringToJson = new StringToJson(response);

                // Deleting before inserting makes the response replace the stored set rather than
                // merge with it. An empty list leaves no bookmarks stored, while a failed request
                // keeps the old ones.
                BookmarkManager.deleteBookmark(myDBHandler);
                for (Advertisement advertisement : stringToJson.getBookmarks()) {
                    BookmarkManager.addBookmark(myDBHandler, advertisement);
                }
                // Reloads from the database after the writes so the manager holds exactly the rows
                // just stored.
                BookmarkManager.loadBookmarks(myDBHandler);

                // The field stays null until showBookmarkView has run, so a response that arrives
                // earlier only updates the database.
                if (smartMarketingBookmarkFragment != null && smartMarketingBookmarkFragment.isVisible()) {
                    smartMarketingBookmarkFragment.setupBookmark();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_smartmarketing ", "show bookmark list error " + StringToJson.getError(error));
            }
        });
    }
}
