/*
 * Builds the list of drugs for a prescription and returns it to the calling screen. The list sits
 * in the static gridDataBeans, whose last entry is a blank placeholder row that serves as the
 * search field. Typing into that row calls selYao, which queries the server and fills the
 * horizontal result list. Tapping a result swaps the placeholder for the drug, appends a new
 * placeholder and rebinds the grid so the grams can be set. Static fields let selYao, setD and the
 * inner adapters reach the same views and list, so onCreate must run before any of them. Saving
 * drops the placeholder, checks grams and out-of-stock rows, asks the server about each drug, and
 * then returns the list with result code 999.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.huanzhe.YaopinMingxiActivity;
import com.daltevo.askwind.doctor.parameter.YaocaiParameter;
import com.daltevo.askwind.doctor.parameter.YaochangParameter;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorListResponse;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 药材添加
 */
public class YaocaiAddActivity extends BaseActivity {
    /**
     * Shows nav_title, set in onCreate and again when the dialog's confirm button commits a new
     * company and dosage form.
     */
    private TextView tvTitle;
    /**
     * Grid of drug rows backed by gridAdapter. It gets a new adapter when the list is cleared or
     * after a successful company switch.
     */
    private MyGridView recyclerViewYaocai;
    private ImageView ivclear;
    private TextView tvclear;
    /**
     * Horizontal list of search results. It is static so that the static selYao can show or hide
     * it without an activity reference.
     */
    static RecyclerView mView;
    /**
     * Name field of the placeholder row whose search last returned results. Tapping a result
     * clears it, which fires its watcher with an empty keyword and hides the result panel.
     */
    public static EditText editTexthint;
    /**
     * Adapter for mView. It refills the shared _list in place, so the RecyclerView keeps the same
     * backing list between searches.
     */
    static MyAdapter adapter;
    /**
     * Set to the running instance in onCreate.
     */
    public static YaocaiAddActivity mactivity;

    /**
     * Decoction methods loaded in onCreate. isjianzhuData becomes true only after a 200 response,
     * and the decoction label ignores taps until then.
     */
    private List<LabelBean> jianzhuData = new ArrayList<LabelBean>();
    private boolean isjianzhuData = false;
    /**
     * Comes from the launching intent. "4" shows the decoction column in each row and selects
     * which dosage-form list onCreate and the switch dialog use. The dialog's confirm button
     * overwrites it with drug_type_daiding.
     */
    private String drug_type = "";//1 颗粒剂  4 饮片
    /**
     * Drugs from the last excess check whose isExcess() is false. The list is refilled on every
     * successful check and shown in SelYaofangDia.
     */
    private List<ChufangMubanAddBean> listexcess = new ArrayList<>();
    /**
     * Backing list handed to MyAdapter. addMessages clears it and copies each search response into
     * it.
     */
    List<ChufangMubanAddBean> _list = new ArrayList<>();
    //接口请求数据
    private List<LabelBean> technicalTitleData = new ArrayList<>();
    /**
     * getCompanyType1 fills k and y with one entry each, chosen by the name of the first returned
     * type. The switch dialog offers the list that does not match the current drug_type.
     */
    private List<LabelBean> technicalTitleDatak = new ArrayList<>();
    private List<LabelBean> technicalTitleDatay = new ArrayList<>();

    /**
     * Companies for the chosen dosage form. It is replaced by getYaochang and by the dialog's
     * getYaochangDia, and it feeds the company spinner.
     */
    private List<LabelBean> yaochangData = new ArrayList<>();

    //选择药厂信息
    private String jixing = "";
    /**
     * Company name and dosage form that the dialog's confirm button joins as "company-form" into
     * nav_title.
     */
    private String yaochang = "";
    /**
     * Current company id. selYao sends it with each keyword, so searches are limited to this
     * company. It is static so the static selYao can read it.
     */
    private static String yaochangid = "";
    private String nav_title = "";//顶部药材和类型
    //弹窗中待确认的选择
    private String drug_type_daiding = "";
    /**
     * Pending company id and image url. They are set from the first company of each fetch or from
     * the spinner, and copied into yaochangid and imgurl only when the dialog's confirm button is
     * pressed.
     */
    private String yaochangid_daiding = "";
    private String imgurl = "";
    private String imgurl_daiding = "";
    /**
     * tishi is the search result panel, tishikeshu the common grams panel, tishino the "no result"
     * text, and saaa the scroll view that is pushed to the bottom when editing moves to the next
     * row.
     */
    private static LinearLayout tishi;
    private static LinearLayout tishikeshu;
    private static TextView tishino;
    private static ScrollView saaa;

    /**
     * Horizontal list of the doctor's common gram values. getkeshu gives it a new
     * YaocaiTishiKeshuAdapter each time the values load.
     */
    static RecyclerView recyclerViewYaocaiTishikeshu;
    static YaocaiTishiKeshuAdapter adapteryaocaitishikeshu;
    /**
     * Adapter of the drug grid. It is static so setD and the result adapters can notify it, and it
     * is rebuilt whenever the grid list object is replaced.
     */
    private static RecyclerYaocaiAdapter gridAdapter;

    static String lastkey = "";  //避免重复请求服务器
    /**
     * When true, binding a drug row requests focus for its grams field. Deleting a row sets it to
     * false so the focus stays where it is; adding, editing the decoction or picking grams sets it
     * back to true.
     */
    private static boolean focusNewItem = true;
    /**
     * Drug rows plus the trailing placeholder. Each save path reads subList(0, size - 1), so the
     * placeholder must remain the last entry. Every path that rebuilds the list appends one.
     */
    private static List<ChufangMubanAddBean> gridDataBeans = new ArrayList<>();
    /**
     * Copy of gridDataBeans without the placeholder. It is rebuilt before every save, detail view
     * or switch, and it is also the list that SelYaofangDia returns.
     */
    private static List<ChufangMubanAddBean> gridDataBeansupdate = new ArrayList<>();
    /**
     * Common gram values from getGrammage. The reference is replaced by each response, not filled
     * in place.
     */
    private List<String> listkeshu = new ArrayList<>();
    /**
     * Received from the launching intent and only passed on to the template selection screen.
     */
    private String lk_code = "";
    private LinearLayout linkeshuchangyong;
    private LinearLayout lingokeshu;

    private String commonlyStatus = "1";//常用克数提示：1 不显示  2 显示

