/*
 * Lets the signed-in user set a patient profile name and avatar, then saves it. onCreate starts
 * three requests. Two fetch upload tokens into strToken and qiniutoken. The third loads the
 * existing profile into the name field, the avatar view, link_key and url. Picking an image
 * compresses it and uploads it twice, once with each token: the first result goes through the
 * handler and sets link_key and the preview, and the second sets url. The save button sends the
 * name, link_key and url, and it sends nothing unless all three are non-empty.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.Util;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class UserHuanZheInfoAct extends BaseActivity implements View.OnClickListener {

    private EaseImageView imageView;
    private static int REQUEST_CODE_PICK_PHOTO = 1000;
    private CustomEditText tvname;
    /**
     * Token for the second upload, the one that builds url. Only the postNewQiniuAsync callback in
     * onCreate fills it, so it stays empty until that callback succeeds with code 200.
     */
    private String qiniutoken = "";
    /**
     * Local path of the compressed picked image. It is overwritten on every successful pick
     * result.
     */
    String realPath = "";
    /**
     * Token for the first upload, whose response key becomes link_key. Only getQiniu fills it.
     */
    String strToken = "";
    /**
     * Sent as link_key on save. It comes from the loaded profile's link code or from the first
     * upload's response key, whichever is written last.
     */
    private String link_key = "";

    /**
     * Avatar address sent on save. It comes from the loaded profile's img1 or is built from the
     * second upload's key.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can run before setContentView because its callbacks only write strToken and show toasts;
        // they touch no views.
        getQiniu();
        // A non-200 code leaves qiniutoken empty, and a failure shows a toast only when the
        // network is down.
        HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorResponse<QiniuToken> response) {
                if (response.getCode() == 200) {
                    qiniutoken = response.getData().getToken();
                }
            }


            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonDoctorResponse<QiniuToken>>() {
                };
            }
        });
        setContentView(R.layout.act_userhuanzheinfo);
        findViewById(R.id.ivLeft).setOnClickListener(this);
        findViewById(R.id.linxieyi).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        imageView = (EaseImageView) this.findViewById(R.id.ivHeader);
        imageView.setShapeType(1);
        tvname = (CustomEditText) findViewById(R.id.etName);

        // Must come after the views are bound, because onSuccess writes into imageView and tvname.
        // The current user id is sent as doctor_id.
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                if (response.getCode() == 200) {
                    UserInfo user = response.getData();
                    // Glide is called only for a non-null img1, and it falls back to the default
                    // drawable if loading fails.
                    if (response.getData().getImg1() != null) {
                        Glide.with(MyAppliation.getApplication())
                                .load(user.getImg1())
                                .error(R.drawable.icon_user_info_edit_male)
                                .into(imageView);
                    }
                    link_key = user.getLink_code();
                    // A null img1 still reaches this line. TextUtils.isEmpty treats null as empty,
                    // so saving stays blocked until a new upload sets url.
                    url = user.getImg1();
                    tvname.setText(user.getName());
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });

    }

    /**
     * Receives the first upload's result as what == 1. text1 holds the upload response's key,
     * which becomes link_key, and text2 holds the local compressed path, which is shown as the
     * avatar preview. Any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                link_key = msg.getData().getString("text1");
                try {
                    imageView.setImageURI(Uri.fromFile(new File(msg.getData().getString("text2"))));
                } catch (Exception e){

                }
            }

        }
    };
    private void getQiniu() {
        // The response data is a JSON string whose "token" field becomes strToken. A parse error
        // and a request failure both show the network error toast, while a non-200 code changes
        // nothing.
        HttpUtil.postNewLiaotianAsync("/link/getToken", new TokenParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());

                        strToken = jsonObject.get("token").toString();

                    } catch (Exception e) {
                        showToast(R.string.network_error);
                    }

                }
            }

            @Override
            public void onFailure() {
                showToast(R.string.network_error);
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.linxieyi:
                // Opens the image picker. The chosen image comes back in onActivityResult under
                // REQUEST_CODE_PICK_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                break;
            case R.id.btn_right:
                // Checks run in order: the avatar fields first, then the trimmed name. Each failed
                // check shows a toast and returns without sending a request.
                if (TextUtils.isEmpty(link_key) || TextUtils.isEmpty(url)) {
                    showToast("请上传头像");
                    return;
                }
                if (TextUtils.isEmpty(tvname.getText().toString().trim())) {
                    showToast("请填写真实姓名");
                    return;
                }
               // The name is trimmed again here, so " A " is sent as "A". A 200 code closes the
               // screen, any other code shows the server message, and a failure calls
               // MyLoadingFail only when the network is down.
               HttpUtil.postNewAsync("user/savePatient", new SavePatientParameter(UserManager.getIntance().getUserInfo().getId(), tvname.getText().toString().trim(),link_key, url), new HttpCallback<CommonResponse<UserInfo>>() {

                    @Override
                    public void onSuccess(CommonResponse<UserInfo> response) {
                        if (response.getCode() == 200) {
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<UserInfo>>() {
                        };
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled, carry no data, or belong to another request code are
        // ignored.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            //取得圖片的路徑位置
            realPath = Util.getPathByUri(this, data.getData());
            realPath = ImageUtils.compressImage(realPath);
            // Neither upload runs unless the compressed path is non-empty.
            if (!TextUtils.isEmpty(realPath)) {
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)           // 链接超时
                            .useHttps(true)               // 使用https上传域名
                            .responseTimeout(60)          // 服务器响应超时
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);

                    // First upload, using strToken. It passes a null key, so the key that becomes
                    // link_key is read from the "key" field of the upload response. On success the
                    // key and the local path go to the handler as text1 and text2.
                    uploadManager.put(realPath, null, strToken, new UpCompletionHandler()  {

                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {

                            try {
                                if (info.isOK()) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("text1", response.getString("key"));//存入你需要传递出去的数据
                                    bundle.putString("text2",realPath);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);//发送信息

                                }
                            } catch (Exception e) {
                            }
                        }
                    }, null);
                } catch (Exception e) {

                }
                // Second upload of the same file, using qiniutoken. Both uploads are started one
                // after the other, and each result arrives in its own completion handler, in
                // whatever order they finish.
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)           // 链接超时
                            .useHttps(true)               // 使用https上传域名
                            .responseTimeout(60)          // 服务器响应超时
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);

                    // The key is 32 hex chars from the UUID, then the user id, then the file
                    // extension. For example, id "42" and "a.jpg" give "<32 hex>42.jpg". A path
                    // with no '.' makes substring(-1) throw, which is caught and clears url so
                    // the avatar must be uploaded again before saving.
                    uploadManager.put(realPath, UUID.randomUUID().toString().replace("-", "") + UserManager.getIntance().getUserInfo().getId() + realPath.substring(realPath.lastIndexOf(".", realPath.length())), qiniutoken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {

                                    // Only a successful upload sets url. A failed one keeps the
                                    // previous value, which may be the profile's img1.
                                    if (info.isOK()) {

                                        url = "http://filemo.example/" + key;

                                    }
                                }
                            }, null);
                } catch (Exception e) {
                    url = "";
                }
            }
        }

    }

    /**
     * Query for the profile load: the base parameters plus doctor_id set to the given id.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctorId) {
            this.doctor_id = doctorId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);

        }
    }
    /**
     * Save body: the base parameters plus id, name, link_key and url, added in that order after
     * super.fillParameter().
     */
    public class SavePatientParameter extends BaseParameter {
        private String id;

        private String name;
        private String link_key;
        private String url;

        public SavePatientParameter(String user_id,String name,String link_key,String url) {
            this.id = user_id;
            this.name = name;
            this.link_key = link_key;
            this.url = url;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("id", id);
            put("name", name);
            put("link_key", link_key);
            put("url", url);
        }
    }
    /**
     * Token request body: the base parameters plus doctor_id set to the current user id.
     */
    class TokenParameter extends BaseParameter {
        private String doctor_id;

        public TokenParameter(String doctorId) {
            this.doctor_id = doctorId;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
