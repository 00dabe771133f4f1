/*
 * Bridges page script in a WebView to the app. The @JavascriptInterface methods read user state,
 * start login or sharing, download images and open image pickers. Calls from script run on a
 * WebView background thread, so view updates and dialogs are posted through mHandler to the thread
 * that built this object. Picked images come back to the hosting activity's result handling under
 * the two request codes. The dialog and download paths use mActivity, which only the Activity
 * constructor sets.
 */
package com.daltevo.askwind.browser.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.share.ShareUtil;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.user.manager.UserStatusManager;
import com.daltevo.askwind.util.DonwloadSaveImg;
import com.daltevo.askwind.util.LogUtil;

public class JSInterface {
    private static final String TAG = "JSInterface";
    /**
     * The hosting activity tells a single-image pick (2000) apart from a multi-image pick (20000)
     * by these codes.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 2000;
    private static final int REQUEST_CODE_CHOOSE_IMAGE_LIST = 20000;

    private Context context;
    private Activity mActivity;
    /**
     * Bound to the looper of the constructing thread, so the object must be built on the UI thread
     * for posted view work to be allowed.
     */
    private Handler mHandler = new Handler();
    private TextView mTvLeftTitle;
    private TextView mTitle;
    /**
     * Holds the last status and title from initLeftTitle, which the host reads back through the
     * getters.
     */
    private int mLeftTitleCode = 0;
    private String mLeftTitleString = "";

    public JSInterface(Activity activity) {
        mActivity = activity;
        this.context = activity;
    }

    public JSInterface(Context context) {
        this.context = context;
    }

    public void setTvLeftTitle(TextView ltitle) {
        mTvLeftTitle = ltitle;
    }

    public void setTitle(TextView title) {
        mTitle = title;
    }

    @JavascriptInterface
    public void showShare(String url, String icon, String title, String desc) {
        LogUtil.debug(TAG, "showShare：" + url);
        ShareUtil.ShareData shareData = new ShareUtil.ShareData();
        shareData.setContext(context);
        shareData.setUrl(url);
        shareData.setImageUrl(icon);
        shareData.setTitle(title);
        // A null or empty description falls back to the default share text resource.
        if (TextUtils.isEmpty(desc)) {
            shareData.setDescription(context.getString(R.string.share_default_description));
        } else {
            shareData.setDescription(desc);
        }
        ShareUtil.showShare(shareData);
    }

    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These flags start login in a new task and clear the existing one, so login becomes the
        // only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public String getUserId() {
        String userId = UserManager.getIntance().getUserInfo().getId();
        // A null or empty id is returned as "", so the page always receives a string.
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return userId;
    }

    public int getLeftTitleCode() {
        return mLeftTitleCode;
    }

    public String getLeftTitleString() {
        return mLeftTitleString;
    }

    /**
     * 初始化提供给H5的左侧标题(取决于H5传过来的status状态)
     *
     * @param status : 2, 返回目录
     */
    @JavascriptInterface
    public void initLeftTitle(int status, String title) {
        // The values are stored before posting. The title runnable reads mLeftTitleString when it
        // runs, so a second call made before it runs shows the newer title.
        mLeftTitleCode = status;
        mLeftTitleString = title;

        // Status 2 shows the back-to-contents label, and any other status clears it. Nothing
        // happens while no left view is set.
        if (status == 2 && mTvLeftTitle != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTvLeftTitle.setText("返回目录");
                }
            });
        } else if (mTvLeftTitle != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTvLeftTitle.setText("");
                }
            });
        }
        // A null or empty title leaves the current page title unchanged.
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTitle.setText(mLeftTitleString);
                }
            });
        }
    }

    /**
     * 为H5提供角色类型
     *
     * @return 0：用户模式；1：其他模式
     */
    @JavascriptInterface
    public int roleType() {
        // "user" gives 0, and any other value, including null, gives 1.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            return 0;
        } else {
            return 1;
        }
    }

    @JavascriptInterface
    public void goBack() {
        ((Activity)context).finish();
    }

    /**
     * 下载保存图片
     *
     * @param url 图片 url
     */
    @JavascriptInterface
    public void exportMedicalRecords(String url) {
        if (!TextUtils.isEmpty(url)) {
            DonwloadSaveImg.donwloadImg(mActivity, url);
        }
    }

    /**
     * 下载保存图片
     *
     * @param url 图片 url
     */
    @JavascriptInterface
    public void exportMedicalRecords(String url, String name) {
        // Performs the same download as the one-argument overload.
        if (!TextUtils.isEmpty(url)) {
            DonwloadSaveImg.donwloadImg(mActivity, url);
        }
    }

    //为H5提供用户姓名
    @JavascriptInterface
    public String getUserName() {
        String name = UserStatusManager.INSTANCE.getUserStatusInfo().name;
        String phone = UserStatusManager.INSTANCE.getUserStatusInfo().loginName;
        if (TextUtils.isEmpty(name)) {
            // Masks an 11-digit run in the login name: the first 3 and last 4 digits are kept, so
            // "12345678901" becomes "123****8901".
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return name;
        }
    }

    //为H5提供用户头像URL
    @JavascriptInterface
    public String getAvatar() {
        String avatar = UserManager.getIntance().getUserInfo().getImage();
        // Null or empty becomes "", matching getUserId.
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        return avatar;
    }

    //Android H5 图片上传控件监听
    @JavascriptInterface
    public void uploadPictures(int maxLength, boolean hasExif) {
        // The dialog must be built on the handler's thread, not on the bridge thread this call
        // arrives on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showListDialog();
            }
        });
    }

    @JavascriptInterface
    public void uploadPicturesLists() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showListDialogLists();
            }
        });
    }

    /**
     * Index 0 opens the album picker, and any other index calls takePhoto, so mActivity must be a
     * BrowserActivity.
     */
    private void showListDialog() {
        final String[] items = {"相册", "拍照"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mActivity);
        listDialog.setTitle("选择图片");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                if (which == 0) {
                    chooseImage();
                } else {

                    ((BrowserActivity) mActivity).takePhoto();
                }
            }
        });
        listDialog.show();
    }

    /**
     * Same dialog as showListDialog, but the album choice allows selecting several images.
     */
    private void showListDialogLists() {
        final String[] items = {"相册", "拍照"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mActivity);
        listDialog.setTitle("选择图片");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                if (which == 0) {
                    chooseImage_list();
                } else {

                    ((BrowserActivity) mActivity).takePhoto();
                }
            }
        });
        listDialog.show();
    }

    private void chooseImage() {
        Log.i("jsLog", "1");
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");
        // Wraps a single-image content request in a chooser with no title.
        Intent pickActivityIntent = Intent.createChooser(getAlbum, null);
        mActivity.startActivityForResult(pickActivityIntent, REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * 多选图片
     *
     */
    private void chooseImage_list() {
        Log.i("jsLog", "1111111111111");
        Intent getAlbum = new Intent( Intent.ACTION_OPEN_DOCUMENT );
        getAlbum.addCategory( Intent.CATEGORY_OPENABLE);
        getAlbum.setType( "image/*" ) ;
        // Openable documents with multiple selection enabled let the user return several image
        // URIs at once.
        getAlbum.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//是否支持多选文件
        mActivity.startActivityForResult(getAlbum, REQUEST_CODE_CHOOSE_IMAGE_LIST);
    }
}
