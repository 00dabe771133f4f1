/*
 * Pages through three fixed text slides and, from the last one, routes to the next screen. The
 * route is the role choice when no role is stored, otherwise home when a stored user has a status
 * and an id, otherwise login. The guide then finishes, so Back does not return to it.
 */
package com.daltevo.askwind.doctor.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.splash.UserModelActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;

/**
 * First-run guide (SplashActivity opens it once). The last page's button goes on as the splash
 * would: the role choice when none is stored, the home screen for a stored login, else login.
 */
public class GuideActivity extends BaseActivity {
    /**
     * One page per entry; "\n" splits each into a heading and a subtitle line.
     */
    private static final String[] PAGES = {"在线问诊\n随时随地为患者服务", "开方购药\n处方审核 药品配送到家", "患者管理\n病历随访一目了然"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        // onPageSelected does not fire for the first page, so the button's starting visibility
        // comes from the layout.
        final View start = findViewById(R.id.btn_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        ViewPager pager = findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its TextView, so a view belongs to a key only when
                // they are the same object.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(PAGES[position]);
                // The page must be added to the container before it is returned; destroyItem
                // removes the same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // INVISIBLE rather than GONE, so the button keeps its space and the layout does
                // not shift between pages.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void next() {
        UserInfo userInfo = UserManager.getIntance().getUserInfo();
        // An empty or null selected role wins first, whatever login is stored.
        if (TextUtils.isEmpty(UserModelManager.INSTANCE.getSelectedModel())) {
            startActivity(new Intent(this, UserModelActivity.class));
        } else if (userInfo.getStatus() != null && !TextUtils.isEmpty(userInfo.getId())) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishes after any of the three routes, so Back from the next screen leaves the guide
        // behind.
        finish();
    }
}
