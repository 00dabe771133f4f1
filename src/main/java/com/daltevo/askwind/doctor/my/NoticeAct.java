/*
 * Shows the signed-in doctor's announcements grouped by year and lets the doctor add, edit, delete
 * or mark one as default. getData posts the doctor's id to announcement/announcementList and fills
 * a YearAdapter. Each year row nests a NoticeAdapter, and each notice row nests an image grid.
 * Deleting (through the TongZhiDia confirm dialog) and setting the default post their own requests
 * and call getData again on success; adding and editing open NoticeAddAct, and onRestart reloads
 * the list on return. intSize is recounted by every successful load and gates the add button.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.MyNoticeBean;
import com.daltevo.askwind.doctor.bean.MyNoticeListBean;
import com.daltevo.askwind.doctor.huanzhe.ShowBigImageActivity;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布公告
 */

public class NoticeAct extends BaseActivity implements View.OnClickListener {
    /**
     * nodata and svList are shown one at a time: getData shows the empty-state view and hides the
     * scroll list when there are no year groups, and does the reverse otherwise.
     */
    LinearLayout  nodata;
    ScrollView svList;
    MyListView listview1;
    /**
     * Holds the NoticeAdapter most recently built by YearAdapter.getView; each year row replaces
     * it, so it ends up pointing at the last row drawn.
     */
    NoticeAdapter listAdapter1 = null;
    YearAdapter listAdapter2=null;

