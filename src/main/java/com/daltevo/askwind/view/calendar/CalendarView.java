/*
 * Shows a swipeable month calendar in which each day cell displays a user's morning and afternoon
 * visit schedule fetched from the server. A ViewPager of 1000 pages maps each page index to a year
 * and month through getYear_Month, and MyPageAdapter recycles one RecyclerView grid per page. Each
 * grid's MonthAdapter lays out padded weeks and either fills day cells from the per-month cache
 * sMonthVisitInfos or requests that month with loadAMonthVisitInfo, rebinding when the reply
 * arrives. EventBus login and update events, and reattaching under a different user id, clear the
 * cache and rebind the visible pages.
 */
package com.daltevo.askwind.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.doctor.info.EditVisitTimeDialog;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义日历
 */
public class CalendarView extends RelativeLayout {
    private static final String TAG = "CalendarView";

    /**
     * Height in pixels of one week row; onPageChanged multiplies it by the month's row count to
     * size the pager.
     */
    private int mWeekViewHeight;

    // 年和月
    private TextView mTitleView;

    private ViewPager mMonthView;

    /**
     * Total pager pages; with CUR_MONTH_INDEX at 900 this allows 900 months back and 99 months
     * forward from the current month.
     */
    private static final int MONTH_COUNT = 1000;

    /**
     * Page index that shows the month in mCurYear/mCurMonth; getYear_Month measures every other
     * page as an offset from here.
     */
    private static final int CUR_MONTH_INDEX = 900;

    /**
     * Year and zero-based month captured once in initView; page mapping and the month filter in
     * onSuccess are both relative to them.
     */
    private int mCurYear;
    private int mCurMonth;

    private TextView mNoteView;

    /**
     * Cache keyed by "yyyyMM", each value mapping "yyyyMMdd" day keys to VisitInfo; a present map,
     * even an empty one, stops MonthAdapter from requesting that month again.
     */
    private Map<String, Map<String, VisitInfo>> sMonthVisitInfos = new HashMap<String, Map<String, VisitInfo>>();
    /**
     * Notes text shared by the last server reply and the holder's updateNotes, and passed to the
     * edit dialog.
     */
    private String sNotes;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * User id recorded at detach, null until the first detach; onAttachedToWindow compares it to
     * decide whether to reload.
     */
    String uidWhenDetach;

    /**
     * Registers for events and reloads when the user changed while detached, or on the first
     * attach if a user id is present.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        String newUid = UserManager.getIntance().getUserInfo().getId();
        if (uidWhenDetach == null) {
            if (newUid != null) {
                reloadData();
            }
        } else if (!uidWhenDetach.equals(newUid)) {
            reloadData();
        }
    }

    /**
     * Unregisters from EventBus so no events reach a detached view, and remembers the current user
     * id for the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        uidWhenDetach = UserManager.getIntance().getUserInfo().getId();
    }

    /**
     * Only updating the user info and logging out reload the data; other actions are ignored.
     */
    @Subscribe
    public void onEventMainThread(UserManager.LoginStatusEvent loginStatusEvent) {
        switch (loginStatusEvent.getAction()) {
            case UserManager.LoginStatusEvent.ACTION_UPDATE_USERINFO:
            case UserManager.LoginStatusEvent.ACTION_LOGOUT:
                reloadData();
                break;
        }
    }
    /**
     * Any schedule update posted elsewhere drops all cached months and refetches.
     */
    @Subscribe
    public void onEventMainThread(UpdateVisitInfoEvent updateVisitInfoEvent) {
        reloadData();
    }

