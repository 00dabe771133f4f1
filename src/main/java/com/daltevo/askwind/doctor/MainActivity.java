/*
 * Runs the doctor-side main screen: a four-tab bottom bar whose taps swap fragments inside one
 * container, plus the work done at startup. onCreate starts crash reporting, analytics, push and
 * WeChat registration, fetches a notice that may show an update dialog, reports device details,
 * opens the HOME page, opens the chat database and starts a five-second poll. The poll pulls
 * recent chat messages into SQLite. After any pull that stores rows it broadcasts
 * "action.refreshFriend", and the receiver registered in onCreate re-sums unread counts to show or
 * hide the news tab badge. openPage records a FragmentBranch per page so back presses and tab
 * re-taps can pop sub-fragments, and onDestroy stops the poll and unregisters both receivers.
 */
package com.daltevo.askwind.doctor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.TypeReference;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.doctor.bean.MyBean;
import com.daltevo.askwind.doctor.bean.NoticeBean;
import com.daltevo.askwind.doctor.bean.WuliuBean;
import com.daltevo.askwind.doctor.dialog.DialogRenzheng;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengfail;
import com.daltevo.askwind.doctor.dialog.DialogRenzhenging;
import com.daltevo.askwind.doctor.dialog.DialogVersionNoUpdate;
import com.daltevo.askwind.doctor.dialog.DialogVersionUpdate;
import com.daltevo.askwind.doctor.home.HomeFragmentNew;
import com.daltevo.askwind.doctor.home.MineFragment;
import com.daltevo.askwind.doctor.home.MineUserFragment;
import com.daltevo.askwind.doctor.zhushou.ZhushouFragment;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonPageResponseA;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.main.home.HomeFragment;
import com.daltevo.askwind.main.home.HomeHuanzheFragment;
import com.daltevo.askwind.main.home.view.TabItemView;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.user.manager.UserStatusManager;
import com.daltevo.askwind.util.FragmentTreeController;
import com.daltevo.askwind.util.HarmonyUtils;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.downloadapk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.daltevo.askwind.BuildConfig;