    /**
     * Handles the hardware back key the same way as the back button. If nothing is entered it
     * closes at once. Otherwise it asks whether to save: cancel returns the rows unchecked, and
     * confirm runs the grams, out-of-stock and excess checks first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gridDataBeansupdate.clear();
            // Drops the placeholder. For example, [A, B, placeholder] becomes [A, B], and
            // [placeholder] alone becomes empty, so the screen just finishes.
            gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
            if (gridDataBeansupdate.isEmpty()) {
                finish();
            } else {
                new LastOneDia(this).builder()
                        .setTitle("提示").setMsg("是否保存处方信息")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gridDataBeansupdate.clear();
                                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                                Intent intent = new Intent();
                                intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                                intent.putExtra("yaochangid", yaochangid);
                                // nav_title holds "X-Y", and the result swaps the halves to "Y-X".
                                // A title without "-" has no element [1] after the split.
                                intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                                intent.putExtra("imgurl", imgurl);
                                intent.putExtra("chat", "no");
                                setResult(999, intent);
                                finish();
                            }
                        })
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void onClick(View v) {
                                // The list is rebuilt here because the dialog stays open while
                                // rows can still change.
                                gridDataBeansupdate.clear();
                                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                                if (gridDataBeansupdate.isEmpty()) {
                                    finish();
                                } else {
                                    //验证数量
                                    for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                                        if (Integer.parseInt(gridDataBeansupdate.get(i).getNum()) == 0) {
                                            showToast("请填写" + gridDataBeansupdate.get(i).getDrug_name() + "克数");
                                            return;
                                        }
                                    }
                                    //缺药校验
                                    String keshuadd = "";
                                    for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                                        if (gridDataBeansupdate.get(i).getDrugType() != null && gridDataBeansupdate.get(i).getDrugType().equals("2")) {
                                            keshuadd = keshuadd + "缺药：" + gridDataBeansupdate.get(i).getDrug_name() + "\n";
                                        }
                                    }
                                    if (keshuadd.equals("")) {
                                        // Posts the row list as a JSON array. If any returned drug
                                        // reports isExcess() false, the doctor must confirm in
                                        // SelYaofangDia; otherwise the list is returned directly.
                                        HttpUtil.postNewAsyncToBody("drugexcess/excess", "" + JSON.toJSONString(gridDataBeansupdate), new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                                            @Override
                                            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> result) {
                                                if (result.getCode() == 200) {
                                                    listexcess.clear();
                                                    for (int i = 0; i < result.getData().size(); i++) {
                                                        if (!result.getData().get(i).isExcess()) {
                                                            listexcess.add(result.getData().get(i));
                                                        }
                                                    }
                                                    if (listexcess != null && listexcess.size() != 0) {
                                                        new SelYaofangDia(YaocaiAddActivity.this, listexcess).show();
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                                                        intent.putExtra("yaochangid", yaochangid);
                                                        intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                                                        intent.putExtra("imgurl", imgurl);
                                                        intent.putExtra("chat", "no");
                                                        setResult(999, intent);
                                                        finish();
                                                    }
                                                } else {
                                                    showToast("保存失败，请重试");
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                showToast("保存失败，请重试");
                                            }

                                            @Override
                                            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                                };
                                            }
                                        });
                                    } else {
                                        // Lists every out-of-stock drug in one message, one per
                                        // line.
                                        new SingleDia(YaocaiAddActivity.this).builder(keshuadd).show();
                                    }
                                }
                            }
                        })
                        .show();
            }
            // super.onKeyDown is not called for back, so the activity's default back handling is
            // not started from here and the dialog decides whether the screen closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes a decoction choice onto row position. drg_code must hold "id_type"; for example "2_X"
     * sets decoct_id "2" and decoct_type "X". A code without "_" has no element [1]. The grid then
     * rebinds with focus on.
     */
    public static void setD(int position, String drg_code) {
        gridDataBeans.get(position).setDecoct_id(drg_code.split("_")[0]);
        gridDataBeans.get(position).setDecoct_type(drg_code.split("_")[1]);
        focusNewItem = true;
        gridAdapter.notifyDataSetChanged();
    }

