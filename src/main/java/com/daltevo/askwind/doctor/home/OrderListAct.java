/*
 * Hosts two order pages in a ViewPager under the title "my completed orders" (我的完成订单), with the
 * tab headers relA and relB above it. Tapping a header jumps the pager to its page and recolors
 * the headers at once. Swiping recolors them in onPageScrollStateChanged once the pager starts
 * settling. Both paths apply one scheme: the selected tab gets dark text (#1A1A1A) and a #1F93BE
 * indicator, and the other gets grey text (#999999) and a white indicator.
 */
package com.daltevo.askwind.doctor.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;

public class OrderListAct extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager vpager;
    private TextView tvA;
    private View vA;
    private TextView tvB;
    private View vB;
    /**
     * Page indexes used by both the tab clicks and the settling check; they must match the order
     * in which the pager adapter supplies its pages.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    private MyOrderFragmentPagerAdapter mAdapter;
    private RelativeLayout relA;
    private RelativeLayout relB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order);
        TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setText("我的完成订单");

        findViewById(R.id.tvtitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager());
        relA = (RelativeLayout) findViewById(R.id.relA);
        relA.setOnClickListener(this);
        relB = (RelativeLayout) findViewById(R.id.relB);
        relB.setOnClickListener(this);

        tvA = (TextView) findViewById(R.id.tvA);
        tvB = (TextView) findViewById(R.id.tvB);
        vA = findViewById(R.id.vA);
        vB = findViewById(R.id.vB);
        vpager = (ViewPager) findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        // Page one is selected at start. The header colors for that state come from the layout,
        // since no color code runs until a click or a swipe.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relA:
                // Switching to the other page this way also passes through the settling state, so
                // onPageScrollStateChanged applies the same colors a second time.
                vpager.setCurrentItem(PAGE_ONE);
                tvA.setTextColor(Color.parseColor("#1A1A1A"));
                tvB.setTextColor(Color.parseColor("#999999"));
                vA.setBackgroundColor(Color.parseColor("#1F93BE"));
                vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.relB:
                vpager.setCurrentItem(PAGE_TWO);
                tvA.setTextColor(Color.parseColor("#999999"));
                tvB.setTextColor(Color.parseColor("#1A1A1A"));
                vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vB.setBackgroundColor(Color.parseColor("#1F93BE"));
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE://空闲状态。什么都没干。
                break;
            case ViewPager.SCROLL_STATE_DRAGGING://开始滚动。
                break;
            // Colors follow the page the pager is settling toward, so a swipe that snaps back to
            // the same page keeps the current scheme; the idle and dragging states change nothing.
            case ViewPager.SCROLL_STATE_SETTLING://开始安放。
                switch (vpager.getCurrentItem()) {
                    case PAGE_ONE:
                        tvA.setTextColor(Color.parseColor("#1A1A1A"));
                        tvB.setTextColor(Color.parseColor("#999999"));
                        vA.setBackgroundColor(Color.parseColor("#1F93BE"));
                        vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        break;
                    case PAGE_TWO:
                        tvA.setTextColor(Color.parseColor("#999999"));
                        tvB.setTextColor(Color.parseColor("#1A1A1A"));
                        vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        vB.setBackgroundColor(Color.parseColor("#1F93BE"));
                        break;
                }
                break;
        }
    }
}
