/*
 * Builds or edits a prescription template as a grid of drug rows, each with its own grams field.
 * The grid always ends in one input row, and typing there runs a drug search. Tapping a search
 * result inserts that drug just before the input row. Static fields let the static search and save
 * methods reach the views of the instance created last. Each save path copies the list without its
 * last element into listmubangjian, checks the grams and the template name, then posts the rows as
 * Base64 JSON to a create or an update endpoint, chosen by the isbianji intent flag. Server calls
 * in onCreate load the decoction choices, the doctor's common gram amounts and a status that
 * decides whether the common-grams bar opens after a drug is added.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.home.TongZhiDia;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.huanzhe.YaopinMingxiActivity;
import com.daltevo.askwind.doctor.parameter.ChufangmubanAddParameter;
import com.daltevo.askwind.doctor.parameter.ChufangmubanUpdateAddParameter;
import com.daltevo.askwind.doctor.utils.Base64Util;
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

public class ChufangMubanAddActivity extends BaseActivity {
    /**
     * Grid adapter for listdatasize. It is static so that setD, selYao and the search-result
     * adapter can refresh the grid from outside an instance.
     */
    private static RecyclerYaocaiAdapter adapter;
    static RecyclerView ryd;
    /**
     * The search EditText from the input row that started the latest search with results; tapping
     * a result clears it.
     */
    public static EditText editTexthint;
    /**
     * Template id read from the intent in edit mode; updateSave sends it so the server updates
     * that template.
     */
    private static String id = "";
    /**
     * The instance created last. The static save methods finish it when the server reports
     * success.
     */
    public static ChufangMubanAddActivity mactivity;
    /**
     * All grid rows. Its last element is the input-row placeholder, whose islast is non-null, so
     * every save, back and detail path takes subList(0, size - 1) to get only the real drugs.
     */
    private static List<ChufangMubanAddBean> listdatasize = new ArrayList<>();
    /**
     * Working copy of the real drug rows without the placeholder. Callers refill it just before
     * validation, saving or the detail screen, and save/updateSave serialize it as they find it.
     */
    private static List<ChufangMubanAddBean> listmubangjian = new ArrayList<>();
    static YaocaiTishiAdapter adapter_yaocaitishi;
    public EditText ettitlename;
    static RecyclerView rydkeshu;
    static YaocaiTishiKeshuAdapter adapter_yaocaitishikeshu;
    private static LinearLayout lintishi;
    private static LinearLayout lintishikeshu;
    private static ScrollView scrollView;
    /**
     * Edit mode, from the "isbianji" intent extra. It picks updateSave over save.
     */
    public static boolean isbianji = false;
    /**
     * Id passed in by the caller as "yaochangid". It is sent with each save and handed to the
     * template picker.
     */
    private static String yaochangid = "";
    private List<ChufangMubanAddBean> listexcess = new ArrayList<>();
    private String title = "";
    /**
     * Backing list for the search-result bar. The adapter clears and refills it in place on each
     * result.
     */
    List<ChufangMubanAddBean> _list = new ArrayList<>();
    private DialogSave dialog_zixunfei;
    private static TextView tishino;
    /**
     * Decoction choices from the server. isjianzhuData becomes true only after a code-200 reply,
     * and the decoction picker opens only then.
     */
    private List<LabelBean> jianzhuData = new ArrayList<>();
    private boolean isjianzhuData = false;
    private String name = "";
    private List<String> listkeshu = new ArrayList<>();
    private LinearLayout linkeshuchangyong;
    private LinearLayout lingokeshu;
    /**
     * Server setting read in onCreate. It decides whether the common-grams bar shows after a drug
     * is added.
     */
    private String commonlyStatus = "1";
    /**
     * Drug type from the intent. Only the value "4" shows the per-row decoction selector.
     */
    private String drug_type = "";

    /**
     * For the back key, super is skipped. If there are no real drug rows the screen closes;
     * otherwise a dialog asks whether to save. Confirm runs the same checks as the save button: at
     * least one drug, no row whose grams parse to 0, and a non-empty name. Cancel closes without
     * saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listmubangjian.clear();
            listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
            if (listmubangjian.isEmpty()) {
                finish();
            } else {
                new LastOneDia(ChufangMubanAddActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMsg("是否保存处方信息")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {
                        listmubangjian.clear();
                        listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
                        if (listmubangjian.isEmpty()) {
                            showToast("请添加药品");
                        } else {
                            for (int i = 0; i < listmubangjian.size(); i++) {
                                if (Integer.parseInt(listmubangjian.get(i).getNum()) == 0) {
                                    showToast("请填写" + listmubangjian.get(i).getDrug_name() + "克数");
                                    return;
                                }
                            }
                            if (TextUtils.isEmpty(ettitlename.getText().toString().trim())) {
                                showToast("请填写模板名称");
                            } else {
                                if (isbianji) {
                                    updateSave(ettitlename.getText().toString().trim());
                                } else {
                                    save(ettitlename.getText().toString().trim());
                                }
                            }

                        }
                    }
                }).show();
            }
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Called with a decoction choice encoded as "<id>_<type>"; for example "2_X" stores decoct id
     * "2" and type "X" on the row at pos. The refresh with focusNewItem set redraws the row's
     * label.
     */
    public static void setD(int pos, String id) {
        listdatasize.get(pos).setDecoct_id(id.split("_")[0]);
        listdatasize.get(pos).setDecoct_type(id.split("_")[1]);
        focusNewItem = true;
        adapter.notifyDataSetChanged();
    }

    // 按输入的药名查询候选药品
    public static void selYao(String sj, final EditText ett) {
        // The common-grams bar is hidden on every edit of the search text. Empty text hides the
        // result bar and sends no request. Text equal to lastkey is skipped so repeated watcher
        // calls for the same text do not re-query.
        lintishikeshu.setVisibility(View.GONE);
        if (!sj.equals("")) {
            if (!sj.equals(lastkey)) {
                // lastkey is cleared only on success. After a failure, the same text is not sent
                // again until it changes.
                lastkey = sj;
                // The drug name is concatenated straight into the JSON body.
                HttpUtil.postNewAsyncToBody("/template/getDrug", "{\"drugName\":\"" + sj + "\"}",
                        new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {

                            @Override
                            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                                lastkey = "";
                                ryd.setVisibility(View.VISIBLE);
                                tishino.setVisibility(View.GONE);
                                // An empty or missing result hides the result list and shows the
                                // "no match" view in its place.
                                if (response.getData() == null || response.getData().size() == 0) {
                                    ryd.setVisibility(View.GONE);
                                    tishino.setVisibility(View.VISIBLE);
                                } else {
                                    adapter_yaocaitishi.addMessages(response.getData());
                                    adapter_yaocaitishi.notifyDataSetChanged();
                                    ryd.scrollToPosition(0);
                                    lintishi.setVisibility(View.VISIBLE);
                                    // Remembers which input row asked, so the click handler in
                                    // YaocaiTishiAdapter can clear that field.
                                    editTexthint = ett;
                                }
                            }

                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                };
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        } else {
            lintishi.setVisibility(View.GONE);
        }
    }

    /**
     * Last search text sent and still awaiting a reply; see selYao.
     */
    static String lastkey = "";


    /**
     * Both server requests start before super.onCreate and setContentView. Their callbacks write
     * only fields, so they do not depend on the layout. The layout is inflated next, and the
     * static views are assigned. Edit mode then replaces the rows with the stored template once
     * its request returns.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {


        // Loads commonlyStatus. Until this returns, the field keeps its default "1", which hides
        // the common-grams bar after adding.
        HttpUtil.getNewAsync("/doctorController/commonlyStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    try {
                        commonlyStatus = response.getData();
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

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });

        // 获取煎煮方式
        HttpUtil.postNewAsync("drug/getDecoctType", new BaseParameter(),
                new HttpCallback<CommonDoctorListResponse<LabelBean>>() {

                    @Override
                    public void onFailure() {
                        // A failure shows the network toast only when the device is offline.
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonDoctorListResponse<LabelBean> response) {
                        if (response.getCode() == 200) {
                            jianzhuData = response.getData();
                            isjianzhuData = true;
                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonDoctorListResponse<LabelBean>>() {
                        };
                    }
                });

        // The shared static list may still hold rows from an earlier instance. It is reset to a
        // single placeholder with islast "" so the grid opens with just the input row.
        listdatasize.clear();
        ChufangMubanAddBean bean = new ChufangMubanAddBean();
        bean.setIslast("");
        bean.setDecoct_id("1");
        bean.setDecoct_type("煎煮");
        listdatasize.add(bean);

        // Built once here and shown later by SelYaofangDia's confirm button.
        dialog_zixunfei = new DialogSave(ChufangMubanAddActivity.this)
                .builder();
        // Assigned before any request callback can run, so the static save methods always have an
        // instance to finish.
        mactivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chufangmubanadd_test);
        tishino = (TextView) findViewById(R.id.tishino);
        scrollView = (ScrollView) findViewById(R.id.saaa);
        ettitlename = (EditText) findViewById(R.id.ettitlename);
        lintishi = (LinearLayout) findViewById(R.id.tishi);
        lintishikeshu = (LinearLayout) findViewById(R.id.tishikeshu);
        //展示药品
        ryd = (RecyclerView) findViewById(R.id.recyclerViewYaocaiTishi);
        LinearLayoutManager layout_my_2 = new LinearLayoutManager(this);
        layout_my_2.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration dividerItem = new DividerItemDecoration(this,
                DividerItemDecoration.HORIZONTAL);
        ryd.addItemDecoration(dividerItem);
        ryd.setLayoutManager(layout_my_2);
        adapter_yaocaitishi = new YaocaiTishiAdapter(_list);
        ryd.setAdapter(adapter_yaocaitishi);

        // 常用克数
        rydkeshu = (RecyclerView) findViewById(R.id.recyclerViewYaocaiTishikeshu);
        LinearLayoutManager layout_my_kesh = new LinearLayoutManager(this);
        layout_my_kesh.setOrientation(LinearLayoutManager.HORIZONTAL);
        rydkeshu.setLayoutManager(layout_my_kesh);
        // Fills the common-grams bar. onRestart calls it again after the settings screen.
        getkeshu();

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Same flow as the back key: finish at once when there are no real rows, or else
                // offer to save first.
                listmubangjian.clear();
                listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
                if (listmubangjian == null || listmubangjian.isEmpty()) {
                    finish();
                } else {
                    new LastOneDia(ChufangMubanAddActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setMsg("是否保存处方信息")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setPositiveButton("确认", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onClick(View v) {
                            listmubangjian.clear();
                            listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
                            if (listmubangjian.isEmpty()) {
                                showToast("请添加药品");
                            } else {
                                for (int i = 0; i < listmubangjian.size(); i++) {
                                    if (Integer.parseInt(listmubangjian.get(i).getNum()) == 0) {
                                        showToast("请填写" + listmubangjian.get(i).getDrug_name() + "克数");
                                        return;
                                    }
                                }
                                if (TextUtils.isEmpty(ettitlename.getText().toString().trim())) {
                                    showToast("请填写模板名称");
                                } else {
                                    if (isbianji) {
                                        updateSave(ettitlename.getText().toString().trim());
                                    } else {
                                        save(ettitlename.getText().toString().trim());
                                    }
                                }

                            }
                        }
                    }).show();
                }
            }
        });
        // Save button. The checks run in order: at least one drug, each drug's grams non-zero (the
        // first failing drug is named in a toast), then a non-blank template name.
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                listmubangjian.clear();
                listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
                if (listmubangjian.isEmpty()) {
                    showToast("请添加药品");
                } else {
                    for (int i = 0; i < listmubangjian.size(); i++) {
                        if (Integer.parseInt(listmubangjian.get(i).getNum()) == 0) {
                            showToast("请填写" + listmubangjian.get(i).getDrug_name() + "克数");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(ettitlename.getText().toString().trim())) {
                        showToast("请填写模板名称");
                    } else {
                        if (isbianji) {
                            updateSave(ettitlename.getText().toString().trim());
                        } else {
                            save(ettitlename.getText().toString().trim());
                        }
                    }
                }
            }
        });
        ////药材属性
        initView();
        name = getIntent().getStringExtra("name");
        if (getIntent().getStringExtra("yaochangid") != null) {
            yaochangid = getIntent().getStringExtra("yaochangid");
            drug_type = getIntent().getStringExtra("drug_type");
        } else {
            yaochangid = "";
        }

        TextView tvname = findViewById(R.id.tvname);
        tvname.setText(name);

        // Opens the template picker with request code 888. onActivityResult checks the result code
        // 888, not the request code, before replacing the rows.
        findViewById(R.id.btnselnuban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lintishikeshu.setVisibility(View.GONE);
                Intent intent = new Intent(mactivity, ChufangMubanSelActivity.class);
                intent.putExtra("yaochangidsel", yaochangid);
                intent.putExtra("lk_code", "");
                intent.putExtra("drug_type", drug_type);
                intent.putExtra("name", name);
                mactivity.startActivityForResult(intent, 888);
            }
        });


        isbianji = getIntent().getBooleanExtra("isbianji", false);
        if (isbianji) {
            //编辑
            //展示模板基本信息
            title = getIntent().getStringExtra("title");
            ettitlename.setText(title);

            id = getIntent().getStringExtra("id");
            // The template id is concatenated into the JSON body. On a non-empty reply,
            // listdatasize is replaced by the reply list plus a fresh placeholder. The adapter is
            // then pointed at that new list, because it still holds the old one.
            HttpUtil.postNewAsyncToBody("/template/queryTemplateData", "{\"templateId\":\"" + id + "\"}",
                    new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                        @Override
                        public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                            if (response.getData() == null || response.getData().size() == 0) {
                            } else {
                                listdatasize.clear();
                                listdatasize = response.getData();
                                ChufangMubanAddBean bean = new ChufangMubanAddBean();
                                bean.setIslast("");
                                listdatasize.add(bean);
                                adapter.setList(listdatasize);
                                focusNewItem = true;
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                            };
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }
                    });
        }

        View mingxi = findViewById(R.id.mingxi);
        mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals the fee as grams times unit price summed in BigDecimal; for example 10 g
                // at 0.35 gives 3.50. The total goes as a string to the detail screen with the
                // rows. With no rows, a notice dialog opens instead.
                listmubangjian.clear();
                listmubangjian.addAll(listdatasize.subList(0, listdatasize.size() - 1));
                if (listmubangjian.size() == 0) {
                    new TongZhiDia(ChufangMubanAddActivity.this)
                            .builder()
                            .show();
                } else {
                    BigDecimal b = new BigDecimal("0");
                    for (int i = 0; i < listmubangjian.size(); i++) {
                        ChufangMubanAddBean bean = listmubangjian.get(i);
                        b = b.add(new BigDecimal(bean.getNum()).multiply(new BigDecimal(bean.getDrug_money())));
                    }
                    Intent i = new Intent(ChufangMubanAddActivity.this, YaopinMingxiActivity.class);
                    i.putExtra("mubaninfoyao", (Serializable) listmubangjian);
                    i.putExtra("yaofei", b.toString());
                    startActivity(i);
                }
            }
        });
        linkeshuchangyong = (LinearLayout) findViewById(R.id.linkeshuchangyong);
        lingokeshu = (LinearLayout) findViewById(R.id.lingokeshu);
        // Opens the settings screen where common gram amounts are set. getkeshu in onRestart
        // reloads the bar when the user returns.
        lingokeshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lingokeshu.setVisibility(View.GONE);
                lintishikeshu.setVisibility(View.GONE);
                Intent intent = new Intent(ChufangMubanAddActivity.this, KaiFangSetAct.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Refreshes the common gram amounts, which may have changed in the settings screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getkeshu();
    }

    // 获取医生设置的常用克数
    void getkeshu() {
        // A code-200 reply replaces listkeshu. An empty list hides the grams bar container and
        // shows the link to the settings screen. Otherwise a new adapter is built over the list
        // and the link is hidden.
        HttpUtil.getNewAsync("/doctorController/getGrammage",
                new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonDoctorListResponse<String>>() {

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(CommonDoctorListResponse<String> response) {
                        if (response.getCode() == 200) {
                            listkeshu.clear();
                            listkeshu = response.getData();
                            if (listkeshu == null || listkeshu.size() == 0) {
                                linkeshuchangyong.setVisibility(View.GONE);
                                lingokeshu.setVisibility(View.VISIBLE);
                            } else {
                                linkeshuchangyong.setVisibility(View.VISIBLE);
                                lingokeshu.setVisibility(View.GONE);
                                adapter_yaocaitishikeshu = new YaocaiTishiKeshuAdapter(listkeshu);
                                rydkeshu.setAdapter(adapter_yaocaitishikeshu);
                            }
                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorListResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorListResponse<String>>() {
                        };
                    }
                });

    }


    //删除药品
    public void delyocaiupdate(int p) {
        // focusNewItem is turned off so the redraw after a delete does not pull focus into a grams
        // field.
        focusNewItem = false;
        listdatasize.remove(p);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends listmubangjian, which the caller must already have refilled without the placeholder,
     * as Base64-encoded JSON together with the template id, the new name p and yaochangid. On code
     * 200 the current instance finishes.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void updateSave(String p) {
        String tomdify = Base64Util.encode(JSON.toJSONString(listmubangjian));
        HttpUtil.postNewbodyAsync("/drug/updateTemplateById1", new ChufangmubanUpdateAddParameter(id, p, tomdify, yaochangid), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                NetworkUtil.isNetAvailable();
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    mactivity.finish();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * Same as updateSave, but it creates a template for the logged-in doctor's id instead of
     * updating one by id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void save(String p) {

        String tomdify = Base64Util.encode(JSON.toJSONString(listmubangjian));
        HttpUtil.postNewbodyAsync("/drug/saveTemplate1", new ChufangmubanAddParameter(UserManager.getIntance().getUserInfo().getId(), p, tomdify, yaochangid), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                NetworkUtil.isNetAvailable();
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    mactivity.finish();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }


    //显示药品
    class YaocaiTishiAdapter extends RecyclerView.Adapter<YaocaiTishiAdapter.ViewHolder> {
        /**
         * The list is the activity's _list. addMessages clears and refills it in place, so the
         * adapter always sees the latest search result.
         */
        private List<ChufangMubanAddBean> mList;

        public void addMessages(List<ChufangMubanAddBean> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }


        public YaocaiTishiAdapter(List<ChufangMubanAddBean> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The "elder" preference value "1" picks the larger layout.
            String enheshu = ShareUtils.getValue(parent.getContext(), "elder");
            View view;
            if (enheshu.equals("1")) {
                view = View.inflate(parent.getContext(), R.layout.list_yaocaisel_elder_noprice, null);
            } else {
                view = View.inflate(parent.getContext(), R.layout.list_yaocaisel_noprice, null);
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // An empty decoction type is set to the default 煎煮 with id 1. A null or set type is
            // left as it is. Grams are reset to "0" so an added drug starts at zero, which the
            // save checks reject until grams are entered.
            final ChufangMubanAddBean vo = mList.get(position);
            if (vo.getDecoct_type() != null && vo.getDecoct_type().equals("")) {
                vo.setDecoct_type("煎煮");
                vo.setDecoct_id("1");
            } else {
                vo.setDecoct_type(vo.getDecoct_type());
                vo.setDecoct_id(vo.getDecoct_id());
            }
            vo.setNum("0");


            holder.tvname.setText(vo.getDrug_name());
            holder.tvunitprice.setText(vo.getDrug_money() + "元/" + vo.getDosis_unit());

            // A tap hides the result bar and clears the search field. Clearing the field also
            // calls selYao with empty text. The drug is then added only if no grid row already has
            // the same drug name.
            holder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintishi.setVisibility(View.GONE);
                    editTexthint.setText("");

                    if (listdatasize != null && listdatasize.size() > 0) {
                        List<String> names = new ArrayList<String>();

                        for (int i = 0; i < listdatasize.size(); i++) {
                            names.add(listdatasize.get(i).getDrug_name());
                        }
                        if (names.contains(vo.getDrug_name())) {
                            Toast.makeText(ChufangMubanAddActivity.this, "请勿添加重复药品！", Toast.LENGTH_SHORT).show();
                        } else {
                            // commonlyStatus is the server's answer. "1" hides the common-grams bar
                            // after adding a drug, "2" shows it, and any other value leaves it as
                            // it is. It defaults to "1" until the request returns.
                            if (commonlyStatus.equals("1")) {
                                lintishikeshu.setVisibility(View.GONE);
                            } else if (commonlyStatus.equals("2")) {
                                lintishikeshu.setVisibility(View.VISIBLE);
                            }
                            // Inserts the drug ahead of the placeholder. With focusNewItem set,
                            // the redraw gives focus to the grams fields.
                            adapter.addMessages(vo);
                            focusNewItem = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else {

                        if (commonlyStatus.equals("1")) {
                            lintishikeshu.setVisibility(View.GONE);
                        } else if (commonlyStatus.equals("2")) {
                            lintishikeshu.setVisibility(View.VISIBLE);
                        }
                        adapter.addMessages(vo);
                        focusNewItem = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linbg;
            TextView tvname;
            TextView tvunitprice;

            public ViewHolder(View itemView) {
                super(itemView);
                linbg = (LinearLayout) itemView.findViewById(R.id.linbg);
                tvname = (TextView) itemView.findViewById(R.id.tvname);
                tvunitprice = (TextView) itemView.findViewById(R.id.tvunitprice);

            }
        }
    }

    //显示常用克数
    class YaocaiTishiKeshuAdapter extends RecyclerView.Adapter<YaocaiTishiKeshuAdapter.ViewHolder> {
        /**
         * The list is replaced wholesale by getkeshu, which builds a new adapter on each load.
         */
        private List<String> mList;

        public void addMessages(List<String> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }


        public YaocaiTishiKeshuAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            view = View.inflate(parent.getContext(), R.layout.list_yaocaisel_keshu, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String vo = mList.get(position);

            // Server values are plain numbers; "g" is added only for display.
            holder.tvname.setText(vo + "g");
            holder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lintishikeshu.setVisibility(View.GONE);
                    // Applies this amount to the last real row, which is the drug added most
                    // recently.
                    adapter.updataMessages(vo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linbg;
            TextView tvname;

            public ViewHolder(View itemView) {
                super(itemView);
                linbg = (LinearLayout) itemView.findViewById(R.id.linbg);
                tvname = (TextView) itemView.findViewById(R.id.tvname);
            }
        }
    }


    //展示数据
    private MyGridView recyclerViewYaocai;

    /**
     * Binds the grid to the shared list. It must run after setContentView and before anything
     * calls adapter.
     */
    private void initView() {
        recyclerViewYaocai = (MyGridView) this.findViewById(R.id.grid_view);
        adapter = new RecyclerYaocaiAdapter(this, listdatasize);
        recyclerViewYaocai.setAdapter(adapter);
    }


    /**
     * Request parameter that adds template_id under the key "template_id" after the base class's
     * own fields.
     */
    public static class DelParameter extends BaseParameter {
        private String template_id;

        public DelParameter(String template_id) {
            this.template_id = template_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("template_id", template_id);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rows from the template picker replace the grid's list. A placeholder is appended to the
        // adapter's list so the input row comes back.
        if (resultCode == 888) {
            listdatasize.clear();
            listdatasize = (ArrayList<ChufangMubanAddBean>) data.getSerializableExtra("mubaninfolist");
            adapter.setList((ArrayList<ChufangMubanAddBean>) data.getSerializableExtra("mubaninfolist"));
            adapter.addMessagesNull();
            focusNewItem = true;
            adapter.notifyDataSetChanged();
        }
    }

    //展示数据类adapter
    class RecyclerYaocaiAdapter extends BaseAdapter {

        /**
         * The list reference is swapped by setList when a template is loaded or picked. It is the
         * list that addMessages, updataMessages and getInfo work on.
         */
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

        public void setList(List<ChufangMubanAddBean> list) {
            this.list = list;
        }

        public void addMessagesNull() {
            ChufangMubanAddBean bean = new ChufangMubanAddBean();
            bean.setIslast("");
            list.add(bean);
        }

        /**
         * Keeps the placeholder last: it is removed, the drug is added, and a fresh placeholder is
         * appended. [A, ph] becomes [A, B, ph]. The new placeholder's islast is "", so it does not
         * take focus.
         */
        public void addMessages(ChufangMubanAddBean vomap) {
            if (vomap != null) {
                list.remove(list.size() - 1);
                list.add(vomap);
                ChufangMubanAddBean bean = new ChufangMubanAddBean();
                bean.setIslast("");
                list.add(bean);
            }
        }

        public void updataMessages(String vo) {
            // size - 2 is the last real drug row, the one just added, because size - 1 is the
            // placeholder. With [A, B, placeholder], the grams go to B. This needs at least one
            // real row; with none, nothing is changed.
            if (list.size() < 2) {
                return;
            }
            list.get(list.size() - 2).setNum(vo);
            focusNewItem = true;
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy. The IME handler uses it to mark the placeholder.
         */
        public List<ChufangMubanAddBean> getInfo() {
            return list;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; rows are read from list directly in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row whose islast is null is a drug row with grams editing. Any other row is the search
         * input row. Views are recycled, so every listener and visibility change is set again on
         * each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_mubanyaocai_add_elder, null);
                viewHolder = new ViewHolder();
                viewHolder.linbianji = (RelativeLayout) view.findViewById(R.id.linbianji);
                viewHolder.linnobianji = (LinearLayout) view.findViewById(R.id.linnobianji);
                viewHolder.text_title = (TextView) view.findViewById(R.id.text_title);
                viewHolder.etName = (EditText) view.findViewById(R.id.etName);
                viewHolder.etnum = (EditText) view.findViewById(R.id.etnum);
                viewHolder.tvjia = (TextView) view.findViewById(R.id.tvjia);
                viewHolder.tvjian = (TextView) view.findViewById(R.id.tvjian);
                viewHolder.ivdel = (ImageView) view.findViewById(R.id.ivdel);
                viewHolder.tvjianzhu = (TextView) view.findViewById(R.id.tvjianzhu);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // The decoction selector exists only for drug_type "4". Its picker opens only after
            // the decoction choices have loaded, and it reports back through setD.
            if (drug_type.equals("4")) {
                viewHolder.tvjianzhu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvjianzhu.setVisibility(View.GONE);
            }

            viewHolder.tvjianzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isjianzhuData) {
                        new SingleElectionDialog(v.getContext(), jianzhuData, "单次计量", position).show();
                    }
                }
            });
            viewHolder.linbianji.setVisibility(View.GONE);
            viewHolder.linnobianji.setVisibility(View.GONE);
            // The watcher attached earlier is kept in the field's tag and removed here. Without
            // this, setting the text for a recycled view would write into the bean of the row the
            // view showed before.
            if (viewHolder.etnum.getTag() instanceof TextWatcher) {
                viewHolder.etnum.removeTextChangedListener( (TextWatcher) viewHolder.etnum.getTag() );
            } //移除复用的editText上次绑定的文本监听
            viewHolder.text_title.setTextColor(Color.parseColor("#1A1A1A"));

            final ChufangMubanAddBean bean = list.get(position);
            if (bean.getIslast() == null) {
                viewHolder.text_title.setText(bean.getDrug_name());
                viewHolder.etnum.setText(bean.getNum());
                // Puts the cursor at the end of the restored grams text.
                viewHolder.etnum.setSelection(bean.getNum().length());
                if(drug_type.equals("4")){
                    if (bean.getDecoct_type() != null && !bean.getDecoct_type().equals("")) {
                        viewHolder.tvjianzhu.setText(bean.getDecoct_type()+ ">");
                    } else {
                        viewHolder.tvjianzhu.setText("煎煮>");
                    }
                }

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            String str = s.toString().trim();
                            if (str.length() > 1 && str.startsWith("0")) {
                                s.delete(0, 1);
                            }
                            int tempNum = Integer.parseInt(s.toString());
                            bean.setNum(tempNum + "");
                        } catch (Exception e) {
                        }
                    }
                };
                viewHolder.etnum.addTextChangedListener(textWatcher);
                viewHolder.etnum.setTag(textWatcher);
                viewHolder.linbianji.setVisibility(View.VISIBLE);
                // The minus button never goes below 1: empty, "0" and "1" all become 1, and 5
                // becomes 4. The bean is set directly and through the watcher fired by setText.
                viewHolder.tvjian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewHolder.etnum.getText().toString().equals("")) {
                            bean.setNum("1");
                            viewHolder.etnum.setText("1");
                        } else {
                            if (viewHolder.etnum.getText().toString().equals("0")) {
                                bean.setNum("1");
                                viewHolder.etnum.setText("1");
                            } else if (viewHolder.etnum.getText().toString().equals("1")) {
                                bean.setNum("1");
                                viewHolder.etnum.setText("1");
                            } else {
                                bean.setNum((Integer.parseInt(viewHolder.etnum.getText().toString()) - 1) + "");
                                viewHolder.etnum.setText("" + (Integer.parseInt(viewHolder.etnum.getText().toString()) - 1));
                            }
                        }
                    }
                });
                // The plus button turns empty text into 1 and adds one otherwise, so 4 becomes 5.
                viewHolder.tvjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewHolder.etnum.getText().toString().equals("")) {
                            bean.setNum("1");
                            viewHolder.etnum.setText("1");
                        } else {
                            bean.setNum((Integer.parseInt(viewHolder.etnum.getText().toString()) + 1) + "");
                            viewHolder.etnum.setText("" + (Integer.parseInt(viewHolder.etnum.getText().toString()) + 1));
                        }

                    }
                });
                viewHolder.ivdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, which is valid because each
                        // delete redraws all rows.
                        delyocaiupdate(position);
                    }
                });
                // While focusNewItem is set, each drug row's grams field asks for focus when it is
                // drawn.
                if (ChufangMubanAddActivity.focusNewItem) {
                    viewHolder.etnum.setFocusable(true);
                    viewHolder.etnum.setFocusableInTouchMode(true);
                    viewHolder.etnum.requestFocus();
                }

                viewHolder.etnum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard's Next action marks the placeholder "YES". On the redraw
                        // that follows, the search field asks for focus, and the scroll view moves
                        // to the bottom to show it. Returning false lets the default action run as
                        // well.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            // 执行下一步操作
                            lintishikeshu.setVisibility(View.GONE);
                            getInfo().get(getCount() - 1).setIslast("YES");
                            focusNewItem = true;
                            notifyDataSetChanged();
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        return false;
                    }
                });
                viewHolder.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            lintishikeshu.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                viewHolder.linnobianji.setVisibility(View.VISIBLE);
                // The previous search watcher is swapped out for the same reason as the grams
                // watcher: otherwise recycled views would fire selYao for stale rows.
                if (viewHolder.etName.getTag() instanceof TextWatcher) {
                    viewHolder.etName.removeTextChangedListener((TextWatcher) viewHolder.etName.getTag());
                }
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selYao(s.toString(), viewHolder.etName);
                    }
                };
                viewHolder.etName.addTextChangedListener(nameWatcher);
                viewHolder.etName.setTag(nameWatcher);
                // Only a placeholder marked "YES" by the Next action takes focus here. The grams
                // bar is hidden once focus is taken.
                if (bean.getIslast().equals("YES")) {
                    viewHolder.etName.setFocusable(true);
                    viewHolder.etName.setFocusableInTouchMode(true);
                    if (viewHolder.etName.requestFocus()) {
                        lintishikeshu.setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }

        public class ViewHolder {
            RelativeLayout linbianji;
            LinearLayout linnobianji;

            TextView text_title;
            EditText etName;
            EditText etnum;
            TextView tvjia;
            TextView tvjian;
            ImageView ivdel;
            TextView tvjianzhu;
        }
    }

    /**
     * Shared focus switch. Adds, loads and grams picks set it; deletes clear it so the redraw does
     * not move focus.
     */
    private static boolean focusNewItem = true;

    /**
     * Bottom-sheet dialog listing drugs as "name grams g". Its confirm button works only after the
     * checkbox row has been ticked. It then closes and shows the prepared DialogSave with the
     * activity's title.
     */
    class SelYaofangDia extends Dialog {
        private Context context;
        List<ChufangMubanAddBean> mlistexcessnew;

        public SelYaofangDia(Context context, List<ChufangMubanAddBean> mlistexcess) {
            super(context);
            this.context = context;
            mlistexcessnew = mlistexcess;
            configView(context);
        }

        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_excess_one);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            // The window attributes object is edited in place for full width, wrapped height and
            // bottom gravity.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            ivxieyi = (ImageView) findViewById(R.id.ivxieyi);
            tvok = (TextView) findViewById(R.id.tvok);

            View tvclose = findViewById(R.id.tvclose);
            tvclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            View imclose = findViewById(R.id.imclose);
            imclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Toggles isxieyi, swapping the tick icon and the confirm button's background so the
            // button's look matches whether it will act.
            findViewById(R.id.linxieyi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public void onClick(View v) {
                    if (!isxieyi) {
                        showToast("勾选后即可按此开方");
                    } else {
                        dismiss();
                        dialog_zixunfei.setTitle(title).setMsg("发现新版本，是否更新").show();
                    }
                }
            });

            grid_view = (MyGridView) findViewById(R.id.grid_view);
            // Grid focus is turned off so the grid cannot take focus inside the dialog.
            grid_view.setFocusable(false);
            YaocaiGridAdapter yaocaigridadapter = new YaocaiGridAdapter(ChufangMubanAddActivity.this, mlistexcessnew);
            grid_view.setAdapter(yaocaigridadapter);
        }

        class YaocaiGridAdapter extends BaseAdapter {
            private Context context = null;
            private List<ChufangMubanAddBean> list = new ArrayList<ChufangMubanAddBean>();

            public YaocaiGridAdapter(Context context, List<ChufangMubanAddBean> data) {
                this.context = context;
                this.list = data;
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

            public class ViewHolder {
                private TextView Index;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(this.context).inflate(
                            R.layout.item_kaiyaofangyaocai_cl, null, true);
                    holder.Index = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Each cell shows the drug name and its grams, for example "Name 10g".
                holder.Index.setText(list.get(position).getDrug_name() + " " + list.get(position).getNum() + "g");
                return convertView;
            }
        }

        private MyGridView grid_view;
        boolean isxieyi = false;
        private ImageView ivxieyi;
        private TextView tvok;
    }

    // 保存确认对话框
    class LastOneDia {

        /**
         * builder must be called before any setter, because the setters write to the views and the
         * Dialog it creates. show must come last, since it applies the visibility flags that the
         * setters record.
         */
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;

        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;
        private Display display;
        private boolean showTitle = false;

        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public LastOneDia builder() {
            // The "elder" preference value "1" picks the larger layout. The content width is 85%
            // of the display width.
            String enheshu = ShareUtils.getValue(context, "elder");
            View view;
            if (enheshu.equals("1")) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.dia_telephone_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.dia_telephone, null);
            }
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            // Every optional view starts hidden and every flag false; show turns the parts back on
            // according to what the setters flagged.
            setGone();

            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));


            return this;
        }

        /**
         * 初始化所有显示的view
         */
        public LastOneDia setGone() {
            // Views are touched only once builder has inflated them; the flags are reset in any
            // case.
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

        /**
         * 标题
         */
        public LastOneDia setTitle(String title) {
            // Only records that a title was set; no view is changed.
            showTitle = true;
            if (TextUtils.isEmpty(title)) {
            }
            return this;
        }

        /**
         * Empty or null text shows as an empty message.
         */
        public LastOneDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else txt_msg.setText(msg);
            return this;
        }

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            // The textColor argument is passed as -1; this overload does not read it.
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int textColor,
                                            final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else btn_pos.setText(text);
            // The click runs the caller's listener, if any, then closes the dialog, so listeners
            // need not dismiss it themselves.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v);
                    dismiss();
                }
            });
            return this;
        }

        public LastOneDia setNegativeButton(String text,
                                            final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int textColor,
                                            final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else btn_neg.setText(text);
            // Same wrapping as the positive button: the listener runs first, then the dialog
            // closes.
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v);
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Turns the flags into visibility. With no buttons set, a blank positive button is shown
         * that only closes the dialog, so the user always has a way out.
         */
        private void setLayout() {
            if (!showTitle && !showMsg) {
            }
            if (showTitle) {
            }

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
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

        /**
         * Applies the layout flags immediately before showing, so setter calls made after builder
         * are reflected.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Reports false if builder was never called.
         */
        public boolean isShowing() {
            if (dialog != null) {
                return dialog.isShowing();
            } else {
                return false;
            }
        }

        /**
         * Does nothing if builder was never called.
         */
        public void dismiss() {
            if (dialog != null)
                dialog.dismiss();
        }

    }


}