    //关键字查询-选择药材
    public static void selYao(String keywords, EditText editText1) {
        tishikeshu.setVisibility(View.GONE);
        if (!keywords.equals("")) {
            if (!keywords.equals(lastkey)) {
                lastkey = keywords;
                HttpUtil.postNewAsync("/drug/getDrug1", new YaocaiParameter(keywords, yaochangid),
                        new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                            @Override
                            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> result) {
                                // Clearing lastkey after the response lets the same keyword be
                                // searched again later.
                                lastkey = "";//请求之后清空重复请求keywords
                                mView.setVisibility(View.VISIBLE);
                                tishino.setVisibility(View.GONE);
                                // With results, the shared list is refilled, the panel is shown
                                // and the typing field is remembered for clearing. With none, the
                                // "no result" text replaces the list.
                                if (result.getData() != null && result.getData().size() != 0) {
                                    adapter.addMessages(result.getData());
                                    adapter.notifyDataSetChanged();
                                    tishi.setVisibility(View.VISIBLE);
                                    editTexthint = editText1;
                                } else {
                                    mView.setVisibility(View.GONE);
                                    tishino.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure() {
                                lastkey = "";
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                };
                            }
                        });
            }
        } else {
            // The grams panel was hidden at the start of the method, so an emptied field leaves
            // both panels closed.
            tishi.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the companies of one dosage form and takes the first as the pending choice. An empty
     * data list has no element 0. The call only prepares values for the switch dialog; nothing on
     * screen changes.
     */
    private void getYaochang(String companyType) {
        HttpUtil.postNewAsync("/drug/getCompany", new YaochangParameter(companyType),
                new HttpCallback<CommonPageResponse<LabelBean>>() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(CommonPageResponse<LabelBean> result) {
                        // yaochangData is also what the dialog's company spinner is built from, so
                        // this sets its initial contents.
                        yaochangData = result.getData();
                        yaochangid_daiding = yaochangData.get(0).getCompany_id();
                        yaochang = yaochangData.get(0).getCompany_name();
                        imgurl_daiding = yaochangData.get(0).getUrl();
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<LabelBean>>() {
                        };
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the views exist. It only writes commonlyStatus, which is read later when a
        // drug is added.
        HttpUtil.getNewAsync("/doctorController/commonlyStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonResponse<String> result) {
                if (result.getCode() == 200) {
                    try {
                        commonlyStatus = result.getData();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });//获取处方开方的status

        // Intent extras are read before any request callback can use them. The callbacks run after
        // onCreate returns and read drug_type.
        mactivity = this;
        // The launching screen must supply drug_type, yaochangid and name, because later code
        // calls equals and split on them.
        lk_code = getIntent().getStringExtra("lk_code");
        imgurl = getIntent().getStringExtra("imgurl");
        drug_type = getIntent().getStringExtra("drug_type");
        yaochangid = getIntent().getStringExtra("yaochangid");
        nav_title = getIntent().getStringExtra("name");

        //获取煎制方法
        HttpUtil.postNewAsync("drug/getDecoctType", new BaseParameter(),
                new HttpCallback<CommonDoctorListResponse<LabelBean>>() {
                    @Override
                    public void onSuccess(CommonDoctorListResponse<LabelBean> result) {
                        if (result.getCode() == 200) {
                            // isjianzhuData gates the decoction dialog, so taps on the decoction
                            // label do nothing until this request succeeds.
                            jianzhuData = result.getData();
                            isjianzhuData = true;
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonDoctorListResponse<LabelBean>>() {
                        };
                    }
                });

        //获取药材类型的接口
        HttpUtil.postNewAsync("/drug/getCompanyType1", new BaseParameter(),
                new HttpCallback<CommonPageResponse<LabelBean>>() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(CommonPageResponse<LabelBean> result) {
                        // The code expects exactly two dosage forms, 颗粒剂 (granules) and 饮片
                        // (pieces). Whichever comes first decides how the two entries are split
                        // between the k and y lists and sets the initial pending form: "1" for
                        // granules, "4" for pieces.
                        technicalTitleData = result.getData();
                        if (technicalTitleData.get(0).getName().equals("颗粒剂")) {
                            technicalTitleDatak.add(technicalTitleData.get(0));
                            technicalTitleDatay.add(technicalTitleData.get(1));
                            drug_type_daiding = "1";
                            jixing = "颗粒剂";
                        } else if (technicalTitleData.get(0).getName().equals("饮片")) {
                            technicalTitleDatay.add(technicalTitleData.get(0));
                            technicalTitleDatak.add(technicalTitleData.get(1));
                            drug_type_daiding = "4";
                            jixing = "饮片";
                        }
                        // The first company fetch uses the form that matches drug_type. For
                        // example, drug_type "4" loads companies for the pieces entry.
                        if (drug_type.equals("4")) {
                            getYaochang(technicalTitleDatay.get(0).getType());
                        } else {
                            getYaochang(technicalTitleDatak.get(0).getType());
                        }

                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<LabelBean>>() {
                        };
                    }
                });
        // The three requests above are started before super.onCreate. Their callbacks only write
        // fields, and the layout is inflated just below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chufangmubanadd_test_yaocaiadd);
        tishino = (TextView) findViewById(R.id.tishino);
        saaa = (ScrollView) findViewById(R.id.saaa);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(nav_title);
        // Takes the row list passed in by the caller and adds a placeholder with the default
        // decoction (id "1", 煎煮). The passed list is modified in place, and the extra must be
        // present.
        gridDataBeans = (List<ChufangMubanAddBean>) getIntent().getSerializableExtra("mubaninfoyao");
        ChufangMubanAddBean chufangAdd = new ChufangMubanAddBean();
        chufangAdd.setIslast("");
        chufangAdd.setDecoct_id("1");
        chufangAdd.setDecoct_type("煎煮");
        gridDataBeans.add(chufangAdd);
        tishi = (LinearLayout) findViewById(R.id.tishi);
        tishikeshu = (LinearLayout) findViewById(R.id.tishikeshu);

        // Search results scroll horizontally with dividers and share _list with MyAdapter.
        mView = (RecyclerView) findViewById(R.id.recyclerViewYaocaiTishi);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        mView.setLayoutManager(mLinearLayoutManager);
        adapter = new MyAdapter(_list);
        mView.setAdapter(adapter);

        recyclerViewYaocaiTishikeshu = (RecyclerView) findViewById(R.id.recyclerViewYaocaiTishikeshu);
        LinearLayoutManager mLinearLayoutManagerk = new LinearLayoutManager(this);
        mLinearLayoutManagerk.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewYaocaiTishikeshu.setLayoutManager(mLinearLayoutManagerk);
        // Loads the common gram values now. onRestart loads them again after other screens close.
        getkeshu();

        ivclear = (ImageView) findViewById(R.id.ivclear);
        tvclear = (TextView) findViewById(R.id.tvclear);

        // The list size counts the placeholder, so 1 means no drugs. The clear control then turns
        // grey; otherwise it is blue. The same check follows every add, delete or replacement.
        if (gridDataBeans.size() == 1) {
            ivclear.setImageResource(R.drawable.gray_clear);
            tvclear.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            ivclear.setImageResource(R.drawable.blue_clear);
            tvclear.setTextColor(Color.parseColor("#208FE3"));
        }

        findViewById(R.id.linclear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishikeshu.setVisibility(View.GONE);
                // With only the placeholder, nothing happens. Otherwise a confirmation resets the
                // list to a fresh placeholder and attaches a new adapter, so the grid drops all
                // old rows.
                if (gridDataBeans.size() != 1) {
                    new LastOneDia(YaocaiAddActivity.this).builder()
                            .setTitle("提示").setMsg("是否清空处方中的所有药材")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.O)
                                @Override
                                public void onClick(View v) {
                                    gridDataBeans.clear();
                                    ChufangMubanAddBean chufangAdd = new ChufangMubanAddBean();
                                    chufangAdd.setIslast("");
                                    chufangAdd.setDecoct_id("1");
                                    chufangAdd.setDecoct_type("煎煮");
                                    gridDataBeans.add(chufangAdd);
                                    gridAdapter = new RecyclerYaocaiAdapter(YaocaiAddActivity.this, gridDataBeans);
                                    recyclerViewYaocai.setAdapter(gridAdapter);
                                    if (gridDataBeans.size() == 1) {
                                        ivclear.setImageResource(R.drawable.gray_clear);
                                        tvclear.setTextColor(Color.parseColor("#CCCCCC"));
                                    } else {
                                        ivclear.setImageResource(R.drawable.blue_clear);
                                        tvclear.setTextColor(Color.parseColor("#208FE3"));
                                    }
                                }
                            })
                            .show();

                }
            }
        });