    /**
     * Never filled; it is passed as imgList when a new notice is added or when an edited notice
     * has no images, so the imgList extra is never null on either path.
     */
    private List<String> gridDataBeans;
    /**
     * Number of notices across all year groups from the last response. It is reset to zero when a
     * response comes back empty. The add button compares it against 5.
     */
    private int intSize=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before getData runs, because its callback writes to nodata, svList
        // and listview1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.relAdd).setOnClickListener(this);
        gridDataBeans = new ArrayList<>();
        nodata = (LinearLayout) findViewById(R.id.nodata);
        svList = (ScrollView) findViewById(R.id.svList);
        listview1 = (MyListView) findViewById(R.id.listview1);
        getData();
    }
    @Override
    protected void onRestart() {
        // Reloads when the activity returns to the foreground, e.g. after NoticeAddAct finishes,
        // so adds and edits appear and intSize is recounted.
        super.onRestart();
        getData();
    }
    private void getData(){
        // Rebuilds the whole year list from the response by setting a new adapter rather than
        // updating the old one, so every call redraws all rows.
        BaseParameter param = new BaseParameter();
        param.put("doctorId", UserManager.getIntance().getUserInfo().getId());
        HttpUtil.postNewAsync("announcement/announcementList", param, new HttpCallback<CommonPageResponse<MyNoticeListBean>>() {
            @Override
            public void onFailure() {
                // Shows the load-failed state only when the device has no network; any other
                // failure leaves the current list on screen.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonPageResponse<MyNoticeListBean> baseResponse) {
                if (baseResponse.isSuccess()) {

                    // A null or empty list shows the empty-state view. intSize is reset to zero in
                    // that case.
                    if (baseResponse.getData() == null || baseResponse.getData().size() == 0) {
                        intSize=0;
                        nodata.setVisibility(View.VISIBLE);
                        svList.setVisibility(View.GONE);
                    } else {
                        // Sums notices over all groups, so each group must carry a non-null list;
                        // e.g. groups of 3 and 2 give intSize 5, which already blocks the add
                        // button.
                        intSize=0;
                        for (MyNoticeListBean yearBean : baseResponse.getData()) {
                            intSize+=yearBean.getXannouncements().size();
                        }
                        nodata.setVisibility(View.GONE);
                        svList.setVisibility(View.VISIBLE);
                        listAdapter2=new YearAdapter(baseResponse.getData(),NoticeAct.this);
                        listview1.setAdapter(listAdapter2);
                    }

                } else {
                    // A non-success response keeps the previous list and intSize and only shows
                    // the server's message.
                    showToast(baseResponse.getMessage());
                }
            }

            @Override
            public TypeReference<CommonPageResponse<MyNoticeListBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<MyNoticeListBean>>() {
                };
            }
        });
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack://返回
                finish();
                break;
            case R.id.relAdd://添加
                // The limit is inclusive: with 5 notices the info dialog appears, with 4 the add
                // screen opens.
                if (intSize>=5) {
                    new SDKXinxiheshiDia(NoticeAct.this,"您的公告已超过5条，\n无法再次添加。").builder().show();
                } else {
                    // Sends an empty id and content, whereas the edit path in NoticeAdapter sends
                    // the notice's own id, content and isDefault.
                    Intent intent = new Intent(NoticeAct.this, NoticeAddAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "");
                    bundle.putString("content", "");
                    bundle.putString("isPush", "1");
                    bundle.putString("isDefault", "1");
                    bundle.putSerializable("imgList", (Serializable) gridDataBeans);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * One row per year group, titled with the year followed by 年 and holding a nested list of that
     * year's notices.
     */
    class YearAdapter extends BaseAdapter {
        private List<MyNoticeListBean> mData ;
        private Context mContext;

        public YearAdapter(List<MyNoticeListBean> mData, Context mContext) {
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

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored, so each call
            // also builds a new NoticeAdapter for the nested list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_noticelist_title, viewGroup, false);
            TextView title = (TextView) view.findViewById(R.id.tvtitle);
            title.setText(mData.get(i).getYear()+"年");

            MyListView listview11111 = (MyListView) view.findViewById(R.id.listview11111);
            listAdapter1 = new NoticeAdapter(mData.get(i).getXannouncements(), NoticeAct.this);
            listview11111.setAdapter(listAdapter1);
            return view;
        }
    }
    /**
     * Draws one year's notices; each row's delete, set-default and edit listeners capture position
     * i and act on that notice.
     */
    class NoticeAdapter extends BaseAdapter {
        private List<MyNoticeBean> mData ;
        private Context mContext;

        public NoticeAdapter(List<MyNoticeBean> mData, Context mContext) {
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

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_noticelist, viewGroup, false);
            View line=view.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            // The divider is hidden only under the last row: with 3 notices, i = 2 gives
            // getCount() == i + 1.
            if(getCount()==i+1){
                line.setVisibility(View.GONE);
            }

            TextView tvnum = (TextView) view.findViewById(R.id.tvnum);

            TextView txdate = (TextView) view.findViewById(R.id.aaa);
            TextView txdat2 = (TextView) view.findViewById(R.id.bbb);
            // updateDate must be at least 10 characters long: characters 8–9 fill the day view and
            // characters 5–6 plus 月 fill the month view, which fits a value laid out as
            // yyyy-MM-dd; a shorter string throws StringIndexOutOfBoundsException.
            txdate.setText(mData.get(i).getUpdateDate().substring(8, 10));
            txdat2.setText(mData.get(i).getUpdateDate().substring(5, 7)+"月");
            tvnum.setText(mData.get(i).getContent());

            ImageView ivxieyi = (ImageView) view.findViewById(R.id.ivxieyi);

            // isDefault must be non-null; only the value "2" shows the ticked icon, and every
            // other value shows the unticked one.
            if(mData.get(i).getIsDefault().equals("2")){
                ivxieyi.setImageResource(R.drawable.gou_yes);
            }else{
                ivxieyi.setImageResource(R.drawable.gou_no);
            }


            TextView tvDel=(TextView)view.findViewById(R.id.tvDel);
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through the confirm dialog; the request is sent only from its
                    // confirm button.
                    new TongZhiDia(NoticeAct.this).builder(mData.get(i).getId()).show();
                }
            });

            LinearLayout lindef=(LinearLayout)view.findViewById(R.id.lindef);
            lindef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends this notice's id with the doctor's id; on success getData reloads the
                    // list so the tick icons follow the server's state.
                    BaseParameter param = new BaseParameter();
                    param.put("doctorId",UserManager.getIntance().getUserInfo().getId());
                    param.put("announcementId", mData.get(i).getId());
                    HttpUtil.postNewAsync("announcement/updateIsDefault", param, new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable()) {
                                MyLoadingFail();
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> baseResponse) {
                            if (baseResponse.isSuccess()) {
                                getData();
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        }

                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                }
            });

            TextView tvEdit=(TextView)view.findViewById(R.id.tvEdit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NoticeAddAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mData.get(i).getId());
                    bundle.putString("content", mData.get(i).getContent());
                    bundle.putString("isPush", "1");
                    bundle.putString("isDefault", mData.get(i).getIsDefault());
                    // A null or empty image list is replaced by the shared empty gridDataBeans.
                    if (mData.get(i).getImgList() != null && mData.get(i).getImgList().size() > 0) {
                        bundle.putSerializable("imgList", (Serializable) mData.get(i).getImgList());
                    } else {
                        bundle.putSerializable("imgList", (Serializable) gridDataBeans);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            MyGridView gv=(MyGridView)view.findViewById(R.id.gviewbinglitu);
            // The grid gets the notice's image list unchanged; RecyclerYaocaiAdapter counts a null
            // list as zero images, so getView is never called for it.
            gv.setAdapter(new RecyclerYaocaiAdapter(NoticeAct.this, mData.get(i).getImgList()));

            return view;
        }
    }
    /**
     * Image grid for one notice, loading each URL with Glide; tapping an image opens
     * ShowBigImageActivity with that URL as localUrl.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {

        private Context context;
        private List<String> list;

        public RecyclerYaocaiAdapter(Context activity, List<String> list) {
            this.context = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Unlike the other two adapters this one reuses the recycled view, so the image view
            // may still hold a picture bound to another position.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_bingliaddpic, null);
            }
            ImageView img = (ImageView) view.findViewById(R.id.img);
            final String url = list.get(i);

            // Setting the placeholder first clears any picture left in a reused view until Glide's
            // load finishes; if the load fails, Glide shows ease_default_image instead.
            img.setImageResource(R.drawable.bg);
            Glide.with(NoticeAct.this).load(url)
                    .error(R.drawable.ease_default_image)
                    .into(img);

            // The listener captures this position's final url, and a reused view gets a new
            // listener on each bind, so a tap always opens the URL currently shown.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NoticeAct.this, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", url);
                    startActivity(intent);
                }
            });
            return view;
        }
    }


    /**
     * 删除公告弹窗
     */
    class TongZhiDia {
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView tvvxieyi;

        private TextView btn_next;
        private TextView btn_go;
        private Display display;
        LayoutInflater mInflater;


        /**
         * The constructor only captures the display; builder must be called before show, because
         * show uses the dialog that builder creates.
         */
        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Builds the delete confirmation for notice id: btn_next only closes the dialog, while
         * btn_go closes it and posts announcement/delete, and getData reloads on success.
         */
        public TongZhiDia builder(final String id) {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_notice_del, null);


            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            tvvxieyi = (TextView) view .findViewById(R.id.tvvxieyi);

            btn_next = (TextView) view
                    .findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_go = (TextView) view
                    .findViewById(R.id.btn_go);
            btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request is sent, so it closes whether or
                    // not the delete succeeds.
                    dialog.dismiss();
                    BaseParameter param = new BaseParameter();
                    param.put("announcementId", id);
                    HttpUtil.postNewAsync("announcement/delete", param, new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable()) {
                                MyLoadingFail();
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> baseResponse) {
                            if (baseResponse.isSuccess()) {
                                // A successful delete reloads the list, which also lowers intSize
                                // so the add button can open the add screen again.
                                getData();
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        }

                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>(){};
                        }
                    });
                }
            });


            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            // Back or a touch outside closes the dialog without sending anything. The panel is
            // then sized to 85% of the display width, e.g. 918 px on a 1080 px-wide display, with
            // its height wrapping the content.
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public void show() {
            // Throws NullPointerException if builder has not been called, since dialog is only
            // assigned there.
            dialog.show();
        }
    }
    /**
     * 提示信息弹窗
     */
    class SDKXinxiheshiDia {
        private NoticeAct context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView title;
        private Button btn_next;
        private String mStr;
        private Display display;

        /**
         * Shows mStr as the dialog's message; as with TongZhiDia, builder must run before show.
         */
        public SDKXinxiheshiDia(NoticeAct context, String mStr ) {
            this.context = context;
            this.mStr=mStr;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_nokaifang_b, null);


            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view .findViewById(R.id.title);
            // The text keeps its \n, so the message passed from onClick appears on two lines.
            title.setText(mStr);
            btn_next = (Button) view
                    .findViewById(R.id.btn_next);
            btn_next.setText("确定");
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Neither Back nor an outside touch closes this dialog; only btn_next does, so the
            // user must acknowledge the message.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
