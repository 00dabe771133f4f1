/*
 * Drives a three-level picker: associations, then the hospitals of the chosen association, then
 * the doctors of the chosen hospital, each in its own ListView with one highlighted row. Loading
 * is chained through success callbacks. loadData fetches associations, fillData requests the
 * hospitals of the first one, and that response requests the doctors of the first hospital.
 * Tapping a row in the first or second list restarts the chain from that level. Every doctor list
 * built from a response starts with a synthetic entry that stands for all doctors, and isAll plus
 * screenBean record whether that entry or a single doctor is selected. The confirm button sends
 * either the whole list minus that entry, or the one doctor, to DoctorActivity.
 */
package com.daltevo.askwind.main.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.team.model.Hospital;
import com.daltevo.askwind.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenActivity extends BaseActivity {
    private static final String TAG = ScreenActivity.class.getSimpleName();

    /**
     * True while the synthetic first doctor row is selected. It is reset to true whenever a new
     * doctor list arrives, so the confirm button never sends a doctor picked under an earlier
     * hospital.
     */
    private boolean isAll = true;
    private TextView sure;
    private ListView listview1 = null;
    private AAdapter listAdapter1 = null;
    /**
     * Replaced by the response list in fillData. The first-list click reads ids from it, and these
     * match the rows because the adapter is handed the same list object.
     */
    private List<AreaTeam> AmData = null;

    private ListView listview2 = null;
    private BAdapter listAdapter2 = null;
    private List<Hospital> BmData = null;

    private ListView listview3 = null;
    private CAdapter listAdapter3 = null;
    private List<ScreenBean> CmData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        ((TextView) findViewById(R.id.title)).setText("选择医生");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listview1 = (ListView) findViewById(R.id.listview1);
        AmData = new ArrayList<>();
        listAdapter1 = new AAdapter(AmData, this);
        listview1.setAdapter(listAdapter1);

        // Selecting an association re-highlights it and refetches its hospitals, which in turn
        // reloads the doctors of that association's first hospital.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listAdapter1.setSelectedPosition(i);
                listAdapter1.notifyDataSetChanged();
                getInfo(AmData.get(i).getId());
            }
        });

        listview2 = (ListView) findViewById(R.id.listview2);
        BmData = new ArrayList<>();
        listAdapter2 = new BAdapter(BmData, this);
        listview2.setAdapter(listAdapter2);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listAdapter2.setSelectedPosition(i);
                listAdapter2.notifyDataSetChanged();

                // The item comes from the adapter's own list, which after a hospital response is
                // the same object as BmData.
                Hospital item=(Hospital) adapterView.getAdapter().getItem(i);

                setData(item.getId());
            }
        });

        listview3 = (ListView) findViewById(R.id.listview3);
        CmData = new ArrayList<>();
        listAdapter3 = new CAdapter(CmData, this);
        listview3.setAdapter(listAdapter3);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Row 0 is the synthetic entry added in setData, so picking it means every doctor.
                // Any other row stores that single doctor in screenBean.
                if (i == 0) {
                    isAll = true;
                }else {
                    isAll = false;
                    screenBean = (ScreenBean)adapterView.getAdapter().getItem(i);
                }

                listAdapter3.setSelectedPosition(i);
                listAdapter3.notifyDataSetChanged();
            }
        });

        // With no network at start, nothing is requested and all three lists stay empty.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }

        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CmData is empty until the first doctor response, so the button does nothing
                // before then. Afterwards the list holds at least the synthetic entry.
                if (CmData.size() > 0) {
                    Intent intent = new Intent(ScreenActivity.this, DoctorActivity.class);
                    List listObjAll = new ArrayList();
                    if (isAll) {
                        // Skips index 0. For example, a CmData of placeholder, A, B gives
                        // subList(1, 3), which is A and B. With only the placeholder present, the
                        // list sent is empty.
                        listObjAll.addAll(CmData.subList(1, CmData.size()));
                        // ArrayList implements Serializable, so the cast holds. DoctorActivity
                        // reads the list back under the same key.
                        intent.putExtra("kkkkk", (Serializable) listObjAll);
                    }else {
                        listObjAll.add(screenBean);
                        intent.putExtra("kkkkk", (Serializable) listObjAll);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The doctor chosen in the third list. The confirm button reads it only when isAll is false.
     */
    ScreenBean screenBean;

    private void loadData() {
        HttpUtil.getAsync("asso/queryAssoList", new BaseParameter(), new HttpCallback<CommonResponse<List<AreaTeam>>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonResponse<List<AreaTeam>> result) {
                // An empty or missing list on success is ignored without a message, leaving the
                // first list empty. Only a failed status shows the toast.
                if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    fillData(result.getData());
                } else if (!result.isSuccess()) {
                    showToast(R.string.load_failed);
                }
            }
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<AreaTeam>>>() {
                };
            }
        });
    }

    /**
     * Called only with a non-empty list, so get(0) always exists here. It starts the chain by
     * loading the hospitals of the first association without any click.
     */
    private void fillData(List<AreaTeam> data) {
        AmData = data;
        listAdapter1.setDataNew(AmData);
        getInfo(AmData.get(0).getId());
    }

    private void getInfo(String id) {
        // The response type is declared as a list of AreaTeam, and hospitals are read from its
        // first element. A transport failure is ignored and leaves the second and third lists as
        // they were.
        HttpUtil.getAsync("asso/hospitals", new BaseParameter("assoId",id), new HttpCallback<CommonResponse<List<AreaTeam>>>() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(CommonResponse<List<AreaTeam>> data) {
                if (data.isSuccess()) {
                    // Only the first AreaTeam in the response is used, as the holder of the
                    // requested association's hospitals.
                    BmData = data.getData().get(0).getHospitals();
                    // The selection is reset before the new list is set, so the highlight lands on
                    // row 0, which is the hospital whose doctors are loaded next.
                    listAdapter2.setSelectedPosition(0);
                    listAdapter2.setDataNew(BmData);

                    // With no hospitals, the doctor list is not refreshed and keeps showing the
                    // previous hospital's doctors.
                    if (!BmData.isEmpty()) {
                        String hospitalId = BmData.get(0).getId();
                        setData(hospitalId);
                    }

                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<AreaTeam>>>() {
                };
            }
        });
    }

    private void setData(String hospitalId) {

        // The hospital id goes into the request through ScreenParameter.
        HttpUtil.postAsyncV1("api/user/list/by/hospital/id", new ScreenParameter(hospitalId), new HttpCallback<CommonResponse<List<ScreenBean>>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // A failure is reported only when the device is offline. Other failures pass
                // without a message.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<List<ScreenBean>> response) {
                hideLoadingDelay();
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        // Builds a new list that puts an entry with only its name set in front of
                        // the returned doctors. The third list, the confirm button and the row-0
                        // check in the click listener all rely on this entry sitting at index 0.
                        List<ScreenBean> mnlist = new ArrayList();
                        ScreenBean screenBean1 = new ScreenBean();
                        screenBean1.setName("全部");
                        mnlist.add(screenBean1);
                        mnlist.addAll(response.getData());
                        CmData = mnlist;
                        listAdapter3.setSelectedPosition(0);
                        listAdapter3.setDataNew(CmData);
                        // Resets the confirm choice to all doctors together with the row-0
                        // highlight, so a screenBean left from an earlier hospital is not sent.
                        isAll = true;
                    }
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<ScreenBean>>>() {
                };
            }
        });
    }

    /**
     * The three adapters share one pattern: a backing list, a selected index drawn in darker text,
     * and setDataNew to swap in a new list.
     */
    class AAdapter extends BaseAdapter {
        private List<AreaTeam> mData = null;
        private Context mContext = null;
        private int selectedPosition = 0;

        public AAdapter(List<AreaTeam> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        public void setSelectedPosition(int p) {
            selectedPosition = p;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);

            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(mData.get(position).getName());

            tv.setTextColor(Color.parseColor("#999999"));
            // Only the selected row gets the darker colour. The selection is an index, so
            // replacing the list does not move it unless setSelectedPosition is also called.
            if (selectedPosition == position) {
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }

        /**
         * Empties the list currently held, which is either the initial empty list or the previous
         * response, then keeps a reference to the new one.
         */
        public void setDataNew(List<AreaTeam> data) {
            this.mData.clear();
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    class BAdapter extends BaseAdapter {
        private List<Hospital> mData = null;
        private Context mContext = null;
        private int selectedPosition = 0;

        public BAdapter(List<Hospital> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        public void setSelectedPosition(int p) {
            selectedPosition = p;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);

            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(mData.get(position).getName());

            tv.setTextColor(Color.parseColor("#999999"));
            if (selectedPosition == position) {
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }

        /**
         * Unlike AAdapter, the old list is left intact and only the reference is swapped.
         */
        public void setDataNew(List<Hospital> data) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    class CAdapter extends BaseAdapter {
        private List<ScreenBean> mData = null;
        private Context mContext = null;
        private int selectedPosition = 0;

        public CAdapter(List<ScreenBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        public void setSelectedPosition(int p) {
            selectedPosition = p;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);

            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(mData.get(position).getName());

            tv.setTextColor(Color.parseColor("#999999"));
            if (selectedPosition == position) {
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }

        public void setDataNew(List<ScreenBean> data) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Request parameters for the doctor query: whatever the base class adds, plus the hospital id.
     */
    public class ScreenParameter extends BaseParameter {

        private String hospitalId;

        public ScreenParameter(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("hospitalId", hospitalId);
        }
    }
}