        // On-screen back button. It follows the hardware back flow in onKeyDown: finish when
        // empty, otherwise ask, then return unchecked on cancel or checked on confirm.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridDataBeansupdate.clear();
                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                if (gridDataBeansupdate.isEmpty()) {
                    finish();
                } else {
                    new LastOneDia(YaocaiAddActivity.this).builder()
                            .setTitle("提示").setMsg("是否保存处方信息")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gridDataBeansupdate.clear();
                                    gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                                    Intent intent = new Intent();
                                    intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                                    intent.putExtra("yaochangid", yaochangid);
                                    intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                                    intent.putExtra("imgurl", imgurl);
                                    intent.putExtra("chat", "no");
                                    setResult(999, intent);
                                    finish();
                                }
                            })
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.O)
                                @Override
                                public void onClick(View v) {
                                    gridDataBeansupdate.clear();
                                    gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                                    if (gridDataBeansupdate.isEmpty()) {
                                        finish();
                                    } else {
                                        //验证数量
                                        for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                                            if (Integer.parseInt(gridDataBeansupdate.get(i).getNum()) == 0) {
                                                showToast("请填写" + gridDataBeansupdate.get(i).getDrug_name() + "克数");
                                                return;
                                            }
                                        }
                                        //缺药校验
                                        String keshuadd = "";
                                        for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                                            if (gridDataBeansupdate.get(i).getDrugType() != null && gridDataBeansupdate.get(i).getDrugType().equals("2")) {
                                                keshuadd = keshuadd + "缺药：" + gridDataBeansupdate.get(i).getDrug_name() + "\n";
                                            }
                                        }
                                        if (keshuadd.equals("")) {
                                            HttpUtil.postNewAsyncToBody("drugexcess/excess", "" + JSON.toJSONString(gridDataBeansupdate), new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                                                @Override
                                                public void onSuccess(CommonPageResponse<ChufangMubanAddBean> result) {
                                                    if (result.getCode() == 200) {
                                                        listexcess.clear();
                                                        for (int i = 0; i < result.getData().size(); i++) {
                                                            if (!result.getData().get(i).isExcess()) {
                                                                listexcess.add(result.getData().get(i));
                                                            }
                                                        }
                                                        if (listexcess != null && listexcess.size() != 0) {
                                                            // The excess dialog is built on the context of the
                                                            // tapped back view.
                                                            new SelYaofangDia(view.getContext(), listexcess).show();
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                                                            intent.putExtra("yaochangid", yaochangid);
                                                            intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                                                            intent.putExtra("imgurl", imgurl);
                                                            intent.putExtra("chat", "no");
                                                            setResult(999, intent);
                                                            finish();
                                                        }
                                                    } else {
                                                        showToast("保存失败，请重试");
                                                    }
                                                }

                                                @Override
                                                public void onFailure() {
                                                    showToast("保存失败，请重试");
                                                }

                                                @Override
                                                public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                                    return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                                    };
                                                }
                                            });
                                        } else {
                                            new SingleDia(YaocaiAddActivity.this).builder(keshuadd).show();
                                        }
                                    }
                                }
                            })
                            .show();

                }
            }
        });

        // Save button. Unlike the back paths it does not close on an empty list; it asks the
        // doctor to add a drug. The grams, out-of-stock and excess checks then run as on confirm.
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridDataBeansupdate.clear();
                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                if (gridDataBeansupdate.isEmpty()) {
                    showToast("请添加药品");
                } else {
                    //验证数量
                    for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                        if (Integer.parseInt(gridDataBeansupdate.get(i).getNum()) == 0) {
                            showToast("请填写" + gridDataBeansupdate.get(i).getDrug_name() + "克数");
                            return;
                        }
                    }
                    //缺药校验
                    String keshuadd = "";
                    for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                        if (gridDataBeansupdate.get(i).getDrugType() != null && gridDataBeansupdate.get(i).getDrugType().equals("2")) {
                            keshuadd = keshuadd + "缺药：" + gridDataBeansupdate.get(i).getDrug_name() + "\n";
                        }
                    }
                    if (keshuadd.equals("")) {
                        HttpUtil.postNewAsyncToBody("drugexcess/excess", "" + JSON.toJSONString(gridDataBeansupdate), new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                            @Override
                            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> result) {
                                if (result.getCode() == 200) {
                                    listexcess.clear();
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        if (!result.getData().get(i).isExcess()) {
                                            listexcess.add(result.getData().get(i));
                                        }
                                    }
                                    if (listexcess != null && listexcess.size() != 0) {
                                        new SelYaofangDia(view.getContext(), listexcess).show();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                                        intent.putExtra("yaochangid", yaochangid);
                                        intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                                        intent.putExtra("imgurl", imgurl);
                                        intent.putExtra("chat", "no");
                                        setResult(999, intent);
                                        finish();
                                    }
                                } else {
                                    showToast("保存失败，请重试");
                                }
                            }

                            @Override
                            public void onFailure() {
                                showToast("保存失败，请重试");
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                };
                            }
                        });
                    } else {
                        new SingleDia(YaocaiAddActivity.this).builder(keshuadd).show();
                    }
                }
            }
        });

        // Must come after gridDataBeans is loaded and given its placeholder, because the adapter
        // takes the list reference as it is at this moment.
        initView();

        findViewById(R.id.linselnuban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tishikeshu.setVisibility(View.GONE);
                Intent intent = new Intent(YaocaiAddActivity.this, ChufangMubanSelActivityPBH.class);
                intent.putExtra("yaochangidsel", yaochangid);
                intent.putExtra("drug_type", drug_type);
                intent.putExtra("name", nav_title);
                intent.putExtra("lk_code", lk_code);
                // Opens template selection with the current company, form, title and lk_code.
                // onActivityResult reacts to result code 888.
                startActivityForResult(intent, 888);

            }
        });

        // Detail view. With no drugs it shows a self-closing notice; otherwise it totals the fee
        // and opens YaopinMingxiActivity with the rows.
        findViewById(R.id.mingxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tishikeshu.setVisibility(View.GONE);
                gridDataBeansupdate.clear();
                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                if (gridDataBeansupdate.size() == 0) {
                    new TongZhiDia(YaocaiAddActivity.this).builder().show();
                } else {
                    BigDecimal yaofeiAll = BigDecimal.ZERO;
                    try {
                        for (int i = 0; i < gridDataBeansupdate.size(); i++) {
                            ChufangMubanAddBean yaocaifei = gridDataBeansupdate.get(i);
                            // Fee is the sum of num × drug_money over all rows, rounded half-up to
                            // 2 places. For example, 10 × 0.35 + 3 × 1.234 = 3.50 + 3.702 = 7.202,
                            // shown as "7.20". A value that fails to parse stops the loop, and the
                            // total so far is sent.
                            yaofeiAll = yaofeiAll.add(new BigDecimal(yaocaifei.getNum()).multiply(new BigDecimal(yaocaifei.getDrug_money())));
                        }
                    } catch (Exception ex) {
                    }
                    Intent intent = new Intent(YaocaiAddActivity.this, YaopinMingxiActivity.class);
                    intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                    intent.putExtra("yaofei", "" + yaofeiAll.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.qiehuanyaochang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tishikeshu.setVisibility(View.GONE);
                // Opens the company and form switch dialog. Its confirm button re-prices the rows
                // through the server.
                new SDKXinxiheshiDia(YaocaiAddActivity.this).builder().show();
            }
        });

        findViewById(R.id.gochat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the rows like a save, but with chat "yes" and without any of the checks.
                gridDataBeansupdate.clear();
                gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                Intent intent = new Intent();
                intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                intent.putExtra("yaochangid", yaochangid);
                intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("chat", "yes");
                setResult(999, intent);
                finish();
            }
        });

        linkeshuchangyong = (LinearLayout) findViewById(R.id.linkeshuchangyong);
        lingokeshu = (LinearLayout) findViewById(R.id.lingokeshu);
        // Shown only when the doctor has no common grams. Tapping it opens the settings screen; on
        // return, onRestart reloads the grams and may show the list instead.
        lingokeshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lingokeshu.setVisibility(View.GONE);
                tishikeshu.setVisibility(View.GONE);
                startActivity(new Intent(YaocaiAddActivity.this, KaiFangSetAct.class));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getkeshu();
    }

    /**
     * Fetches the doctor's common gram values. A null or empty list shows the settings link.
     * Otherwise the list is shown with a new adapter. Failures change nothing.
     */
    void getkeshu() {
        HttpUtil.getNewAsync("/doctorController/getGrammage", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonDoctorListResponse<String>>() {
                    @Override
                    public void onSuccess(CommonDoctorListResponse<String> result) {
                        if (result.getCode() == 200) {
                            listkeshu.clear();
                            listkeshu = result.getData();
                            if (listkeshu == null || listkeshu.size() == 0) {
                                linkeshuchangyong.setVisibility(View.GONE);
                                lingokeshu.setVisibility(View.VISIBLE);
                            } else {
                                linkeshuchangyong.setVisibility(View.VISIBLE);
                                lingokeshu.setVisibility(View.GONE);
                                adapteryaocaitishikeshu = new YaocaiTishiKeshuAdapter(listkeshu);
                                recyclerViewYaocaiTishikeshu.setAdapter(adapteryaocaitishikeshu);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public TypeReference<CommonDoctorListResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorListResponse<String>>() {
                        };
                    }
                });
    }

    //删除药材并刷新清空按钮状态
    public void delyocaiupdate(int position) {
        focusNewItem = false;
        gridDataBeans.remove(position);
        gridAdapter.notifyDataSetChanged();
        if (gridDataBeans.size() == 1) {
            ivclear.setImageResource(R.drawable.gray_clear);
            tvclear.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            ivclear.setImageResource(R.drawable.blue_clear);
            tvclear.setTextColor(Color.parseColor("#208FE3"));
        }
    }

    /**
     * Builds the grid adapter on the current gridDataBeans. The list must already end with its
     * placeholder.
     */
    private void initView() {
        recyclerViewYaocai = (MyGridView) findViewById(R.id.grid_view);
        gridAdapter = new RecyclerYaocaiAdapter(this, gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any screen that returns 888 replaces the
        // list.
        switch (resultCode) {
            case 888:
                gridDataBeans.clear();
                // The template list replaces the rows. addMessagesNull appends the placeholder to
                // the list now held by the adapter, and the count check below reads gridDataBeans.
                gridDataBeans = (ArrayList<ChufangMubanAddBean>) data.getSerializableExtra("mubaninfolist");
                gridAdapter.setList((ArrayList<ChufangMubanAddBean>) data.getSerializableExtra("mubaninfolist"));
                gridAdapter.addMessagesNull();
                focusNewItem = true;
                gridAdapter.notifyDataSetChanged();

                if (gridDataBeans.size() == 1) {
                    ivclear.setImageResource(R.drawable.gray_clear);
                    tvclear.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    ivclear.setImageResource(R.drawable.blue_clear);
                    tvclear.setTextColor(Color.parseColor("#208FE3"));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Binds each entry as one of two layouts. Entries with a null islast are drug rows with a
     * grams field, +/- buttons, decoction label and delete icon. The entry with islast set is the
     * placeholder search row.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {
        private Context context;
        private List<ChufangMubanAddBean> list;

        public RecyclerYaocaiAdapter(Context context, List<ChufangMubanAddBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Swaps the list without notifying; callers call notifyDataSetChanged afterwards.
         */
        public void setList(List<ChufangMubanAddBean> list) {
            this.list = list;
        }

        /**
         * Appends a placeholder with islast "" but no decoction defaults, unlike the placeholders
         * built in onCreate and the dialogs.
         */
        public void addMessagesNull() {
            ChufangMubanAddBean mubanyaoAdd = new ChufangMubanAddBean();
            mubanyaoAdd.setIslast("");
            list.add(mubanyaoAdd);
        }

        /**
         * Replaces the trailing placeholder with entry and appends a new one. For example, [A,
         * placeholder] becomes [A, entry, placeholder]. A null entry changes nothing.
         */
        public void addMessages(ChufangMubanAddBean entry) {
            if (entry != null) {
                list.remove(list.size() - 1);
                list.add(entry);

                ChufangMubanAddBean mubanyaoAdd = new ChufangMubanAddBean();
                mubanyaoAdd.setIslast("");
                list.add(mubanyaoAdd);
            }
        }

        /**
         * Sets grams on the entry just before the placeholder, which is the drug added last. For
         * example, in [A, B, placeholder], B gets the value. A list holding only the placeholder
         * is left alone.
         */
        public void updataMessages(String grams) {
            if (list.size() < 2) {
                return;
            }
            list.get(list.size() - 2).setNum(grams);
            focusNewItem = true;
            notifyDataSetChanged();
        }

        public List<ChufangMubanAddBean> getInfo() {
            return list;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mubanyaocai_add_elder, null);
            }
            final RelativeLayout linbianji = (RelativeLayout) convertView.findViewById(R.id.linbianji);
            final LinearLayout linnobianji = (LinearLayout) convertView.findViewById(R.id.linnobianji);
            final TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
            final EditText etName = (EditText) convertView.findViewById(R.id.etName);
            final EditText etnum = (EditText) convertView.findViewById(R.id.etnum);
            TextView tvjia = (TextView) convertView.findViewById(R.id.tvjia);
            TextView tvjian = (TextView) convertView.findViewById(R.id.tvjian);
            ImageView ivdel = (ImageView) convertView.findViewById(R.id.ivdel);
            final TextView tvjianzhu = (TextView) convertView.findViewById(R.id.tvjianzhu);

            // The decoction label appears only for drug_type "4".
            if (drug_type.equals("4")) {
                tvjianzhu.setVisibility(View.VISIBLE);
            } else {
                tvjianzhu.setVisibility(View.GONE);
            }

            tvjianzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isjianzhuData) {
                        // The dialog gets the row position, and its choice is expected to come
                        // back through setD.
                        new SingleElectionDialogYao(v.getContext(), jianzhuData, "单次计量", position).show();
                    }
                }
            });

            //重绘
            linbianji.setVisibility(View.GONE);
            // Both layouts start hidden because a recycled view may still show the other kind of
            // row.
            linnobianji.setVisibility(View.GONE);
            //当新使用此方法时先判断tag中是否已经tag监听
            //如果是就移除原来的TextWatcher
            if (etnum.getTag() instanceof TextWatcher) {
                // Recycled views keep the previous row's watcher; left in place, it would write
                // that row's grams or searches into this row's view.
                etnum.removeTextChangedListener((TextWatcher) etnum.getTag());
            }
            if (etName.getTag() instanceof TextWatcher) {
                etName.removeTextChangedListener((TextWatcher) etName.getTag());
            }

            final ChufangMubanAddBean mubanyaoAdd = list.get(position);

            // Colours are reset on every bind, so a recycled view does not keep an out-of-stock
            // grey.
            text_title.setTextColor(Color.parseColor("#1A1A1A"));
            tvjianzhu.setTextColor(Color.parseColor("#208FE3"));
            etnum.setTextColor(Color.parseColor("#333333"));
            if (mubanyaoAdd.getDrugType() != null && mubanyaoAdd.getDrugType().equals("2")) {
                text_title.setTextColor(Color.parseColor("#A6A6A6"));
                tvjianzhu.setTextColor(Color.parseColor("#A6A6A6"));
                etnum.setTextColor(Color.parseColor("#A6A6A6"));
            }

            // A null islast marks a real drug row; the out-of-stock ones also get the 缺药 suffix.
            if (mubanyaoAdd.getIslast() == null) {
                if (mubanyaoAdd.getDrugType() != null && mubanyaoAdd.getDrugType().equals("2")) {
                    text_title.setText(mubanyaoAdd.getDrug_name() + "(缺药)");
                } else {
                    text_title.setText(mubanyaoAdd.getDrug_name());
                }
                etnum.setText(mubanyaoAdd.getNum());
                // Puts the cursor after the grams. num must be non-null here.
                etnum.setSelection(mubanyaoAdd.getNum().length());

                // Decoction text is shown only for drug_type "4" and falls back to 煎煮 when empty.
                if (drug_type.equals("4")) {
                    if (mubanyaoAdd.getDecoct_type() != null && !mubanyaoAdd.getDecoct_type().equals("")) {
                        tvjianzhu.setText(mubanyaoAdd.getDecoct_type() + ">");
                    } else {
                        tvjianzhu.setText("煎煮" + ">");
                    }
                }

                TextWatcher Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            String countstr = editable.toString().trim();
                            // Strips one leading zero. The delete fires this watcher again, so
                            // "007" turns into "07" and then "7", and num becomes "7". An empty or
                            // non-numeric text fails to parse and leaves num unchanged.
                            if (countstr.length() > 1 && countstr.startsWith("0")) {
                                editable.delete(0, 1);
                            }
                            int key = Integer.parseInt(editable.toString());
                            mubanyaoAdd.setNum(""+key);
                        } catch (Exception ex) {
                        }
                    }
                };
                etnum.addTextChangedListener(Watcher);
                etnum.setTag(Watcher);
                linbianji.setVisibility(View.VISIBLE);
                // Minus never goes below 1: an empty field, "0" and "1" all become "1", and "5"
                // becomes "4".
                tvjian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (etnum.getText().toString().equals("")) {
                            mubanyaoAdd.setNum("1");
                            etnum.setText("1");
                        } else if (etnum.getText().toString().equals("0")) {
                            mubanyaoAdd.setNum("1");
                            etnum.setText("1");
                        } else if (etnum.getText().toString().equals("1")) {
                            mubanyaoAdd.setNum("1");
                            etnum.setText("1");
                        } else {
                            mubanyaoAdd.setNum("" + (Integer.parseInt(etnum.getText().toString()) - 1));
                            etnum.setText("" + (Integer.parseInt(etnum.getText().toString()) - 1));
                        }
                    }
                });

                // Plus turns an empty field into "1" and otherwise adds 1. setText also triggers
                // the watcher, which writes the same value into num.
                tvjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (etnum.getText().toString().equals("")) {
                            mubanyaoAdd.setNum("1");
                            etnum.setText("1");
                        } else {
                            mubanyaoAdd.setNum("" + (Integer.parseInt(etnum.getText().toString()) + 1));
                            etnum.setText("" + (Integer.parseInt(etnum.getText().toString()) + 1));
                        }
                    }
                });

                ivdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivdel.setVisibility(View.GONE);
                        // The icon is hidden at once, and the row is removed 20 ms later through
                        // delyocaiupdate using the bound position.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivdel.setVisibility(View.VISIBLE);
                                delyocaiupdate(position);//删除
                            }
                        }, 20);

                    }
                });

                // Every bound drug row requests focus while focusNewItem is true, so the last bound
                // row ends up with it.
                if (focusNewItem) {
                    etnum.setFocusable(true);
                    etnum.setFocusableInTouchMode(true);
                    etnum.requestFocus();
                }
                etnum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard's "next" action marks the placeholder with islast "YES". On
                        // rebind, its name field takes focus, and the view scrolls to the bottom.
                        // Returning false leaves the action to the default handling as well.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            tishikeshu.setVisibility(View.GONE);
                            getInfo().get(getCount() - 1).setIslast("YES");
                            focusNewItem = true;
                            notifyDataSetChanged();
                            saaa.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        return false;
                    }
                });

                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {//可以被聚焦，进行相应处理
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focus on a name field hides the common grams panel.
                            tishikeshu.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // Placeholder row: every edit of its name field starts a search through selYao
                // with this field.
                linnobianji.setVisibility(View.VISIBLE);
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selYao(s.toString(), etName);
                    }
                };
                etName.addTextChangedListener(nameWatcher);
                etName.setTag(nameWatcher);

                // Only a placeholder marked "YES" by the "next" action grabs focus. A placeholder
                // added by addMessagesNull has islast "", so it does not.
                if (mubanyaoAdd.getIslast().equals("YES")) {
                    etName.setFocusable(true);
                    etName.setFocusableInTouchMode(true);
                    if (etName.requestFocus()) {
                        tishikeshu.setVisibility(View.GONE);
                    }
                }

            }
            return convertView;
        }
    }

    /**
     * Binds search results. Each tap adds the drug to the grid unless a row with the same name
     * already exists.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<ChufangMubanAddBean> mList;

        /**
         * Refills the list it was built with instead of replacing it; a null list leaves it empty.
         */
        public void addMessages(List<ChufangMubanAddBean> mList) {
            this.mList.clear();
            if (mList != null) {
                this.mList.addAll(mList);
            }
        }

        public MyAdapter(List<ChufangMubanAddBean> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The "elder" setting being "1" picks the alternate row layout, here and in the other
            // adapters and dialogs.
            if (ShareUtils.getValue(parent.getContext(), "elder").equals("1")) {
                view = View.inflate(parent.getContext(), R.layout.list_yaocaisel_elder, null);
            } else {
                view = View.inflate(parent.getContext(), R.layout.list_yaocaisel, null);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ChufangMubanAddBean vo = mList.get(position);

            // An empty decoction type becomes 煎煮 with id "1". Any other value, including null, is
            // kept.
            if (vo.getDecoct_type() != null && vo.getDecoct_type().equals("")) {
                vo.setDecoct_type("煎煮");
                vo.setDecoct_id("1");
            } else {
                vo.setDecoct_type(vo.getDecoct_type());
                vo.setDecoct_id(vo.getDecoct_id());
            }
            // Each bind resets the result's grams to "0", so a drug added from a search must have
            // its grams filled before any save check passes.
            vo.setNum("0");
            holder.tvname.setText(vo.getDrug_name());
            holder.tvunitprice.setText(vo.getDrug_money() + "元/" + vo.getDosis_unit());

            // Drugs priced at 0.8 or more per unit show the zhongdian marker. "0.8" shows it and
            // "0.79" hides it. drug_money must parse as a number.
            if (Float.parseFloat(vo.getDrug_money()) >= 0.8) {
                holder.zhongdian.setVisibility(View.VISIBLE);
            } else {
                holder.zhongdian.setVisibility(View.INVISIBLE);
            }
            holder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tishi.setVisibility(View.GONE);
                    // Clearing the search field fires its watcher with "", which hides the panel
                    // again.
                    editTexthint.setText("");

                    if (gridDataBeans != null && gridDataBeans.size() > 0) {
                        List<String> gridDataBeansname = new ArrayList<String>();
                        for (int i = 0; i < gridDataBeans.size(); i++) {
                            gridDataBeansname.add(gridDataBeans.get(i).getDrug_name());
                        }
                        // Duplicates are found by drug name across all rows. The placeholder has
                        // no name, so it matches nothing.
                        if (gridDataBeansname.contains(vo.getDrug_name())) {
                            Toast.makeText(YaocaiAddActivity.this, "请勿添加重复药品！", Toast.LENGTH_SHORT).show();
                        } else {
                            // "1" hides the common grams panel and "2" shows it; any other value
                            // leaves it as it was.
                            if (commonlyStatus.equals("1")){
                                tishikeshu.setVisibility(View.GONE);
                            }else if (commonlyStatus.equals("2")){
                                tishikeshu.setVisibility(View.VISIBLE);
                            }
                            // Turns the placeholder into this drug and appends a new one. The
                            // focus flag then sends the cursor to the new drug's grams.
                            gridAdapter.addMessages(vo);
                            focusNewItem = true;
                            gridAdapter.notifyDataSetChanged();

                            if (gridDataBeans.size() == 1) {
                                ivclear.setImageResource(R.drawable.gray_clear);
                                tvclear.setTextColor(Color.parseColor("#CCCCCC"));
                            } else {
                                ivclear.setImageResource(R.drawable.blue_clear);
                                tvclear.setTextColor(Color.parseColor("#208FE3"));
                            }
                        }
                    } else {
                        // Same add path without the duplicate check, for a null or empty list.
                        if (commonlyStatus.equals("1")){
                            tishikeshu.setVisibility(View.GONE);
                        }else if (commonlyStatus.equals("2")){
                            tishikeshu.setVisibility(View.VISIBLE);
                        }
                        gridAdapter.addMessages(vo);
                        focusNewItem = true;
                        gridAdapter.notifyDataSetChanged();

                        if (gridDataBeans.size() == 1) {
                            ivclear.setImageResource(R.drawable.gray_clear);
                            tvclear.setTextColor(Color.parseColor("#CCCCCC"));
                        } else {
                            ivclear.setImageResource(R.drawable.blue_clear);
                            tvclear.setTextColor(Color.parseColor("#208FE3"));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;
            LinearLayout linbg;
            TextView tvunitprice;
            TextView zhongdian;

            public ViewHolder(View itemView) {
                super(itemView);
                linbg = (LinearLayout) itemView.findViewById(R.id.linbg);
                tvname = (TextView) itemView.findViewById(R.id.tvname);
                tvunitprice = (TextView) itemView.findViewById(R.id.tvunitprice);
                zhongdian = (TextView) itemView.findViewById(R.id.zhongdian);
            }
        }
    }

    /**
     * Lists the doctor's common gram values with a "g" suffix. Tapping one closes the panel and
     * writes that value into the most recently added drug through updataMessages.
     */
    class YaocaiTishiKeshuAdapter extends RecyclerView.Adapter<YaocaiTishiKeshuAdapter.ViewHolder> {
        private List<String> mList;

        public void addMessages(List<String> mList) {
            this.mList.clear();
            if (mList != null) {
                this.mList.addAll(mList);
            }
        }

        public YaocaiTishiKeshuAdapter(List<String> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.list_yaocaisel_keshu, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String vo = mList.get(position);
            holder.tvname.setText(vo + "g");

            holder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tishikeshu.setVisibility(View.GONE);
                    gridAdapter.updataMessages(vo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvname;
            LinearLayout linbg;

            public ViewHolder(View itemView) {
                super(itemView);
                linbg = (LinearLayout) itemView.findViewById(R.id.linbg);
                tvname = (TextView) itemView.findViewById(R.id.tvname);
            }
        }
    }

    /**
     * Read-only grid for the excess dialog. Each cell shows "name numg", for example "X 10g".
     */
    class YaocaiGridAdapter extends BaseAdapter {

        private Context context = null;
        private List<ChufangMubanAddBean> list = new ArrayList<>();

        public YaocaiGridAdapter(Context context, List<ChufangMubanAddBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChufangMubanAddBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YaocaiGridAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = new YaocaiGridAdapter.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    convertView = inflater.inflate(R.layout.item_kaiyaofangyaocai_cl_elder, null, true);
                } else {
                    convertView = inflater.inflate(R.layout.item_kaiyaofangyaocai_cl, null, true);
                }
                holder.Index = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (YaocaiGridAdapter.ViewHolder) convertView.getTag();
            }
            holder.Index.setText(list.get(position).getDrug_name() + " " + list.get(position).getNum() + "g");
            return convertView;
        }

        public class ViewHolder {
            private TextView Index;
        }

    }

    /**
     * Spinner adapter showing each company's name from yaochangData.
     */
    class YaochangAdapter extends BaseAdapter {

        private List<LabelBean> list;
        private Context context;

        public YaochangAdapter(List<LabelBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView holderView;
            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    convertView = inflater.inflate(R.layout.item_jixing_elder, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_jixing, null);
                }
                holderView = new ListItemView();
                holderView.textView1 = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holderView);
            } else {
                holderView = (ListItemView) convertView.getTag();
            }
            holderView.textView1.setText(list.get(position).getCompany_name());
            return convertView;
        }

        public final class ListItemView {
            public TextView textView1;
        }
    }

    /**
     * Spinner adapter showing each dosage form's name.
     */
    class JixingAdapter extends BaseAdapter {

        private List<LabelBean> list;
        private Context context;

        public JixingAdapter(List<LabelBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView holderView;
            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    convertView = inflater.inflate(R.layout.item_jixing_elder, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_jixing, null);
                }
                holderView = new ListItemView();
                holderView.textView1 = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holderView);
            } else {
                holderView = (ListItemView) convertView.getTag();
            }
            holderView.textView1.setText(list.get(position).getName());
            return convertView;
        }

        public final class ListItemView {
            public TextView textView1;
        }
    }

    /**
     * Dialog for switching dosage form and company. Spinner choices only set the pending *_daiding
     * values. The confirm button commits them, updates the title and, if rows exist, asks the
     * server to re-price the rows under the new company.
     */
    class SDKXinxiheshiDia {
        private Spinner jixingSpinner;
        private CustomButton btn_next;
        private Spinner yaochangSpinner;
        private JixingAdapter jixingAdapter = null;
        private YaochangAdapter yaochangAdapter = null;
        private Display display;
        private Dialog dialog;
        private Context context;
        private LinearLayout lLayout_bg;
        private ImageView ivclose;

        public SDKXinxiheshiDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view;
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.dia_selyaochang_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_selyaochang, null);
            }
            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            //类型
            jixingSpinner = (Spinner) view.findViewById(R.id.jixingSpinner);
            // Offers the form opposite to the current one. For example, with drug_type "4" the
            // spinner holds the granules entry from technicalTitleDatak.
            if (drug_type.equals("4")) {
                jixingAdapter = new JixingAdapter(technicalTitleDatak, context);
            } else {
                jixingAdapter = new JixingAdapter(technicalTitleDatay, context);
            }
            jixingSpinner.setAdapter(jixingAdapter);
            jixingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a form, including the spinner's first automatic selection, sets
                    // the pending form and reloads the companies for it.
                    if (((LabelBean) jixingAdapter.getItem(position)).getName().equals("颗粒剂")) {
                        drug_type_daiding = "1";
                        jixing = "颗粒剂";
                    } else if (((LabelBean) jixingAdapter.getItem(position)).getName().equals("饮片")) {
                        drug_type_daiding = "4";
                        jixing = "饮片";
                    }
                    getYaochangDia(((LabelBean) jixingAdapter.getItem(position)).getType());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //药厂
            yaochangSpinner = (Spinner) view.findViewById(R.id.yaochangSpinner);
            // Starts with the companies from the last fetch. getYaochangDia later gives the
            // spinner a new adapter.
            yaochangAdapter = new YaochangAdapter(yaochangData, context);
            yaochangSpinner.setAdapter(yaochangAdapter);
            yaochangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a company only updates the pending id, url and name.
                    yaochangid_daiding = ((LabelBean) yaochangAdapter.getItem(position)).getCompany_id();
                    imgurl_daiding = ((LabelBean) yaochangAdapter.getItem(position)).getUrl();
                    yaochang = ((LabelBean) yaochangAdapter.getItem(position)).getCompany_name();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            ivclose = (ImageView) view.findViewById(R.id.ivclose);
            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending values become current before the empty-id check, so the title and
                    // drug_type change even when the toast below is shown.
                    imgurl = imgurl_daiding;
                    yaochangid = yaochangid_daiding;
                    drug_type = drug_type_daiding;

                    nav_title = yaochang + "-" + jixing;
                    tvTitle.setText(nav_title);
                    //请求接口
                    if (yaochangid.equals("")) {
                        Toast.makeText(SDKXinxiheshiDia.this.context, "请选择药厂", Toast.LENGTH_SHORT).show();
                    } else {
                        gridDataBeansupdate.clear();
                        gridDataBeansupdate.addAll(gridDataBeans.subList(0, gridDataBeans.size() - 1));
                        // With no drugs, the dialog just closes and no request is sent.
                        if (gridDataBeansupdate.size() == 0) {
                            dialog.dismiss();
                        } else {
                            // The request body is built by hand as
                            // {"company_id":"id","drugContent":[rows]}. The rows are the list
                            // without the placeholder.
                            HttpUtil.postNewAsyncToBody("drug/switchDrugCompany",
                                    "{\"company_id\":\"" + yaochangid + "\",\"drugContent\":" + JSON.toJSONString(gridDataBeansupdate) + "}",
                                    new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                                        @Override
                                        public void onSuccess(CommonPageResponse<ChufangMubanAddBean> result) {
                                            if (result.getCode() == 200) {
                                                // On 200 the server's rows replace the list, get a
                                                // new placeholder with default decoction, and a new
                                                // grid adapter is attached. Other codes leave the
                                                // rows unchanged.
                                                gridDataBeans = result.getData();
                                                ChufangMubanAddBean chufangAdd = new ChufangMubanAddBean();
                                                chufangAdd.setIslast("");
                                                chufangAdd.setDecoct_id("1");
                                                chufangAdd.setDecoct_type("煎煮");
                                                gridDataBeans.add(chufangAdd);

                                                gridAdapter = new RecyclerYaocaiAdapter(YaocaiAddActivity.this, gridDataBeans);
                                                recyclerViewYaocai.setAdapter(gridAdapter);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            if (!NetworkUtil.isNetAvailable()) {
                                                MyLoadingFail();
                                            }
                                        }

                                        @Override
                                        public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                            return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                            };
                                        }
                                    });
                            // Closes without waiting for the response; the grid changes later in
                            // the callback.
                            dialog.dismiss();
                        }
                    }
                }
            });

            // Cannot be closed by the back key or an outside tap, only by its close icon or
            // confirm button. The panel takes 85% of the display width.
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // 将布局设置给Dialog
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Like getYaochang, but also rebuilds the company spinner. The first company becomes the
         * pending choice until the doctor picks another.
         */
        private void getYaochangDia(String companyType) {
            HttpUtil.postNewAsync("/drug/getCompany", new YaochangParameter(companyType),
                    new HttpCallback<CommonPageResponse<LabelBean>>() {
                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(CommonPageResponse<LabelBean> result) {
                            yaochangData = result.getData();
                            yaochangid_daiding = yaochangData.get(0).getCompany_id();
                            yaochang = yaochangData.get(0).getCompany_name();
                            imgurl_daiding = yaochangData.get(0).getUrl();
                            yaochangAdapter = new YaochangAdapter(yaochangData, SDKXinxiheshiDia.this.context);
                            yaochangSpinner.setAdapter(yaochangAdapter);
                        }

                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable()) {
                                MyLoadingFail();
                            }
                        }

                        @Override
                        public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<LabelBean>>() {
                            };
                        }
                    });
        }

    }

    /**
     * Bottom sheet listing the drugs whose isExcess() is false. The doctor must tick the box
     * before the confirm text returns gridDataBeansupdate with chat "no" and closes the screen.
     */
    class SelYaofangDia extends Dialog {
        List<ChufangMubanAddBean> mlistexcessnew;
        private TextView tvok;
        private ImageView ivxieyi;
        private MyGridView grid_view;
        private Context context;
        boolean isxieyi = false;

        public SelYaofangDia(Context context, List<ChufangMubanAddBean> mlistexcessnew) {
            super(context);
            this.context = context;
            this.mlistexcessnew = mlistexcessnew;
            configView(context);
        }

        private void configView(final Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_excess_one_elder);
            } else {
                setContentView(R.layout.dialog_excess_one);
            }
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            ivxieyi = (ImageView) findViewById(R.id.ivxieyi);
            tvok = (TextView) findViewById(R.id.tvok);
            findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            findViewById(R.id.imclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            findViewById(R.id.linxieyi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the tick and swaps the icon and the confirm background to match.
                    if (isxieyi) {
                        isxieyi = false;
                        ivxieyi.setImageResource(R.drawable.gou_no);
                        tvok.setBackgroundResource(R.drawable.login_btn_bg_nn);
                    } else {
                        isxieyi = true;
                        ivxieyi.setImageResource(R.drawable.gou_yes);
                        tvok.setBackgroundResource(R.drawable.login_btn_bg_p);
                    }
                }
            });
            tvok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the tick, confirm only shows a toast.
                    if (!isxieyi) {
                        YaocaiAddActivity.this.showToast("勾选后即可按此开方");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("mubaninfoyao", (Serializable) gridDataBeansupdate);
                        intent.putExtra("yaochangid", yaochangid);
                        intent.putExtra("name", nav_title.split("-")[1] + "-" + nav_title.split("-")[0]);
                        intent.putExtra("imgurl", imgurl);
                        intent.putExtra("chat", "no");
                        setResult(999, intent);
                        finish();
                    }
                }
            });

            grid_view = (MyGridView) findViewById(R.id.grid_view);
            grid_view.setFocusable(false);
            // Uses the outer class's YaocaiGridAdapter; this local variable shadows the static
            // gridAdapter only inside this method.
            YaocaiGridAdapter gridAdapter = new YaocaiGridAdapter(YaocaiAddActivity.this, mlistexcessnew);
            grid_view.setAdapter(gridAdapter);
        }

    }

    /**
     * Confirmation dialog with a message and up to two buttons. builder() must be called before
     * the setters, because they touch views created there. show() decides which buttons appear
     * from the setters that were called.
     */
    class LastOneDia {
        private Display display;
        private Dialog dialog;
        private TextView txt_msg;
        private Button btn_neg, btn_pos;
        private LinearLayout lLayout_bg;

        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;
        private Context context;

        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public LastOneDia builder() {
            // 获取Dialog布局
            View view;

            if (ShareUtils.getValue(context, "elder").equals("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.dia_telephone_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_telephone, null);
            }


            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            // 定义Dialog布局和参数
            setGone();
            // setGone runs after the views are found, so it hides the message and both buttons.
            // The panel takes 85% of the display width.
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        /**
         * Hides the views only once builder has created them, and always resets the flags.
         */
        public LastOneDia setGone() {
            if (lLayout_bg != null) {
                txt_msg.setVisibility(View.GONE);
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }

        // 布局中没有标题控件，只记录状态
        public LastOneDia setTitle(String title) {
            showTitle = true;
            return this;
        }

        public LastOneDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public LastOneDia setPositiveButton(String text, final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int color, final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The caller's listener runs first, then the dialog closes. A listener that returns
            // early after a toast still closes it.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }


        public LastOneDia setNegativeButton(String text, final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int color, final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            btn_neg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Turns the recorded flags into visibility. With no button set, the positive button is
         * shown with empty text and only closes the dialog.
         */
        private void setLayout() {
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText(""); // 控制只有一个按钮的时候显示背景
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_neg.setVisibility(View.VISIBLE);
            }

            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }
        }

        public void show() {
            setLayout();
            dialog.show();
        }

        public boolean isShowing() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Notice shown at the top when the detail view is opened with no drugs. It ignores touches
     * outside and the back key and closes itself.
     */
    class TongZhiDia {
        private Display display;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private String tagbiaoqian = "";
        private Context context;

        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        LayoutInflater mInflater;

        public TongZhiDia builder() {
            // 获取Dialog布局
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.dia_nomingxi, null);
            // 获取自定义Dialog布局中的控件

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyleA);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.TOP);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public void show() {
            dialog.show();
            // Closes the notice after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
        }
    }

}