    /**
     * Clearing the cache first matters: setMonth in notifyChanged then sees no cache and, when
     * logged in, issues fresh requests. Needs the adapter set in initView, so it only works after
     * inflation.
     */
    private void reloadData() {
        sMonthVisitInfos.clear();
        sNotes = null;

        ((MyPageAdapter) mMonthView.getAdapter()).notifyChanged();
        mMonthView.setCurrentItem(CUR_MONTH_INDEX);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.cal_title);
        mMonthView = (ViewPager) findViewById(R.id.cal_months);
        mWeekViewHeight = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        initView();
    }

    /**
     * Must run after mMonthView is found in onFinishInflate; the adapter is set before
     * setCurrentItem so the jump to CUR_MONTH_INDEX creates the right pages.
     */
    private void initView() {
        Calendar cal = Calendar.getInstance();

        mNoteView = (TextView) findViewById(R.id.cal_note);

        mCurYear = cal.get(Calendar.YEAR);
        mCurMonth = cal.get(Calendar.MONTH);

        mMonthView.setAdapter(new MyPageAdapter());
        mMonthView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Jumps to the current month's page on start.
        mMonthView.setCurrentItem(CUR_MONTH_INDEX);

        findViewById(R.id.cal_pre_month).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonthView.setCurrentItem(mMonthView.getCurrentItem() - 1, true);
            }
        });

        findViewById(R.id.cal_next_month).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonthView.setCurrentItem(mMonthView.getCurrentItem() + 1, true);
            }
        });
    }

    /**
     * Retitles and resizes the pager to the selected month's row count so the grid has no empty
     * rows.
     */
    private void onPageChanged(int i) {
        Pair<Integer, Integer> pair = getYear_Month(i);
        mTitleView.setText(mTitleView.getContext().getString(R.string.year_month_open_new, pair.first, pair.second + 1));

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, pair.first);
        cal.set(Calendar.MONTH, pair.second);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Zero-based column of the 1st, Sunday being column 0.
        int firstColInd = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int extra = firstColInd + Util.dayNumOfMonth(pair.first, pair.second + 1);
        int weekLength = extra / 7;
        // Rounds up to whole weeks, e.g. a 31-day month starting Saturday: 6 + 31 = 37, 37 / 7 = 5
        // remainder 2, so 6 rows.
        weekLength = (extra % 7 == 0 ? weekLength : weekLength + 1);

        mMonthView.getLayoutParams().height = weekLength * mWeekViewHeight;
        mMonthView.requestLayout();
    }

    /**
     * Converts a page index to a year and zero-based month by stepping from the current month.
     */
    private Pair<Integer, Integer> getYear_Month(int i) {
        int offset = i - CUR_MONTH_INDEX;

        // Integer division truncates toward zero, so whole years are added here and the leftover
        // months are walked below, wrapping the year at the ends.
        int year = mCurYear + offset / 12;
        int month = mCurMonth;
        if (offset > 0) {
            int left = offset % 12;
            while (left > 0) {
                --left;
                ++month;
                if (month == 12) {
                    ++year;

                    month = 0;
                }
            }
        } else if (offset < 0) {
            // Remainder keeps the sign, e.g. from January 2024 at offset -13: year 2024 + (-1) =
            // 2023, left -1, month -1 wraps to 11 and year 2022, giving December 2022.
            int left = offset % 12;
            while (left < 0) {
                ++left;
                --month;
                if (month < 0) {
                    --year;
                    month = 11;
                }
            }
        }

        return new Pair<Integer, Integer>(year, month);
    }

    /**
     * Posted on EventBus to make the calendar drop its cache and refetch.
     */
    public static class UpdateVisitInfoEvent {

    }

    /**
     * Server reply for one month's schedules, carrying a notes string alongside the list.
     */
    public static class MyList extends CommonListResponse<VisitInfo> {
        private String notes;

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }

    /**
     * Shows the notes text when present, clears it otherwise.
     */
    private void setNotes(String notes) {
        if (!TextUtils.isEmpty(notes)) {
            mNoteView.setText(getResources().getString(R.string.notes_n, notes));
            mNoteView.setVisibility(View.GONE);
        } else {
            mNoteView.setText(null);
            mNoteView.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter for one month: a cell for every position of the padded weeks, null for blank
     * padding cells.
     */
    private class MonthAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private int itemCount;

        private int year;
        private int month;

        /**
         * Cell value by grid position; null marks padding, or a day not yet loaded for a logged-in
         * user.
         */
        private SparseArray<VisitInfo> itemValues = new SparseArray<VisitInfo>();

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendar_day, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            VisitInfo v = itemValues.get(i);
            myViewHolder.fillData(v);
        }

        /**
         * Rebuilds all cells for year y, zero-based month m, then requests the month when logged
         * in with nothing cached. Also reused to rebind the same month after a reply or reload.
         */
        public void setMonth(int y, int m) {
            year = y;
            month = m;

            int _m = m + 1;
            int dayNumOfMonth = Util.dayNumOfMonth(y, _m);

            Calendar mCal = Calendar.getInstance();
            mCal.set(Calendar.YEAR, y);
            mCal.set(Calendar.MONTH, m);
            mCal.set(Calendar.DAY_OF_MONTH, 1);

            // Leading blank cells before the 1st, counted from Sunday.
            int dayStart = mCal.get(Calendar.DAY_OF_WEEK) - 1;

            mCal.set(Calendar.DAY_OF_MONTH, dayNumOfMonth);
            // Trailing blank cells after the last day. E.g. a 30-day month starting Wednesday:
            // dayStart 3, the 30th is Thursday (5), dayEnd 2, itemCount 35.
            int dayEnd = 7 - mCal.get(Calendar.DAY_OF_WEEK);

            itemCount = dayNumOfMonth + dayStart + dayEnd;

            // Month key such as "202403"; day keys append two digits, e.g. "20240305", which must
            // match the day strings the server sends.
            String key = y + String.format("%02d", _m);
            Map<String, VisitInfo> map = sMonthVisitInfos.get(key);

            final boolean hasCache = map != null;
            final boolean hasLogin = UserManager.getIntance().isLogin();
            for (int i = 0; i < itemCount; ++i) {
                // Day cells get values when logged out (placeholders) or once the month is cached;
                // logged in without cache, every cell stays null until the reply arrives.
                if ((!hasLogin || hasCache) && i >= dayStart && i < dayStart + dayNumOfMonth) {
                    final int day = i + 1 - dayStart;
                    String k = key + String.format("%02d", day);
                    VisitInfo visitInfo = map != null ? map.get(k) : null;
                    // When a cached map exists, a placeholder is stored into it so that later binds
                    // of the same day reuse this object.
                    if (visitInfo == null) {
                        visitInfo = new VisitInfo();
                        if (map != null) {
                            map.put(k, visitInfo);
                        }
                    }
                    visitInfo.setInnerYear(y);
                    visitInfo.setInnerMonth(m);
                    visitInfo.setInnerDay(day);

                    itemValues.put(i, visitInfo);
                } else {
                    itemValues.put(i, null);
                }
            }

            notifyDataSetChanged();

            // The request is made after binding, so the grid first shows empty cells, and the
            // cache check prevents repeat requests once a reply is stored.
            if (hasLogin && !hasCache) {
                loadAMonthVisitInfo(key);
            }
        }

        /**
         * Queries schedules for one "yyyyMM" month, together with the following month as
         * "month-end", for the current user id.
         */
        private void loadAMonthVisitInfo(final String yearMonthStr) {
            LogUtil.debug(TAG, "loadAMonthVisitInfo: yearMonthStr = " + yearMonthStr);
            LogUtil.debug(TAG, "loadAMonthVisitInfo: yearMonthStr = " + mCurYear + "      " + mCurMonth);
            String uid = UserManager.getIntance().getUserInfo().getId();
            BaseParameter params = new BaseParameter();
            params.put("id", uid);
            params.put("month", yearMonthStr);
            // December ends in January of the next year, e.g. 202612 + 89 = 202701.
            int ym = Integer.parseInt(yearMonthStr);
            params.put("month-end", (ym % 100 == 12 ? ym + 89 : ym + 1) + "");
            final String kyear = yearMonthStr.substring(0, 4);
            final String kmonth = yearMonthStr.substring(4, 6);
            HttpUtil.getAsync("schedules/query", params, new HttpCallback<MyList>() {
                @Override
                public void onSuccess(MyList myList) {
                    // Data is kept only for the current or the next month, December's next being
                    // January of the next year. Any other month is cached as an empty map, so it
                    // is not requested again.
                    Map<String, VisitInfo> map = new HashMap<String, VisitInfo>();
                    // Months from the current month to the fetched one, e.g. current March (2) and
                    // fetched "202404": 0 * 12 + 4 - 1 - 2 = 1, so its data is kept.
                    int monthsAhead = (Integer.parseInt(kyear) - mCurYear) * 12 + Integer.parseInt(kmonth) - 1 - mCurMonth;
                    if (myList.getData() != null && (monthsAhead == 0 || monthsAhead == 1)) {
                        for (VisitInfo info : myList.getData()) {
                            map.put(info.getDay(), info);
                        }
                    }
                    // Each reply overwrites the shared notes, so the last reply to arrive decides
                    // the notes shown.
                    sNotes = myList.getNotes();
                    if (sNotes != null) {
                        sNotes = sNotes.trim();
                    }
                    sMonthVisitInfos.put(yearMonthStr, map);

                    // Recycled pages may have switched to another month while the request was in
                    // flight; only a grid still showing the fetched month is rebound, and its
                    // cache hit prevents another request.
                    if ((year + String.format("%02d", month + 1)).equals(yearMonthStr)) {
                        setMonth(year, month);
                    }
                    setNotes(sNotes);
                }

                @Override
                public void onFailure() {
                    ViewUtil.showToast(R.string.load_failed);
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<MyList>() {
                    };
                }
            });
        }
    }

    /**
     * Pager adapter that reuses RecyclerView grids across pages and tracks the attached ones.
     */
    public class MyPageAdapter extends PagerAdapter {
        /**
         * Grids removed from the pager, waiting to be reused by instantiateItem.
         */
        Stack<RecyclerView> mCachedView = new Stack<RecyclerView>();

        /**
         * Grids currently attached; notifyChanged walks this list.
         */
        Stack<RecyclerView> mVisibleViews = new Stack<RecyclerView>();

        /**
         * Rebinds every attached grid to its own month, which after reloadData refetches from the
         * server.
         */
        public void notifyChanged() {
            for (RecyclerView rv : mVisibleViews) {
                MonthAdapter adapter = (MonthAdapter) rv.getAdapter();
                adapter.setMonth(adapter.year, adapter.month);
            }
        }

        /**
         * Moves the grid from the attached set to the reuse stack.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.debug(TAG, "destroyItem: position");
            container.removeView((View) object);
            mCachedView.push((RecyclerView) object);
            mVisibleViews.remove(object);
        }

        /**
         * Takes a recycled grid if available, otherwise builds a 7-column grid with its own
         * MonthAdapter, then binds it to this page's month.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.debug(TAG, "instantiateItem: position");
            RecyclerView rc = null;
            if (mCachedView.size() > 0) {
                rc = mCachedView.pop();
            }
            if (rc == null) {
                rc = new RecyclerView(container.getContext());
                rc.setHasFixedSize(true);
                rc.setLayoutManager(new GridLayoutManager(container.getContext(), 7, GridLayoutManager.VERTICAL, false));
                rc.setAdapter(new MonthAdapter());
                rc.setFocusableInTouchMode(false);
            }

            Pair<Integer, Integer> pair = getYear_Month(position);
            MonthAdapter adapter = (MonthAdapter) rc.getAdapter();
            adapter.setMonth(pair.first, pair.second);

            container.addView(rc);
            mVisibleViews.add(rc);
            return rc;
        }

        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * One day cell; reads the shared notes and opens the edit dialog on click.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        View bgHalf;
        TextView day;
        TextView forenoon;
        TextView afternoon;

        /**
         * Value bound last; null for padding cells or for days not loaded yet.
         */
        VisitInfo visitInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            bgHalf = itemView.findViewById(R.id.bgHalf);
            day = (TextView) itemView.findViewById(R.id.day);
            forenoon = (TextView) itemView.findViewById(R.id.forenoon);
            afternoon = (TextView) itemView.findViewById(R.id.afternoon);
            itemView.setOnClickListener(this);
        }

        /**
         * Replaces the shared notes and refreshes the note view.
         */
        public void updateNotes(String notes) {
            sNotes = notes;
            setNotes(sNotes);
        }

        /**
         * Resets background and visibility on every bind because holders are reused across days
         * and months.
         */
        public void fillData(VisitInfo info) {
            this.visitInfo = info;

            bgHalf.setBackgroundResource(R.drawable.gray_bg_yuan);
            forenoon.setVisibility(View.INVISIBLE);
            afternoon.setVisibility(View.INVISIBLE);

            // A session counts as shown only when non-empty and not one of the two "nothing"
            // values; only the first two characters of its value are displayed.
            if (info != null) {
                String am = info.getAm();
                String pm = info.getPm();

                boolean showing = false;
                if (!TextUtils.isEmpty(am) && !VisitInfo.TYPE_NOTHING.equals(am) && !VisitInfo.TYPE_NOTHING_v2.equals(am)) {
                    showing = true;
                    bgHalf.setBackgroundColor(Color.parseColor("#1F93BE"));
                    forenoon.setVisibility(View.VISIBLE);
                    forenoon.setText("上午" + am.substring(0, 2));
                    forenoon.setSelected(true);
                } else {
                    if (day.getText() != null) {
                        forenoon.setVisibility(View.VISIBLE);
                        forenoon.setText("暂无");
                    } else {
                        bgHalf.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }
                if (!TextUtils.isEmpty(pm) && !VisitInfo.TYPE_NOTHING.equals(pm) && !VisitInfo.TYPE_NOTHING_v2.equals(pm)) {
                    showing = true;
                    bgHalf.setBackgroundColor(Color.parseColor("#1F93BE"));
                    afternoon.setVisibility(View.VISIBLE);
                    afternoon.setText("下午" + pm.substring(0, 2));
                    afternoon.setSelected(true);
                }

                // Day number comes from the inner fields set in setMonth, not from the server's
                // day string.
                day.setText(info.getInnerDay() + "");
                day.setSelected(showing);
            } else {
                bgHalf.setBackgroundColor(Color.parseColor("#FFFFFF"));
                day.setText(null);
            }
        }

        @Override
        public void onClick(View v) {
            // visitInfo is null for blank padding cells.
            if (visitInfo == null) {
                LogUtil.debug(TAG, "not got visitinfo");
                return;
            }
            new EditVisitTimeDialog(v.getContext(), visitInfo, this, sNotes).show();
        }
    }
}
