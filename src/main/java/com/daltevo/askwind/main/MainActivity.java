/*
 * Hosts the main screen: three bottom tabs, each showing one fragment identified by the tag of a
 * Page constant. A fragment is created the first time its page opens. It is then only hidden and
 * shown, and it is registered as the root branch of a shared FragmentTreeController, with the
 * branch kept in mPageAndTrees. openPage resets sub-fragment stacks, updates the title and tab
 * selection, and swaps the visible fragment. Back presses first pop the current tab's sub-branch
 * and otherwise need a second press within two seconds to exit.
 */
package com.daltevo.askwind.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.main.home.HomeFragment;
import com.daltevo.askwind.main.home.view.TabItemView;
import com.daltevo.askwind.main.mine.DoctorMineFragment;
import com.daltevo.askwind.main.mine.UserMineFragment;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.team.TeamAFragment;
import com.daltevo.askwind.user.client.info.UserEditActivity;
import com.daltevo.askwind.util.FragmentTreeController;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One controller serves every tab tree, and each root fragment receives it so it can push its
     * own sub-fragments.
     */
    private FragmentTreeController mFragmentTreeController = new FragmentTreeController();
    /**
     * An entry appears only when a page's fragment is first created; pages never opened have no
     * branch, so clearBranch and onBackPressed treat them as having nothing to pop.
     */
    private Map<Page, FragmentTreeController.FragmentBranch> mPageAndTrees = new HashMap<>();
    /**
     * Starts at 0, so the first back press on a root fragment always shows the exit hint rather
     * than exiting.
     */
    private long mLastBackTime;

    private View mTabLayout;
    private TextView mTitleView;
    private FrameLayout mHomeViewStub;
    private FrameLayout mHospitalViewStub;
    private FrameLayout mMineViewStub;
    private TabItemView mTabItemHomeView;
    private TabItemView mTabItemHospitalView;
    private TabItemView mTabItemMineView;
    /**
     * Null until the first openPage call, which is why openPage checks it before hiding a
     * fragment.
     */
    private Page mCurPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setHasSubFragments(true);
        initView();
        // In user mode on the first login, the ME tab is opened underneath and the profile editor
        // is started on top of it; updateLoginType is called after the editor starts.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")
                && UserModelManager.INSTANCE.isFirstLogin()) {
            openPage(Page.ME);
            Intent intent = new Intent(this, UserEditActivity.class);
            startActivity(intent);
            UserModelManager.INSTANCE.updateLoginType();
        } else {
            openPage(Page.HOME);
        }
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mTitleView = findViewById(R.id.title_view);
        // Each stub is looked up inside the tab layout and wraps one TabItemView. The stub itself
        // is the click target, so onClick switches on the stub ids.
        mHomeViewStub = mTabLayout.findViewById(R.id.main_view_stud);
        mHospitalViewStub = mTabLayout.findViewById(R.id.hospital_view_stud);
        mMineViewStub = mTabLayout.findViewById(R.id.mine_view_stud);
        mTabItemHomeView = new TabItemView(this, R.string.main_tab_item_home_zh, R.drawable.main_tab_item_drawable, "");
        mTabItemHospitalView = new TabItemView(this, R.string.main_tab_item_hospital_zh, R.drawable.hospital_tab_item_drawable, "");
        mTabItemMineView = new TabItemView(this, R.string.main_tab_item_me_zh, R.drawable.mine_tab_item_drawable, "");
        mHomeViewStub.addView(mTabItemHomeView.get());
        mHospitalViewStub.addView(mTabItemHospitalView.get());
        mMineViewStub.addView(mTabItemMineView.get());
        mHomeViewStub.setOnClickListener(this);
        mHospitalViewStub.setOnClickListener(this);
        mMineViewStub.setOnClickListener(this);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(null, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onClick(View v) {
        // Clicks from any other view leave page null and are ignored.
        Page page = null;
        switch (v.getId()) {
            case R.id.main_view_stud:
                page = Page.HOME;
                break;
            case R.id.hospital_view_stud:
                // The hospital stub maps to Page.TEAM, whose title uses the hospital tab string.
                page = Page.TEAM;
                break;
            case R.id.mine_view_stud:
                page = Page.ME;
                break;
            default:
                break;
        }
        if (page != null) {
            openPage(page);
        }
    }


    private void openPage(Page toPage) {
        if (toPage == null) {
            return;
        }
        // The current page's sub-branches are cleared before the same-page check. For example,
        // tapping the already-open HOME tab while a detail fragment is pushed pops back to HOME's
        // root fragment and then returns here.
        clearBranch(mCurPage);
        if (mCurPage == toPage) {
            return;
        }
        switch (toPage) {
            case HOME:
                mTitleView.setText(R.string.app_name);
                mTabItemHomeView.setSelect(true);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(false);
                break;
            // NEWS has no tab of its own, so every tab item is deselected.
            case NEWS:
                mTitleView.setText(R.string.app_name);
                mTabItemHomeView.setSelect(false);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(false);
                break;
            case TEAM:
                mTitleView.setText(R.string.main_tab_item_hospital_zh);
                mTabItemHomeView.setSelect(false);
                mTabItemHospitalView.setSelect(true);
                mTabItemMineView.setSelect(false);
                break;
            case ME:
                mTitleView.setText(R.string.mine_tab_title);
                mTabItemHomeView.setSelect(false);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(true);
                break;
            default:
                break;
        }
        // The target's sub-branches are cleared as well, so switching tabs always lands on that
        // tab's root fragment.
        clearBranch(toPage);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The previous fragment is hidden, not removed, so its state survives and it can be found
        // again by tag.
        if (mCurPage != null) {
            Fragment curFragment = fragmentManager.findFragmentByTag(mCurPage.fragmentTag);
            if (curFragment != null) {
                fragmentTransaction.hide(curFragment);
            }
        }
        // Reuses a fragment already added under this tag, so each page's fragment and branch are
        // created only once. Every fragment stored under these tags must be a BaseHomeTabFragment
        // for the cast to hold.
        BaseHomeTabFragment targetFragment = (BaseHomeTabFragment) fragmentManager.findFragmentByTag(toPage.fragmentTag);
        if (targetFragment == null) {
            switch (toPage) {
                case HOME:
                    targetFragment = new HomeFragment();
                    break;
                case NEWS:
                    targetFragment = new TeamAFragment();
                    break;
                case TEAM:
                    targetFragment = new TeamAFragment();
                    break;
                case ME:
                    // The mode is read only when the ME fragment is first created; a later mode
                    // change does not swap an existing one.
                    if (UserModelManager.INSTANCE.getSelectedModel().equals("doctor")) {
                        targetFragment = new DoctorMineFragment();
                    } else {
                        targetFragment = new UserMineFragment();
                    }
                    break;
            }
            fragmentTransaction.add(R.id.fragment_container, targetFragment, toPage.fragmentTag);
            // The new branch is its own root with no predecessor, and its sub-fragments are placed
            // in sub_fragment_container.
            FragmentTreeController.FragmentBranch tree = new FragmentTreeController.FragmentBranch();
            tree.setFragment(targetFragment);
            tree.setRootBranch(tree);
            tree.setRootContainerId(R.id.sub_fragment_container);
            tree.setPreBranch(null);
            mFragmentTreeController.addTree(fragmentManager, tree);
            targetFragment.setFragmentTreeController(mFragmentTreeController);
            mPageAndTrees.put(toPage, tree);
        }
        fragmentTransaction.show(targetFragment);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost that the change can be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Recorded after the commit so that the next call hides this page's fragment and clears
        // its branch.
        mCurPage = toPage;
    }

    @Override
    public void onBackPressed() {
        // If the current tab has a pushed sub-branch, it is popped. Otherwise a press at least
        // 2000 ms after the last hint shows the hint again and restarts the timer. For example,
        // hints at 10000 ms followed by a press at 11500 ms (1500 < 2000) exit, while a press at
        // 12500 ms shows the hint again.
        FragmentTreeController.FragmentBranch fragmentBranch = mPageAndTrees.get(mCurPage);
        if (fragmentBranch != null && mFragmentTreeController.hasSubBranch(fragmentBranch)) {
            mFragmentTreeController.popBranch(fragmentBranch, null);
        } else {
            if (System.currentTimeMillis() - mLastBackTime >= 2 * 1000) {
                mLastBackTime = System.currentTimeMillis();
                String tips = getString(R.string.press_again_to_exit, getString(R.string.app_name));
                showToast(tips);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Accepts null on the first openPage call: HashMap.get(null) returns null here, so nothing is
     * cleared.
     */
    private void clearBranch(Page page) {
        FragmentTreeController.FragmentBranch fragmentBranch = mPageAndTrees.get(page);
        if (fragmentBranch != null && mFragmentTreeController.hasSubBranch(fragmentBranch)) {
            mFragmentTreeController.clearBranch(fragmentBranch);
        }
    }

    /**
     * Each constant's tag doubles as the FragmentManager tag for that page's fragment.
     */
    public enum Page {
        HOME("home"),
        NEWS("news"),
        TEAM("team"),
        ME("me");
        String fragmentTag;

        Page(String fragmentTag) {
            this.fragmentTag = fragmentTag;
        }
    }
}