/**
 * Implements View.OnClickListener so the four tab containers set up in initView all route their
 * clicks into onClick, which switches on the container id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleView;

    private View mTabLayout;
    private FrameLayout mHomeViewStub;
    private FrameLayout mNewsViewStub;
    private FrameLayout mHospitalViewStub;
    private FrameLayout mMineViewStub;

    /**
     * Static, so every instance of this activity posts to the same queue; onDestroy removes only
     * this instance's runnable from it.
     */
    static final Handler mHandler = new Handler();

    /**
     * Stays null until the first openPage call; openPage compares against it to detect a re-tap
     * and uses it to find the fragment to hide.
     */
    private Page mCurPage;

    private TabItemView mTabItemHomeView;
    private TabItemView mTabItemNewsView;
    private TabItemView mTabItemHospitalView;
    private TabItemView mTabItemMineView;
    private IWXAPI api;
    private BroadcastReceiver mWxRefreshReceiver;


    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * plain back press always shows the toast instead of leaving.
     */
    private long mLastBackTime;

    /**
     * One controller is shared by every root tab fragment through setFragmentTreeController, so
     * sub-fragment stacks of all pages are tracked in one place.
     */
    private FragmentTreeController mFragmentTreeController = new FragmentTreeController();

    /**
     * Filled in openPage only when a page's fragment is first created; clearBranch and
     * onBackPressed read it, and a page with no entry yields null and is skipped.
     */
    private Map<Page, FragmentTreeController.FragmentBranch> mPageAndTrees = new HashMap<>();
    private MySqliteHelper mySqliteHelper;
    /**
     * Cached copy of the grouped chat rows; it is reloaded from the database each time the unread
     * total is recomputed.
     */
    List<ChatMessage> listhuanzhe = new ArrayList<>();
    private DialogVersionUpdate dialogVersionUpdate;
    private DialogVersionNoUpdate dialogVersionNoUpdate;
    private DialogRenzheng dialogRenzheng;
    /**
     * true selects colorPrimaryDark and false selects blue_my; the window flag is added on every
     * version, but the color itself is set only from Lollipop on, where setStatusBarColor exists.
     */
    public void setColor(boolean type) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (type) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.blue_my));
            }
        }

    }

    /**
     * 权限检查
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final int REQUEST_CODE_PERMISSIONS = 0;

    /**
     * Below Android M there are no runtime permissions, so every entry counts as granted;
     * otherwise the loop returns false at the first permission not granted to the application
     * context.
     */
    private boolean isAllPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean result = true;
        for (String permission : permissions) {
            int permissionResult = ContextCompat.checkSelfPermission(MyAppliation.getApplication(), permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return result;
    }

    /**
     * Reacts only to REQUEST_CODE_PERMISSIONS and stops scanning at the first denied result; no
     * further action follows the scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
        }

    }


    /**
     * Builds a dialog that the back key and outside taps cannot dismiss; the positive button opens
     * this app's system details page in a new task and finishes this activity, and the negative
     * button just closes the dialog.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_permissions_request_title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(getString(R.string.app_permissions_request_description, getString(R.string.app_name)));
        builder.setPositiveButton(R.string.app_permissions_request_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" scheme plus the package name tells the settings screen which
                // app's details to show.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                // stack and the recents list once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton(R.string.app_permissions_request_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Creates the WeChat API object and registers the app id, then listens for the SDK's
     * ACTION_REFRESH_WXAPP broadcast to register again; the receiver is kept in mWxRefreshReceiver
     * so onDestroy can unregister it.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        registerReceiver(mWxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    private byte[] getSign(Context context) {
        //遍历包签名信息
        PackageManager pm = context.getPackageManager();
        // Lists every installed package with its signatures and then filters by name, rather than
        // asking for one package directly.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : packageInfos) {
            //判断是否是自己的包名
            if (packageInfo.packageName.equals("com.daltevo.askwind")) {
                // Only the first signature of the matching package is returned; if no installed
                // package has that name the method returns null.
                return packageInfo.signatures[0].toByteArray();
            }
        }
        return null;
    }

    /**
     * Every five seconds, while the "liaotianRest" preference is true (the default), pulls chat
     * messages: from "0" when the database holds no rows, otherwise from the helper's lastID.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(ShareUtils.getBoolean(MainActivity.this,"liaotianRest",true)){
                if(mySqliteHelper.queryAllPersonfenzuData().size()==0){
                    getRecentMessage("0");
                }else{
                    getRecentMessage(mySqliteHelper.lastID());
                }
            }

            // Re-posts itself whether or not a pull ran, so polling continues until onDestroy
            // removes the callback.
            mHandler.postDelayed(this, 5000);
        }
    };
    /**
     * Both actions run the same computation: sum the notread counts of all stored rows and show
     * the news badge when the total is above zero. For example, rows with notread "2", null and
     * "1" give 3, so the badge shows.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshFriend")){
                int i=0;
                listhuanzhe = mySqliteHelper.queryAllPersonfenzuData();
                for (int i1 = 0; i1 <listhuanzhe.size() ; i1++) {
                    if (listhuanzhe.get(i1)
                            .getNotread()!=null){
                        // notread must be numeric text; Integer.parseInt throws
                        // NumberFormatException on anything else, which would end this onReceive.
                        i  =i+Integer.parseInt(listhuanzhe.get(i1)
                                .getNotread());
                    }
                }
                if (i>0){
                    mTabItemNewsView.getTv().setVisibility(View.VISIBLE);
                }else{
                    mTabItemNewsView.getTv().setVisibility(View.GONE);
                }

            }
            // Same recount as above, repeated for the second action in the filter.
            if (action.equals("action.refreshFriended")){
                int i=0;
                listhuanzhe = mySqliteHelper.queryAllPersonfenzuData();
                for (int i1 = 0; i1 <listhuanzhe.size() ; i1++) {
                    if (listhuanzhe.get(i1)
                            .getNotread()!=null){
                        i  =i+Integer.parseInt(listhuanzhe.get(i1)
                                .getNotread());
                    }
                }
                if (i>0){
                    mTabItemNewsView.getTv().setVisibility(View.VISIBLE);
                }else{
                    mTabItemNewsView.getTv().setVisibility(View.GONE);
                }
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Adds this activity to the AtyContainer instance right after the layout is set.
        AtyContainer.getInstance().addActivity(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Passes the app key, "360" as the channel string, phone as device type and null as the
        // push secret.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "360", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Tells the analytics SDK to also report uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(true);

        // Debug logging is switched off before JPush.init so init runs with that setting.
        JPushInterface.setDebugMode(false);

        JPushInterface.init(this);

        // WeChat registration happens early so its refresh receiver exists before anything else in
        // onCreate.
        regToWx();
        //获取医生信息，网页通过JSInterface.getUserName取姓名
        UserStatusManager.INSTANCE.loadDoctorStatus();
        //获取公告信息
        HttpUtil.getNewAsync("notice/getNotice", new BaseParameter(), new HttpCallback<CommonResponse<NoticeBean>>() {

            // The TypeReference keeps the generic response type at runtime so fastjson can parse
            // data into NoticeBean.
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<NoticeBean>>() {
                };
            }

            @Override
            public void onFailure() {
                // A loading-failure screen appears only when the network is down; other failures
                // leave the screen unchanged.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<NoticeBean> response) {
                // Any exception while reading the notice fields, such as a null status or button
                // status, is caught and ignored, so no notice is shown.
                try{
                    if (response.getCode() == 200 ) {
                        // With status "1" and button status "2" the dialog is built with "2", and
                        // NEWTongZhiDia.builder adds the download button only for "1", so this
                        // path shows text plus the close and dismiss controls.
                        if(response.getData().getStatus().equals("1")){
                            //status 1有数据，0无数据,
                            if(response.getData().getButtonStatus().equals("2")){
                                //2强制更新,1非强制更新
                                new NEWTongZhiDia(MainActivity.this).builder(response.getData().getNoticeContent(),"2",response.getData().getButtonName(),response.getData().getAndroidUrl(),response.getData().getNoticeTitle()).show();
                            }else if(response.getData().getButtonStatus().equals("1")){
                                // Exact string comparison against VERSION_NAME: any difference at
                                // all, including formatting, counts as another version and shows
                                // the dialog with its download button.
                                if(response.getData().getAndroidVersion().equals(BuildConfig.VERSION_NAME)){
                                    //当前版本
                                }else{
                                    new NEWTongZhiDia(MainActivity.this).builder(response.getData().getNoticeContent(),response.getData().getButtonStatus(),response.getData().getButtonName(),response.getData().getAndroidUrl(),response.getData().getNoticeTitle()).show();
                                }


                            }
                        }

                    }
                }catch (Exception e){

                }


            }
        });

        /**
         * 刷新数据
         */
        IntentFilter intentFilter=new IntentFilter();
        // Both actions share one receiver and one filter; registration here is paired with
        // unregisterReceiver in onDestroy.
        intentFilter.addAction("action.refreshFriend");
        intentFilter.addAction("action.refreshFriended");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        /**
         * 版本更新
         */
        dialogVersionUpdate = new DialogVersionUpdate(this).builder();
        // Both version dialogs are built once here and kept in fields.
        dialogVersionNoUpdate = new DialogVersionNoUpdate(this).builder();

        // Any exception while gathering or sending the device report is swallowed so the rest of
        // onCreate still runs.
        try{
            String model = Build.MODEL; // 手机型号
            String os;
            // On HarmonyOS the reported system version joins three values with "==": the Android
            // release, the Harmony version and the Harmony display version; other devices send
            // just the release.
            if (HarmonyUtils.isHarmonyOs()){
                String sdkVersion =  Build.VERSION.RELEASE;
                String harmonyVersion = HarmonyUtils.getHarmonyVersion();
                String harmonyDisplayVersion = HarmonyUtils.getHarmonyDisplayVersion();
                os = sdkVersion+"=="+harmonyVersion+"=="+harmonyDisplayVersion;
            }else {
                os = Build.VERSION.RELEASE;
            }
            String vendor = Build.BRAND; // 手机厂商
            // The JSON body is assembled by string concatenation from doctorId, mobileModel,
            // systemVersion, mobileManufacturers, appVersion and a fixed systemType of "Android".
            HttpUtil.postNewAsyncToBody("/doctorController/saveDoctorMobile",
                    "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"mobileModel\":\"" + model + "\",\"systemVersion\":\"" + os + "\",\"mobileManufacturers\":\"" + vendor + "\",\"appVersion\":\""
                            + BuildConfig.VERSION_NAME + "\",\"systemType\":\"Android\"}",
                    new HttpCallback<CommonPageResponseA<WuliuBean>>() {
                        @Override
                        public TypeReference<CommonPageResponseA<WuliuBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponseA<WuliuBean>>() {};
                        }

                        // Both outcomes of the device report are ignored; nothing on screen
                        // depends on it.
                        @Override
                        public void onFailure() {}

                        @Override
                        public void onSuccess(CommonPageResponseA<WuliuBean> response) {

                        }
                    });
        }catch (Exception e){}




        /**
         * 实名认证
         */
        dialogRenzheng = new DialogRenzheng(MainActivity.this).builder();


        setHasSubFragments(true);
        // initView must run before openPage, because openPage writes to the title view and the tab
        // item views it creates.
        initView();
        // Both branches open HOME; the selected mode is read again inside openPage to choose the
        // home fragment type.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            openPage(Page.HOME);
        } else {
            openPage(Page.HOME);
        }


         // The helper for the "chat" database at version 1 is created here, before the first poll
         // is posted at the end of onCreate and before getRecentMessage callbacks write to it.
         mySqliteHelper = new MySqliteHelper(getApplication(), "chat", null, 1);

        // The initial pull uses the same cursor rule as the poll, and when rows already exist the
        // unread badge is computed at once instead of waiting for a broadcast.
        listhuanzhe = mySqliteHelper.queryAllPersonfenzuData();
        if(listhuanzhe.size()==0){
            getRecentMessage("0");
        }else{
            getRecentMessage(mySqliteHelper.lastID());
            int i=0;
            for (int i1 = 0; i1 < listhuanzhe.size(); i1++) {
                if (listhuanzhe.get(i1).getNotread() != null) {
                    i = i + Integer.parseInt(listhuanzhe.get(i1).getNotread());
                }
            }
            if (i>0){
                mTabItemNewsView.getTv().setVisibility(View.VISIBLE);
            }else{
                mTabItemNewsView.getTv().setVisibility(View.GONE);
            }
        }

        // The first poll runs five seconds after creation and then keeps rescheduling itself.
        mHandler.postDelayed(runnable,5000);
    }
    /**
     * Sends a request only when the mode is not "user" and the logged-in user's status is "2";
     * otherwise it returns without doing anything. Stored rows trigger an "action.refreshFriend"
     * broadcast so the badge is recounted.
     */
    private void getRecentMessage(final String lasstmessid) {
        if (!TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            if (UserManager.getIntance().getUserInfo().getStatus().equals("2")) {
                // Sends the token "1122", the user id as doctor code, "90" as maxDays and the
                // given id as lastMessageId.
                HttpUtil.postNewLiaotianAsyncGetInfo("/link/getRecentMessage", new RecentMessageParameter("1122", UserManager.getIntance().getUserInfo().getId(),"90",lasstmessid),
                        new HttpCallback<CommonPageResponse<ChatMessage>>() {


                            @Override
                            public TypeReference<CommonPageResponse<ChatMessage>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ChatMessage>>() {
                                };
                            }

                            @Override
                            public void onFailure() {
                                // The failure toast includes the cursor id that was requested.
                                showToast("拉取聊天异常！"+lasstmessid);
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();

                            }

                            @Override
                            public void onSuccess(CommonPageResponse<ChatMessage> response) {
                                // "0" is the cursor used when the local table is empty, so this
                                // logs a pull from the start.
                                if(lasstmessid.equals("0")){
                                    LogUtil.debug("MainActivity", "重头拉取消息！");
                                }
                                if (response.getCode() == 200) {
                                    // An empty or null page writes nothing and sends no broadcast,
                                    // so the badge keeps its current state.
                                    if(response.getData() == null || response.getData().size() == 0){

                                    }else {
                                        for (int i = 0; i < response.getData().size(); i++) {
                                            // Rows are inserted one by one in the order the server
                                            // returned them.
                                            mySqliteHelper.addPersonData(response.getData().get(i));
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("action.refreshFriend");
                                        // Broadcasting instead of updating the badge directly
                                        // reuses the receiver's recount from the database.
                                        sendBroadcast(intent);
                                    }
                                } else {
                                    showToast("拉取消息code!=200！");
                                }
                            }
                        });

            }
        }


    }

    /**
     * Fetches order info by doctor id; on code 200 a new UserInfo holding only the returned status
     * is passed to onLogined, and every other field of that object is left unset.
     */
    private void getData() {
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<MyBean>>() {
                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<MyBean>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<MyBean> response) {

                        if (response.getCode() == 200) {
                            MyBean myBean=response.getData();
                            UserInfo user=new UserInfo();
                            user.setStatus(myBean.getStatus());
                            UserManager.getIntance().onLogined(user);
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Request parameters for the order lookup: the base set plus doctor_id.
     */
    public class SearchParameter extends BaseParameter {

        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            // Base parameters are filled first so the doctor_id entry is added alongside them.
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }

    /**
     * The four FrameLayouts inside the tab layout each host one TabItemView and carry the click
     * listener, so onClick is keyed on the container ids, not on the item views.
     */
    private void initView() {
        mTabLayout =  findViewById(R.id.tab_layout);
        mTitleView = (TextView) findViewById(R.id.tv_title);

        mHomeViewStub = mTabLayout.findViewById(R.id.main_view_stud);
        mNewsViewStub = mTabLayout.findViewById(R.id.news_view_stud);
        mHospitalViewStub = mTabLayout.findViewById(R.id.hospital_view_stud);
        mMineViewStub = mTabLayout.findViewById(R.id.mine_view_stud);
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            // In "user" mode the news tab container is hidden, so it cannot be tapped.
            mNewsViewStub.setVisibility(View.GONE);
        }

        mTabItemHomeView = new TabItemView(this, R.string.main_tab_item_home_zh, R.drawable.main_tab_item_drawable,"");
        mTabItemNewsView = new TabItemView(this, R.string.main_tab_item_news_zh, R.drawable.news_tab_item_drawable,"");
        mTabItemHospitalView = new TabItemView(this, R.string.main_tab_item_hospital_zh, R.drawable.hospital_tab_item_drawable,"");
        mTabItemMineView = new TabItemView(this, R.string.main_tab_item_me_zh, R.drawable.mine_tab_item_drawable,"");

        mHomeViewStub.addView(mTabItemHomeView.get());
        mHospitalViewStub.addView(mTabItemHospitalView.get());
        mNewsViewStub.addView(mTabItemNewsView.get());
        mMineViewStub.addView(mTabItemMineView.get());

        mHomeViewStub.setOnClickListener(this);
        mNewsViewStub.setOnClickListener(this);
        mHospitalViewStub.setOnClickListener(this);
        mMineViewStub.setOnClickListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(null, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Maps a tab container id to a page; the news tab is gated by the user's status: "0" shows the
     * dialog built in onCreate, "1" the under-review dialog, "3" the review-failed dialog, and any
     * other value opens NEWS.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_view_stud:
                openPage(Page.HOME);
                break;
            case R.id.news_view_stud:
                // The analytics event is logged on every news tap, including taps that end in a
                // dialog.
                MobclickAgent.onEvent( this, "chlick_Interrogation");
                if(UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").
                            setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {


                                }
                            })
                            .show();

                }else if(UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    //审核中
                    new DialogRenzhenging(MainActivity.this).builder().show();


                }else if(UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    //审核失败
                    new DialogRenzhengfail(MainActivity.this).builder().show();
                }else{
                    // Reached for status "2" among others, the same status that getRecentMessage
                    // requires before pulling chat.
                    openPage(Page.NEWS);
                }


                break;
            case R.id.hospital_view_stud:
                openPage(Page.TEAM);
                break;
            case R.id.mine_view_stud:
                openPage(Page.ME);
                break;
            default:
                break;
        }
    }

    /**
     * Switches tabs by hiding the current fragment and showing the target, creating it on first
     * use. Re-tapping the current tab, for example HOME while a sub-fragment is open, clears
     * HOME's branch and then returns early, bringing that tab back to its root.
     */
    private void openPage(Page page) {
        if (page == null) {
            return;
        }

        // Runs before the equality check so a re-tap still clears the current page's
        // sub-fragments.
        clearBranch(mCurPage);

        if (mCurPage == page) {
            return;
        }

        switch (page) {
            case HOME:
                mTitleView.setText(R.string.app_name);
                mTabItemHomeView.setSelect(true);
                mTabItemNewsView.setSelect(false);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(false);
                // Both branches call setColor(false), so the "elder" setting does not change the
                // status bar color on this page.
                if (ShareUtils.getValue(this, "elder").equals("1")){
                    setColor(false);
                }else{
                    setColor(false);
                }
                break;
            case NEWS:
                mTitleView.setText(R.string.app_name);
                mTabItemHomeView.setSelect(false);
                mTabItemNewsView.setSelect(true);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(false);
                if (ShareUtils.getValue(this, "elder").equals("1")){
                    setColor(false);
                }else{
                    setColor(false);
                }
                break;
            case TEAM:
                mTitleView.setText(R.string.main_tab_item_hospital_zh);
                mTabItemHomeView.setSelect(false);
                mTabItemNewsView.setSelect(false);
                mTabItemHospitalView.setSelect(true);
                mTabItemMineView.setSelect(false);
                // Only TEAM, and ME in "user" mode, use colorPrimaryDark; the other pages use
                // blue_my.
                setColor(true);
                break;

            case ME:
                mTitleView.setText(R.string.mine_tab_title);
                mTabItemHomeView.setSelect(false);
                mTabItemNewsView.setSelect(false);
                mTabItemHospitalView.setSelect(false);
                mTabItemMineView.setSelect(true);
                if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
                    setColor(true);
                }else {
                    setColor(false);
                }
                break;
            default:
                break;
        }

        // The target page's own sub-fragments are cleared too, so every page opens at its root
        // fragment.
        clearBranch(page);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The old fragment is hidden, not removed, so its views and state survive until the tab is
        // shown again.
        if (mCurPage != null) {
            Fragment curFragment = fm.findFragmentByTag(mCurPage.fragmentTag);
            if (curFragment != null) {
                ft.hide(curFragment);
            }
        }

        // Fragments are found by the Page tag, so a fragment already held by the FragmentManager
        // is reused even when this page has no map entry.
        BaseHomeTabFragment fragment = (BaseHomeTabFragment) fm.findFragmentByTag(page.fragmentTag);
        // First visit: choose the fragment by page and mode, add it under the page tag, wrap it in
        // a root branch whose sub-fragments go into sub_fragment_container, and register that
        // branch with the shared controller.
        if (fragment == null) {
            switch (page) {
                case HOME:

                    if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
                        fragment = new HomeHuanzheFragment();
                    }else {
                        fragment = new HomeFragment();
                    }
                    break;
                // Only on the first creation of the news fragment is the JPush registration id
                // sent with mobile type "1"; later visits to the tab skip this request.
                case NEWS:
                    //接口注册消息更改状态
                    fragment = new HomeFragmentNew();

                    HttpUtil.postNewAsync("/user/updateMobileType", new UpdateMobileTypeParameter("1", JPushInterface.getRegistrationID(this),UserManager.getIntance().getUserInfo().getId()),
                            new HttpCallback<CommonResponse<UserInfo>>() {
                                @Override
                                public TypeReference createTypeReference() {
                                    return new TypeReference<CommonResponse<UserInfo>>() {
                                    };
                                }

                                @Override
                                public void onFailure() {
                                    if (!NetworkUtil.isNetAvailable()) {
                                        MyLoadingFail();
                                    }
                                }

                                @Override
                                public void onSuccess(CommonResponse<UserInfo> response) {


                                }
                            });

                    break;
                case TEAM:
                    // Both branches create ZhushouFragment, so the mode does not affect the TEAM
                    // page.
                    if (UserModelManager.INSTANCE.getSelectedModel().equals("doctor")){
                        fragment = new ZhushouFragment();
                    } else{
                        fragment = new ZhushouFragment();
                    }

                    break;
                case ME:
                    // TEAM and ME compare the mode with "doctor" while HOME compares with "user";
                    // a mode that is neither gets HomeFragment on HOME but MineUserFragment on ME.
                    if (UserModelManager.INSTANCE.getSelectedModel().equals("doctor")){
                        fragment = new MineFragment();
                    }else{
                        fragment = new MineUserFragment();
                    }

                    break;
                default:
                    break;
            }
            ft.add(R.id.fragment_container, fragment, page.fragmentTag);

            FragmentTreeController.FragmentBranch branch = new FragmentTreeController.FragmentBranch();
            branch.setFragment(fragment);
            // A root branch refers to itself as its root branch and has no previous branch.
            branch.setRootBranch(branch);
            branch.setRootContainerId(R.id.sub_fragment_container);
            branch.setPreBranch(null);
            mFragmentTreeController.addTree(fm, branch);

            fragment.setFragmentTreeController(mFragmentTreeController);
            // Storing the branch here is what lets onBackPressed and clearBranch find this page's
            // sub-fragments later.
            mPageAndTrees.put(page, branch);
        }else{
            // Reused fragments are refreshed by type instead of being rebuilt, which reloads their
            // data each time the tab is shown.
            if(fragment instanceof HomeFragmentNew){
                ((HomeFragmentNew)fragment).showzixunfei();
                ((HomeFragmentNew)fragment).getGG();
                ((HomeFragmentNew)fragment).getDaiban();
            }
            if(fragment instanceof MineFragment){
                ((MineFragment)fragment).showzixunfei();

            }
            if(fragment instanceof HomeHuanzheFragment){
                ((HomeHuanzheFragment)fragment).getreload();
                ((HomeHuanzheFragment)fragment).getData();
            }
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // instance state, at the cost of that transaction not being in the saved state.
        ft.commitAllowingStateLoss();

        // Updated only after the transaction, since the hide step above needs the previous page.
        mCurPage = page;

    }

    /**
     * Parameters for reporting the push registration: mobile type, registration id and user id.
     */
    class UpdateMobileTypeParameter extends BaseParameter {
        private String mobile_type,mobile_rid,user_id;

        public UpdateMobileTypeParameter(String mobile_type, String mobile_rid,String user_id) {
            this.mobile_type = mobile_type;
            this.mobile_rid = mobile_rid;
            this.user_id = user_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("mobile_type", mobile_type);
            put("mobile_rid", mobile_rid);
            put("user_id", user_id);
        }
    }
    /**
     * Parameters for the recent-message pull; doctorCode is sent under the key "doctor_id".
     */
    class RecentMessageParameter extends BaseParameter {
        private String token,doctorCode,maxDays,lastMessageId;

        public RecentMessageParameter(String token, String doctorCode,String maxDays,String lastMessageId) {
            this.token = token;
            this.doctorCode = doctorCode;
            this.maxDays = maxDays;
            this.lastMessageId = lastMessageId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("token", token);
            put("doctor_id", doctorCode);
            put("maxDays", maxDays);
            put("lastMessageId", lastMessageId);
        }
    }


    /**
     * If the current page has sub-fragments, calls exitApp and pops one branch; otherwise two
     * presses within two seconds leave. For example, a press at 10000 ms shows the toast, a press
     * at 11500 ms (1500 apart) exits, and a press at 12500 ms (2500 apart) would show the toast
     * again and reset the time.
     */
    @Override
    public void onBackPressed() {
        FragmentTreeController.FragmentBranch branchInfo = mPageAndTrees.get(mCurPage);
        if (branchInfo != null && mFragmentTreeController.hasSubBranch(branchInfo)) {
            exitApp();
            mFragmentTreeController.popBranch(branchInfo, null);
        } else {
            if (System.currentTimeMillis() - mLastBackTime >= 2 * 1000) {
                mLastBackTime = System.currentTimeMillis();
                showToast(getString(R.string.press_again_to_exit, getString(R.string.app_name)));
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Clears the sub-fragments of a page's branch; for a null page or one never opened,
     * HashMap.get returns null and nothing happens.
     */
    private void clearBranch(Page page) {
        FragmentTreeController.FragmentBranch branchInfo = mPageAndTrees.get(page);
        if (branchInfo != null && mFragmentTreeController.hasSubBranch(branchInfo)) {
            mFragmentTreeController.clearBranch(branchInfo);
        }
    }

    /**
     * Each tag names the fragment in the FragmentManager, so tags must stay unique across pages.
     */
    public enum Page {
        HOME("home"),
        NEWS("news"),
        TEAM("team"),
        ME("me");

        String fragmentTag;

        Page(String tag) {
            this.fragmentTag = tag;
        }

    }

    /**
     * Notice dialog from dia_tongzhi: text with literal backslash-n sequences turned into line
     * breaks, a dismiss button, and, only for button status "1", a button that opens the given URL
     * with ACTION_VIEW. builder must run before show, because the Dialog is created inside
     * builder.
     */
    class TongZhiDia {
        private TextView tvtext;
        private TextView btn_next;
        private TextView btn_go;
        private Context context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        LayoutInflater mInflater;
        private String tagbiaoqian = "";

        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TongZhiDia builder(String result, final String buttonStatus, final String buttonName, final String button) {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_tongzhi, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            tvtext = (TextView) view.findViewById(R.id.tvtext);
            // The Java literal "\\n" is a backslash followed by n, so server text holding those
            // two characters becomes a real newline.
            if (result.contains("\\n")) {
                tvtext.setText(result.replace("\\n", "\n"));
            } else {
                tvtext.setText(result);
            }
            btn_next = (TextView) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent( MainActivity.this, "Number_Of_Hits");
                    dialog.dismiss();
                }
            });
            if (buttonStatus.equals("1")) {
                btn_go = (TextView) view.findViewById(R.id.btn_go);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText(buttonName);

                btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent( MainActivity.this, "Number_Of_Hits_1");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(button));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // The click listeners above read the dialog field when clicked, so creating the Dialog
            // after wiring them is fine.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Throws if builder was not called first, since dialog is still null.
         */
        public void show() {
            dialog.show();

        }
    }
    /**
     * Same notice dialog with a title and a close icon; for button status "1" its extra button
     * downloads and installs an APK instead of opening a browser.
     */
    class NEWTongZhiDia {
        private TextView btn_next;
        private TextView btn_go;
        private TextView txt_title,tvtext;
        private Context context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        ProgressDialog dialogpro;
        LayoutInflater mInflater;
        private String tagbiaoqian = "";
        private ImageView close;



        public NEWTongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }



        public NEWTongZhiDia builder(String result, final String buttonStatus, final String buttonName,final String button,final String title) {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_tongzhi, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_title.setText(title);
            tvtext = (TextView) view.findViewById(R.id.tvtext);
            if (result.contains("\\n")) {
                tvtext.setText(result.replace("\\n", "\n"));
            } else {
                tvtext.setText(result);
            }
            btn_next = (TextView) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent( MainActivity.this, "Number_Of_Hits");
                    dialog.dismiss();
                }
            });
            close = (ImageView) view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            if(buttonStatus.equals("1")){
                btn_go = (TextView) view.findViewById(R.id.btn_go);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText(buttonName);
                btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The notice is dismissed before the download starts, so only the progress
                        // dialog stays on screen.
                        downlaod("41",button);
                    }
                });

            }
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }


        public void show() {
            dialog.show();

        }

        /**
         * Hands the URL to downloadapk; its callbacks create a progress dialog on start, set
         * progress on each update (on a 0 to 100 scale given setMax), and on finish dismiss that
         * dialog and install the file at the returned path.
         */
        public void downlaod(final String postion, String url) {
            new downloadapk(new downloadapk.CallBack() {
                @Override
                public void start() {
                    dialogpro = new ProgressDialog(context);
                    dialogpro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialogpro.setIndeterminate(false);
                    // The progress dialog cannot be cancelled, so it stays until finish dismisses
                    // it.
                    dialogpro.setCancelable(false);
                    dialogpro.setMessage("更新中：");
                    dialogpro.setTitle("正在下载....");
                    dialogpro.setMax(100);
                    dialogpro.show();
                }

                @Override
                public void updataProgress(int num) {
                    dialogpro.setProgress(num);

                }

                @Override
                public void finish(String path) {
                    dialogpro.dismiss();
                    installApk(path);
                }
            }).execute(url);

        }

        /**
         * Returns silently for a null path or a missing file; otherwise builds an install intent
         * for the APK.
         */
        public void installApk(String path) {
            if (path == null) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT > 23) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.daltevo.askwind.fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                //对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // Starting only when some activity resolves the intent avoids
            // ActivityNotFoundException on devices with no installer for this type.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() > 0) {
                startActivity(intent);

            }
        }



    }

    /**
     * Stops the polling runnable on the static handler and unregisters both receivers registered
     * during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(runnable);
        unregisterReceiver(mRefreshBroadcastReceiver);
        unregisterReceiver(mWxRefreshReceiver);
    }
}
