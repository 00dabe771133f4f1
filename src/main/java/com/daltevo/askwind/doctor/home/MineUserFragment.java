/*
 * Shows the doctor's own tab: each time the fragment resumes it fetches the logged-in doctor's
 * profile and fills in the avatar and name, and its rows open other screens or a label-picking
 * dialog. Both inner dialog builders follow the same chain. builder() first loads the labels
 * already saved for this doctor, then loads the full label list, marks the matching labels as
 * selected, and on confirm posts the chosen label ids joined with commas. show() needs builder()
 * to have run first, because the Dialog is only created there. SearchParameter carries the doctor
 * id for the profile request.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.MyBean;
import com.daltevo.askwind.doctor.my.MyCollectAct;
import com.daltevo.askwind.doctor.my.SettingAct;
import com.daltevo.askwind.doctor.my.UserHuanZheInfoAct;
import com.daltevo.askwind.doctor.parameter.GetReadlabelByDoctorIdParameter;
import com.daltevo.askwind.doctor.parameter.SaveReadlabelParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.main.home.HomeHuanzheFragment;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every clickable row in the layout routes to the single onClick below. The header views are kept
 * as fields so the asynchronous profile callback can fill them later.
 */
public class MineUserFragment extends BaseHomeTabFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    private EaseImageView imageView;
    private TextView tvname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.meuser, container, false);
        inflate.findViewById(R.id.linguanzhu).setOnClickListener(this);
        inflate.findViewById(R.id.linyiyuanyisheng).setOnClickListener(this);
        inflate.findViewById(R.id.lininfo).setOnClickListener(this);
        inflate.findViewById(R.id.linsetting).setOnClickListener(this);
        inflate.findViewById(R.id.lincollect).setOnClickListener(this);
        inflate.findViewById(R.id.tvbingzhong).setOnClickListener(this);
        imageView = (EaseImageView) inflate.findViewById(R.id.ivHeader);
        imageView.setShapeType(1);
        tvname = (TextView) inflate.findViewById(R.id.tvname);

        return inflate;
    }


    /**
     * Sends an asynchronous GET to order/orderInfoByDoctorId with the current user's id as
     * doctor_id. On failure it shows a toast only when the network is down, so a failed request
     * with the network up shows nothing. A response with code 200 fills the header, and any other
     * code shows the server's message.
     */
    private void getData() {
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<MyBean>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<MyBean> response) {
                if (response.getCode() == 200) {
                    MyBean data = response.getData();

                    // The avatar is loaded only when img1 is non-null; otherwise the view keeps
                    // its current image. Glide is given the application context, so the load is
                    // not tied to this fragment's lifecycle.
                    if (response.getData().getImg1() != null) {
                        Glide.with(MyAppliation.getApplication()).load(data.getImg1()).error(R.drawable.icon_user_info_edit_male).into(imageView);
                    }

                    tvname.setText(data.getName());

                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<MyBean>>() {
                };
            }
        });

    }

    /**
     * A new profile request goes out on every resume, and nothing cancels one still in flight.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
    /**
     * Click ids not listed in the switch fall through and do nothing. The label dialog must be
     * built before show() is called.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.lincollect:
                startActivity(new Intent(getActivity(), MyCollectAct.class));
                break;
            case R.id.linguanzhu:
                // Opens the follow page in the in-app browser, with the current user's id appended
                // as the id query parameter.
                BrowserActivity.browse(getActivity(), "http://m.doctorapp.example/myfollow?id="+UserManager.getIntance().getUserInfo().getId(), true);
                break;
            case R.id.lininfo:
                startActivity(new Intent(getActivity(), UserHuanZheInfoAct.class));
                break;
            case R.id.linsetting:
                startActivity(new Intent(getActivity(), SettingAct.class));
                break;
            case R.id.linyiyuanyisheng:
                startActivity(new Intent(getActivity(), YiyuanYishengActivity.class));
                break;
            case R.id.tvbingzhong:
                new GridLabelDialog(getActivity()).builder().show();
                break;



        }
    }


    /**
     * A bottom-anchored dialog that shows labels as tags in a TagFlowLayout. It tracks the
     * selection as the string form of the selected positions rather than on the label objects.
     */
    class TagLabelDialog {
        private Dialog dialog;


        private Display display;
        private TagFlowLayout idFlowlayout;
        private LinearLayout lLayout_bg;
        TagAdapter mAdapter;
        private Context context;
        LayoutInflater mInflater;
        /**
         * Holds Set.toString() of the selected positions, for example "[0, 3]". It stays "" until
         * onSelected runs, and it becomes "[]" when every tag is deselected.
         */
        private String tagbiaoqian = "";
        /**
         * The full label list from the server. Positions in tagbiaoqian index into this list, so
         * it must not change between selection and confirm.
         */
        List<LabelBean> messages = new ArrayList<>();
        /**
         * The labels already saved for this doctor. It is used only to preselect tags.
         */
        List<LabelBean> messagessel = new ArrayList<>();

        /**
         * The default display is captured here so builder() can stretch the panel to the screen
         * width.
         */
        public TagLabelDialog(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TagLabelDialog builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_huanzhelable, null);
            // 获取自定义Dialog布局中的控件

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg
                    .setBackgroundResource(R.drawable.alert_btn_top);

            idFlowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);

            // The two requests are chained: the full list is fetched only after the saved list
            // arrives, so messagessel is filled before preselection runs. If the first request
            // fails, a toast shows and the flow layout stays empty.
            HttpUtil.postNewAsync("user/getReadlabelByDoctorId", new GetReadlabelByDoctorIdParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    messagessel = response.getData();
                    HttpUtil.postNewAsync("/user/getReadlabel", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                        @Override
                        public void onFailure() {
                            showToast(R.string.load_failed);
                        }

                        @Override
                        public void onSuccess(CommonPageResponse<LabelBean> response) {
                            messages = response.getData();


                            idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    return true;
                                }
                            });
                            // The adapter is kept in mAdapter so the preselection below can call
                            // setSelectedList on it.
                            idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(messages) {
                                @Override
                                public View getView(FlowLayout parent, int position, LabelBean s) {
                                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang, idFlowlayout, false);
                                    tv.setText(s.getName());
                                    return tv;
                                }
                            });
                            // Every selection change overwrites tagbiaoqian. Confirm later parses
                            // this string back into positions.
                            idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                @Override
                                public void onSelected(Set<Integer> selectPosSet) {
                                    tagbiaoqian = selectPosSet.toString();
                                }
                            });

                            // Each saved label's id is matched against the full list to get its
                            // position. For example, saved ids {7} against full-list ids [5, 7, 9]
                            // give the position set {1}. Saved ids that are missing from the full
                            // list are skipped.
                            if (messagessel.size() > 0) {
                                Set<Integer> set = new HashSet<>();
                                for (int i = 0; i < messagessel.size(); i++) {
                                    for (int j = 0; j < messages.size(); j++) {
                                        if (messagessel.get(i).getId().equals(messages.get(j).getId())) {
                                            // Integer.parseInt(j + "") is simply j.
                                            set.add(Integer.parseInt(j + ""));
                                        }
                                    }
                                }
                                mAdapter.setSelectedList(set);
                            }


                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<LabelBean>>() {
                            };
                        }
                    });
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {
                    };
                }
            });


            view.findViewById(R.id.btn_dis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "[]" means the user cleared every tag. A prompt toast appears and the dialog
                    // stays open.
                    if (tagbiaoqian.equals("[]")) {
                        showToast("请选择您的病种");
                        return;
                    }

                    // An empty string means onSelected has not run, so confirm only closes the
                    // dialog and saves nothing.
                    if (TextUtils.isEmpty(tagbiaoqian)) {
                        dialog.dismiss();
                        return;
                    }

                    // Strips the brackets and splits on commas. For example, "[0, 3]" becomes "0,
                    // 3", then ["0", " 3"]. Each part is trimmed to a position in messages, and
                    // with ids [5, 7, 9, 11] this builds "5,11,". The substring in the request
                    // then drops the trailing comma, giving "5,11".
                    String s = tagbiaoqian.substring(1, tagbiaoqian.length() - 1);
                    String[] split = s.split(",");
                    String id = "";
                    for (int i = 0; i < split.length; i++) {
                        id = id + messages.get(Integer.parseInt(split[i].trim())).getId() + ",";
                    }
                    HttpUtil.postNewAsync("user/saveReadlabel", new SaveReadlabelParameter(UserManager.getIntance().getUserInfo().getId(), id.substring(0, id.length() - 1)), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            // The dialog closes only when the save returns 200. Any other code
                            // leaves it open and shows the server's message.
                            if (response.getCode() == 200) {
                                dialog.dismiss();
                                new HomeHuanzheFragment().isref = true;


                            } else {
                                showToast(response.getMsg());
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });


                }
            });
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // Back and outside taps both dismiss without saving.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            // The panel was just sized to the full display width. Bottom gravity then anchors the
            // dialog window at the bottom of the screen.
            WindowManager.LayoutParams dialogParams = dialog.getWindow()
                    .getAttributes();
            dialogParams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(dialogParams);
            return this;
        }

        /**
         * Requires builder() to have been called first, because the dialog field is assigned
         * there.
         */
        public void show() {
            dialog.show();
        }
    }



    /**
     * Follows the same load, preselect and save flow as TagLabelDialog. Here the labels appear in
     * a GridView through MyAdapter, and selection is kept on each LabelBean's sel flag instead of
     * in a position string.
     */
    class GridLabelDialog {
        private Dialog dialog;


        private Display display;
        private TagFlowLayout idFlowlayout;
        private LinearLayout lLayout_bg;
        private GridView gvInfo;
        TagAdapter mAdapter;
        private Context context;
        LayoutInflater mInflater;
        private String tagbiaoqian = "";
        List<LabelBean> messages = new ArrayList<>();
        List<LabelBean> messagessel = new ArrayList<>();

        public GridLabelDialog(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public GridLabelDialog builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_huanzhelable_elder, null);
            // 获取自定义Dialog布局中的控件

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg
                    .setBackgroundResource(R.drawable.alert_btn_top);

            idFlowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            gvInfo = (GridView) view.findViewById(R.id.gv_info);

            HttpUtil.postNewAsync("user/getReadlabelByDoctorId", new GetReadlabelByDoctorIdParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    messagessel = response.getData();
                    HttpUtil.postNewAsync("/user/getReadlabel", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                        @Override
                        public void onFailure() {
                            showToast(R.string.load_failed);
                        }

                        @Override
                        public void onSuccess(CommonPageResponse<LabelBean> response) {
                            messages = response.getData();

                            // Sets sel on every full-list label whose id matches a saved one. For
                            // example, saved ids {7, 9} against [5, 7, 9] mark the second and
                            // third entries.
                            if (messagessel.size() > 0) {
                                for (int i = 0; i < messagessel.size(); i++) {
                                    for (int j = 0; j < messages.size(); j++) {
                                        if (messagessel.get(i).getId().equals(messages.get(j).getId())) {
                                            messages.get(j).setSel(true);
                                        }
                                    }
                                }
                            }
                            // The adapter is created only after messages is filled. It reads the
                            // dialog's messages field directly rather than a copy passed in.
                            MyAdapter myAdapter = new MyAdapter(context);
                            gvInfo.setAdapter(myAdapter);


                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<LabelBean>>() {
                            };
                        }
                    });
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {
                    };
                }
            });


            view.findViewById(R.id.btn_dis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Collects the ids of all selected labels, each followed by a comma. se turns
                    // "1" as soon as one label is selected. For example, with 5 and 9 selected, s
                    // becomes "5,9,".
                    String s = "";
                    String se = "0";
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).isSel()) {
                            se = "1";
                            s = s + messages.get(i).getId() + ",";
                        }
                    }
                    if (se.equals("0")) {
                        showToast("请选择您的病种");
                        return;
                    }

                    // The substring drops the trailing comma, so "5,9," is sent as "5,9". The
                    // earlier se check guarantees that s is not empty here.
                    HttpUtil.postNewAsync("user/saveReadlabel", new SaveReadlabelParameter(UserManager.getIntance().getUserInfo().getId(), s.substring(0, s.length() - 1)), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            // Unlike TagLabelDialog, a failure with the network up still shows a
                            // retry toast.
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            } else {
                                showToast("保存失败，请重试");
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            if (response.getCode() == 200) {
                                dialog.dismiss();
                                new HomeHuanzheFragment().isref = true;

                            } else {
                                showToast(response.getMsg());
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                }
            });
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            WindowManager.LayoutParams dialogParams = dialog.getWindow()
                    .getAttributes();
            dialogParams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(dialogParams);
            return this;
        }

        public void show() {
            dialog.show();
        }


        /**
         * Each cell reads and writes the sel flag on the outer dialog's messages list. The row
         * position doubles as the item id.
         */
        class MyAdapter extends BaseAdapter {
            private Context mContext;

            public MyAdapter(Context context) {
                this.mContext = context;
            }

            @Override
            public int getCount() {
                return messages != null ? messages.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Cells can be recycled. That is why both branches below set the background and
                // the text colour, so a reused cell never keeps the previous label's look.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.bingzhong, null);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(messages.get(position).getName());
                if(messages.get(position).isSel()){
                    tv.setBackgroundResource(R.drawable.checked_bg_new);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    tv.setBackgroundResource(R.drawable.input_ji_bg);
                    tv.setTextColor(Color.parseColor("#595959"));
                }
                // A new listener is attached on every bind so that it captures this position. It
                // flips sel, and notifyDataSetChanged redraws the grid. Confirm reads these flags.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messages.get(position).isSel()) {
                            messages.get(position).setSel(false);

                        } else {

                            messages.get(position).setSel(true);
                        }
                        notifyDataSetChanged();

                    }
                });


                return convertView;
            }


        }
    }


    /**
     * Request parameters for the profile fetch, carrying the doctor id.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;


        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            // The base parameters are filled first, and doctor_id is added on top of them.
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
