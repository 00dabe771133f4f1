/*
 * Activity that hosts one WebView page. The static browse methods pack the options into Intent
 * extras, and onCreate applies them to the title bar, back handling and share button. JSInterface
 * is exposed to the page as "android" and receives the title views so the page can change them.
 * Picked or captured images come back through onActivityResult, where they are encoded and passed
 * to the page's script.
 */
package com.daltevo.askwind.browser;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.js.JSInterface;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.share.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app web page. Extras: url; hideTitle (the page draws its own header); research (back steps
 * through the page history first); share (share button), with title and imgUrl for the share card.
 * Pictures picked for the page (JSInterface requests 2000 and 20000, the camera here) go back to it
 * as JPEG data URLs through the page's uploadPicturesCallback(list).
 */
public class BrowserActivity extends BaseActivity {
    /**
     * JSInterface starts its pickers with this activity, so their results arrive in
     * onActivityResult and are matched against these codes.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 2000;
    private static final int REQUEST_CODE_CHOOSE_IMAGE_LIST = 20000;
    /**
     * Used both as the permission request code and as the camera activity request code.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2001;

    private WebView mWebView;
    private TextView mTvTitle;
    private String mUrl;
    private String mTitle;
    private String mImgUrl;
    private boolean mResearch;

    public static void browse(Context context, String url) {
        browse(context, url, false);
    }

    public static void browse(Context context, String url, boolean hideTitle) {
        open(context, new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("hideTitle", hideTitle));
    }

    public static void browseFromResearch(Context context, String url) {
        open(context, new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("research", true));
    }

    public static void browseShowShare(Context context, String url) {
        open(context, new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("share", true));
    }

    public static void browseShowShareZhibo(Context context, String url, String title, String imgUrl) {
        open(context, new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("share", true)
                .putExtra("title", title).putExtra("imgUrl", imgUrl));
    }

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws on
     * Android, so the flag is added in that case.
     */
    static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browser);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        // When the title extra is null, the page's own title fills the header (see
        // onReceivedTitle).
        mTitle = intent.getStringExtra("title");
        mImgUrl = intent.getStringExtra("imgUrl");
        mResearch = intent.getBooleanExtra("research", false);
        if (intent.getBooleanExtra("hideTitle", false)) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        TextView tvLeftTitle = findViewById(R.id.tv_left_title);
        View share = findViewById(R.id.tv_share);
        // The share button is hidden unless the share extra is true.
        share.setVisibility(intent.getBooleanExtra("share", false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the research rule also applies to the header
                // back icon.
                onBackPressed();
            }
        });
        // "返回目录" (set by the page through initLeftTitle) steps back inside the page.
        tvLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        mWebView = findViewById(R.id.webview);
        // JavaScript and DOM storage are both needed for the page to call the bridge and keep its
        // local state.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        JSInterface jsInterface = new JSInterface(this);
        jsInterface.setTvLeftTitle(tvLeftTitle);
        jsInterface.setTitle(mTvTitle);
        // The page reaches the bridge as window.android. The bridge was given both title views
        // just before this.
        mWebView.addJavascriptInterface(jsInterface, "android");
        // Without a WebViewClient, followed links would open outside the app; with it they load
        // inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An explicit title extra takes priority, so page titles are ignored once one was
                // passed.
                if (mTitle == null) {
                    mTvTitle.setText(title);
                }
            }
        });
        // Cookies are copied before loadUrl so that the very first request already carries the
        // app's session.
        HttpUtil.sCookieManager.setCookieForBrowser(mUrl);
        mWebView.loadUrl(mUrl);
    }

    private void share() {
        ShareUtil.ShareData shareData = new ShareUtil.ShareData();
        shareData.setContext(this);
        shareData.setUrl(mUrl);
        shareData.setImageUrl(mImgUrl);
        // Reads the header at tap time, so a title set later by the page or onReceivedTitle is the
        // one shared.
        shareData.setTitle(mTvTitle.getText().toString());
        shareData.setDescription(getString(R.string.share_default_description));
        ShareUtil.showShare(shareData);
    }

    /**
     * The camera choice of JSInterface's picture dialog; the photo's thumbnail goes to the page.
     */
    public void takePhoto() {
        // Like AddCasesActivity: without the camera permission the tap only asks for it.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_TAKE_PHOTO);
            return;
        }
        // Without an output URI, the camera returns only a small thumbnail Bitmap in the "data"
        // extra, which is what gets encoded.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results send nothing, so the page's callback does not run.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                images.add(toDataUrl((Bitmap) data.getExtras().get("data")));
            } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE || requestCode == REQUEST_CODE_CHOOSE_IMAGE_LIST) {
                // A multi-selection arrives as ClipData. Each item is read on its own, and a
                // failing item is skipped without losing the others.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        try {
                            images.add(readImage(clip.getItemAt(i).getUri()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.getData() != null) {
                    // A single selection arrives as the plain data URI.
                    images.add(readImage(data.getData()));
                }
            }
        } catch (Exception e) {
            // Images collected before a failure are still sent below.
            e.printStackTrace();
        }
        if (!images.isEmpty()) {
            // The list is embedded as a JSON array literal, for example
            // uploadPicturesCallback(["data:image/jpeg;base64,..."]).
            mWebView.evaluateJavascript("uploadPicturesCallback(" + JSON.toJSONString(images) + ")", null);
        }
    }

    private String readImage(Uri uri) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // BitmapFactory returns null for data it cannot decode. That makes toDataUrl throw,
            // and the caller's catch skips the item.
            return toDataUrl(BitmapFactory.decodeStream(in));
        }
    }

    private static String toDataUrl(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80. The result is then Base64 encoded without line breaks so it fits in
        // one JavaScript string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void onBackPressed() {
        // In research mode, back steps through the page history first and closes the activity only
        // when no history is left.
        if (mResearch && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it releases its resources with
        // the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
