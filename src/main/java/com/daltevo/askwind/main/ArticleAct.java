/*
 * Shows one article and lets the user bookmark or share it. The title, id and url come from the
 * launching intent. On create, two requests start in parallel: one fetches the article body, and
 * the other asks whether the current user has already saved it. The body is built with Jsoup, with
 * an optional video tag placed first and images scaled to full width, then loaded into a WebView
 * whose link clicks open in BrowserActivity. The save state lives in isSc and collectionId; only
 * getInfo writes them, and the collect button reads them to decide between the create and delete
 * requests.
 */
package com.daltevo.askwind.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.share.ShareUtil;
import com.daltevo.askwind.user.manager.UserManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set to null in onDestroy, so the content callback can tell that the screen is gone before it
     * loads anything.
     */
    private WebView webView;
    private String title;
    private String id;
    private TextView tvtitle;
    private TextView read;
    private TextView time;
    private String url;
    private TextView scText;
    private ImageView scIcon;
    /**
     * Mirrors the last isCollected response; onClick uses it to pick between the delete request
     * and the create request.
     */
    private boolean isSc = false;
    /**
     * Stays empty until getInfo receives a value other than "-1"; it is the id that the delete
     * request sends.
     */
    String collectionId = "";

    @Override
    protected void onDestroy() {
        // Loads an empty page and clears history before destroy() releases the WebView. The null
        // assignment makes a late content response stop at the null check instead of touching the
        // destroyed view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.linsc:
                // Neither branch flips isSc or the label directly; both refresh through getInfo in
                // onFinish, so the button always shows the server's answer, whether the request
                // succeeded or failed.
                if (isSc) {
                    HttpUtil.postNewAsync("/api/material/collection/delete", new CollectionDeleteParameter(collectionId), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                            // Re-queries the save state, which rewrites isSc, collectionId, the
                            // label and the icon.
                            getInfo();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> data) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    HttpUtil.postNewAsync("/api/material/collection/create", new MaterialCollectionParameter(id), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                            getInfo();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> data) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;

            case R.id.linshare:
                // Shares the url and title received from the intent, together with a fixed
                // description string.
                ShareUtil.ShareData shareData = new ShareUtil.ShareData();
                shareData.setContext(this);
                shareData.setUrl(url);
                shareData.setTitle(title);
                shareData.setDescription("风湿医患专属的“专业的资讯交流平台”\"");
                ShareUtil.showShare(shareData);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with title, id and url; getExtras() is
        // dereferenced without a check.
        title = getIntent().getExtras().getString("title");
        id= getIntent().getExtras().getString("id");
        url= getIntent().getExtras().getString("url");
        setContentView(R.layout.act_article);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        read = (TextView) findViewById(R.id.read);
        time = (TextView) findViewById(R.id.time);
        findViewById(R.id.linsc).setOnClickListener(this);
        findViewById(R.id.linshare).setOnClickListener(this);
        scText = (TextView) findViewById(R.id.tvsc);
        scIcon = (ImageView) findViewById(R.id.ivsc);


        // Fetches the article by materialId. On success it fills the header and builds the HTML
        // for the WebView; on failure it does nothing, so the page stays blank.
        HttpUtil.postNewAsync("/api/meterial/view/content", new BaseParameter("materialId", id), new HttpCallback<CommonResponse<LabelBean>>() {
            @Override
            public void onSuccess(CommonResponse<LabelBean> data) {
                tvtitle.setText(data.getData().getTitle());
                // The click count is followed by a fixed suffix, so 12 is displayed as "12次阅读".
                read.setText(data.getData().getClickNum()+"次阅读");
                time.setText(data.getData().getCreateDate());
                Document doc;
                try {
                    // The video markup uses the cover as its poster and the video URL as its
                    // source, and it is placed ahead of the body. Any exception inside this block,
                    // including one from a missing video, leads to the content-only parse below.
                    String content="<video poster="+data.getData().getCover()+"  style=\"max-width: 100%; height: auto; \" controls=\"controls\" webkit-playsinline=\"true\" playsinline=\"\" src= "+data.getData().getVideo().getUrl()+">\n" +
                            "                您的浏览器不支持 video 标签。\n" +
                            "        </video>";
                    doc = Jsoup.parse(content+data.getData().getContent());
                }catch (Exception e){
                    // no video attached: show the text content only
                    doc = Jsoup.parse(data.getData().getContent());
                }
                // Sets sizing attributes on every img element so that wide images shrink to the
                // WebView width and keep their aspect ratio.
                Elements imgs = doc.getElementsByTag("img");
                for (Element img : imgs) {
                    img.attr("width", "100%");
                    img.attr("max-width", "100%");
                    img.attr("height", "auto");
                }
                // The response can arrive after onDestroy; in that case the header texts are set,
                // but nothing is loaded.
                if (webView == null) {
                    return;
                }
                // Loads the serialized document as data. The client is attached afterwards, so it
                // governs navigations that start later, such as link taps.
                webView.loadData(doc.toString(), "text/html", "UTF-8");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        BrowserActivity.browse(ArticleAct.this, url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });

            }

            @Override
            public void onFailure() {

            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonResponse<LabelBean>>() {
                };
            }
        });
        // Runs alongside the content request; the two responses can arrive in either order because
        // they touch different views.
        getInfo();
    }

    /**
     * Asks the server whether this material is saved for the current user. A response of "-1"
     * means it is not. Any other value is taken as the collection id and kept for a later delete.
     * On failure, the previous state and views are left as they were.
     */
    private void getInfo() {

        HttpUtil.postNewAsync("/api/material/collection/isCollected", new MaterialCollectionParameter(id), new HttpCallback<CommonResponse<String>>() {

            @Override
            public void onSuccess(CommonResponse<String> data) {
                // getData() is dereferenced here, so the response must carry a non-null value.
                if (data.getData().equals("-1")) {
                    scText.setText("收藏");
                    scIcon.setImageResource(R.drawable.icon_common_like_a);
                    isSc = false;
                } else {
                    collectionId = data.getData();
                    scText.setText("已收藏");
                    scIcon.setImageResource(R.drawable.icon_common_like_checked);
                    isSc = true;
                }

            }

            @Override
            public void onFailure() {
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

        });
    }

    /**
     * Shared by the isCollected and create requests. It adds the current user's id and the
     * material id after the base entries; user info must be available when fillParameter runs.
     */
    class MaterialCollectionParameter extends BaseParameter {
        private String materialId;

        public MaterialCollectionParameter(String materialId) {
            this.materialId = materialId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("userId", UserManager.getIntance().getUserInfo().getId());
            put("materialId", materialId);
        }

    }

    /**
     * The value passed in is the collection id from isCollected, sent as materialCollectionId.
     */
    class CollectionDeleteParameter extends BaseParameter {
        /**
         * Holds the value taken from getInfo, not the material id.
         */
        private String collectionId;

        public CollectionDeleteParameter(String collectionId) {
            this.collectionId = collectionId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            // Carries the same userId entry as the create request, but sends the id under a
            // different key.
            put("userId", UserManager.getIntance().getUserInfo().getId());
            put("materialCollectionId", collectionId);
        }

    }
}
