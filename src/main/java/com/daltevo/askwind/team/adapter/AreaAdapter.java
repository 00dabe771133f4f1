/*
 * Shows a list of area teams in a RecyclerView. Row 0 is a header built from the first team; every
 * later row shows one team's name over a ViewPager that lays out its hospitals nine per page, with
 * left and right arrows to step pages. Tapping a header, a row title or a hospital cell opens its
 * URL in BrowserActivity when the URL is not empty. All rows share one map from team id to last
 * selected page, so a recycled row returns to the right page when bound again. Each area row owns
 * one HospitalsAdapter, which keeps removed page views on a stack and reuses them for new pages.
 */
package com.daltevo.askwind.team.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.team.model.Hospital;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and not copied; a null list gives zero rows.
     */
    private List<AreaTeam> mAreaTeams;
    //每个医疗团当前显示的医院页码
    private Map<String, Integer> mPageIndexOfHospital = new HashMap<>();

    public AreaAdapter(List<AreaTeam> mAreaTeams) {
        this.mAreaTeams = mAreaTeams;
    }

    @Override
    public int getItemCount() {
        return mAreaTeams != null ? mAreaTeams.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is the header and 1 is an area row; any other
        // value returns null.
        switch (viewType) {
            case 0:
                return new MyHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_header, parent, false));
            case 1:
                return new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_area, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header uses a list element too: position 0's AreaTeam supplies the header title and
        // URL, so the first team is never shown as an area row.
        AreaTeam data = mAreaTeams.get(position);
        switch (getItemViewType(position)) {
            case 0: {
                MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) holder;
                headerViewHolder.fillData(data);
            }
            break;
            case 1: {
                AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
                areaViewHolder.fillData(data);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; positions 1 and up are all area rows.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        AreaTeam team;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // team is set in fillData, so the click opens the URL of whichever team was bound
            // last.
            if (!TextUtils.isEmpty(team.getUrl())) {
                BrowserActivity.browse(v.getContext(), team.getUrl());
            }
        }

        public void fillData(AreaTeam team) {
            titleView.setText(team.getName());
            itemView.setTag(R.id.view_data, team);
            this.team = team;
        }
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        View leftArrowView;
        View rightArrowView;
        ViewPager contentPager;
        View itemView;
        HospitalsAdapter hospitalsAdapter;
        AreaTeam team;

        public AreaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.headerText);
            leftArrowView = itemView.findViewById(R.id.arrow_left);
            rightArrowView = itemView.findViewById(R.id.arrow_right);
            contentPager = itemView.findViewById(R.id.content);
            title.setOnClickListener(this);
            leftArrowView.setOnClickListener(this);
            rightArrowView.setOnClickListener(this);

            hospitalsAdapter = new HospitalsAdapter();
            // Registered once per holder. The callback reads this.team when it fires, so the page
            // is recorded under the team that is bound at that moment.
            contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Keyed by team id rather than by position, so the saved page stays with its
                    // team when holders are recycled.
                    mPageIndexOfHospital.put(team.getId(), position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        public void fillData(AreaTeam team) {
            itemView.setTag(R.id.view_data, team);
            this.team = team;
            title.setText(team.getName());

            // setHospitals must run before notifyDataSetChanged because getCount returns the
            // pageCount it computes. Setting the adapter again makes the pager rebuild its pages
            // for the new team.
            hospitalsAdapter.setHospitals(team.getHospitals());
            hospitalsAdapter.notifyDataSetChanged();
            contentPager.setAdapter(hospitalsAdapter);

            // Restores this team's saved page without animation; a team with no entry keeps
            // whatever page setAdapter leaves.
            Integer index = mPageIndexOfHospital.get(team.getId());
            if(index != null) {
                contentPager.setCurrentItem(index);
            }

        }

        @Override
        public void onClick(View v) {
            // Arrows keep the page inside 0..count-1. For example, 20 hospitals make 3 pages, so
            // the right arrow moves only from page 0 or 1.
            int index = contentPager.getCurrentItem();
            switch (v.getId()) {
                case R.id.arrow_left:
                    if(index >0) {
                        contentPager.setCurrentItem(index - 1, true);
                    }
                    break;
                case R.id.arrow_right:
                    if(index < contentPager.getAdapter().getCount() - 1) {
                        contentPager.setCurrentItem(index + 1, true);
                    }
                    break;
                case R.id.headerText:
                    if (!TextUtils.isEmpty(this.team.getUrl())) {
                        BrowserActivity.browse(v.getContext(), this.team.getUrl());
                    }
                    break;
            }
        }

        private class HospitalsAdapter extends PagerAdapter {
            private List<Hospital> hospitals;
            private int pageCount = 0;
            /**
             * Page views removed by destroyItem, waiting to be reused by instantiateItem.
             */
            private Stack<View> cachedView = new Stack<>();

            public HospitalsAdapter() {
            }

            /**
             * Page count is the ceiling of size / PAGE_SIZE. For example, 20 hospitals give 20/9 =
             * 2 with remainder 2, so 3 pages; 18 give exactly 2; an empty list gives 0.
             */
            public void setHospitals(List<Hospital> hospitals) {
                this.hospitals = hospitals;

                pageCount = 0;
                if(this.hospitals.size() > 0) {
                    pageCount = this.hospitals.size() / PAGE_SIZE;
                    if(this.hospitals.size() % PAGE_SIZE != 0) {
                        pageCount ++;
                    }
                }
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
                // The detached view goes on the stack so the next instantiateItem can rebind it
                // instead of inflating.
                cachedView.push(view);
            }

            private static final int PAGE_SIZE = 9;
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                // Reuses the most recently destroyed page, or inflates a new one when the stack is
                // empty.
                if (cachedView.size() > 0) {
                    view = cachedView.pop();
                }
                if (view == null) {
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.team_area_items, container, false);
                }

                // A new holder is made for each page, and it rebinds all nine cells, so a reused
                // view shows nothing stale.
                new HospitalsViewHolder(view).fillData(hospitals, position, PAGE_SIZE);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page object returned by instantiateItem is the view itself.
                return view == o;
            }

            private class HospitalsViewHolder implements View.OnClickListener{
                /**
                 * One TextView per slot; the layout must provide hospital_0 to hospital_8 to match
                 * PAGE_SIZE.
                 */
                private TextView tvs[] = new TextView[PAGE_SIZE];

                public HospitalsViewHolder(View itemView) {
                    tvs[0] = itemView.findViewById(R.id.hospital_0);
                    tvs[1] = itemView.findViewById(R.id.hospital_1);
                    tvs[2] = itemView.findViewById(R.id.hospital_2);
                    tvs[3] = itemView.findViewById(R.id.hospital_3);
                    tvs[4] = itemView.findViewById(R.id.hospital_4);
                    tvs[5] = itemView.findViewById(R.id.hospital_5);
                    tvs[6] = itemView.findViewById(R.id.hospital_6);
                    tvs[7] = itemView.findViewById(R.id.hospital_7);
                    tvs[8] = itemView.findViewById(R.id.hospital_8);

                    for (int i = 0; i < tvs.length; i++) {
                        tvs[i].setOnClickListener(this);
                    }
                }

                /**
                 * end is the last list index shown, inclusive. For example, with total 20 and page
                 * 2, start is 18 and 18+9 >= 20, so end is 19: slots 0 and 1 are filled and slots
                 * 2 to 8 are cleared. Page 0 gives 0..8.
                 */
                public void fillData(List<Hospital> hospitals, int page, int pageSize) {
                    int total = hospitals != null ? hospitals.size() : 0;
                    int start = page * pageSize;
                    int end = start + pageSize >= total ? total - 1 : start + pageSize - 1;
                    int i = 0;
                    for (; start <= end; i++, start++) {
                        tvs[i].setText(hospitals.get(start).getName());
                        tvs[i].setTag(hospitals.get(start));
                    }
                    //clear
                    for (; i < pageSize; i++) {
                        // Clearing the tag matters as much as the text: onClick acts only on a
                        // Hospital tag, so empty slots do nothing when tapped.
                        tvs[i].setText(null);
                        tvs[i].setTag(null);
                    }
                }

                @Override
                public void onClick(View v) {

                    // Only filled cells carry a Hospital tag; the browser opens only when that
                    // hospital's URL is not empty.
                    if (v.getTag() instanceof Hospital) {
                        Hospital teamHospital = (Hospital) v.getTag();
                        if (!TextUtils.isEmpty(teamHospital.getUrl())) {
                            BrowserActivity.browse(v.getContext(), teamHospital.getUrl());
                        }
                    }
                }
            }
        }
    }
}
