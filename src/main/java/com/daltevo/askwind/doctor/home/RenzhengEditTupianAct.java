/*
 * Edits the certificate photos held in five image slots, which are first loaded from URLs passed
 * in the intent. Tapping a slot opens a gallery picker. The picked image is resolved to a file
 * path, compressed and uploaded to Qiniu with an upload token requested in onCreate. On success
 * its public URL comes back through a Handler that stores it in the slot's field and reloads that
 * slot's ImageView. The request code chosen in onClick selects the slot number passed to
 * uploadImage, and that number becomes the Message what value dispatched in handleMessage. The
 * next button checks that slots 2 to 5 hold a URL.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.Util;

import java.util.UUID;

import org.json.JSONObject;

public class RenzhengEditTupianAct extends BaseActivity implements View.OnClickListener {

    /**
     * Each slot has its own request code so onActivityResult can tell which slot a picked photo
     * belongs to; codes 2000 to 6000 map to slot numbers 2 to 6.
     */
    private static int REQUEST_CODE_PICK_PHOTO2 = 2000;
    private static int REQUEST_CODE_PICK_PHOTO3 = 3000;
    private static int REQUEST_CODE_PICK_PHOTO4 = 4000;
    private static int REQUEST_CODE_PICK_PHOTO5 = 5000;
    private static int REQUEST_CODE_PICK_PHOTO6 = 6000;

    /**
     * Filled asynchronously by getQiniu. It stays "" until that request succeeds with code 200,
     * and uploadImage passes whatever value it holds at call time.
     */
    private String qiniutoken = "";
    private LinearLayout linnext;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;

    /**
     * Current URL of each slot: seeded from the intent and replaced by handleMessage after a
     * successful upload.
     */
    private String Img2 = "";
    private String Img3 = "";
    private String Img4 = "";
    private String Img5 = "";
    private String Img6 = "";
    private String img1 = "";

    private String etcard_no = "";
    private String etname = "";
    private String sex = "";
    private String yiyuanid = "";
    private String tvZhicheng = "";
    private String etsketch = "";
    private String lab = "";
    private ImageInfoBean currentImage = new ImageInfoBean();

    /**
     * On a non-200 code the token is left unchanged. On failure a toast appears only when the
     * network is reported unavailable, so other failures show nothing.
     */
    private void getQiniu() {
        HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorResponse<QiniuToken> data) {
                if (data.getCode() == 200) {
                    QiniuToken token = data.getData();
                    qiniutoken = token.getToken();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                // Supplies the full generic type so fastjson can parse the body into
                // CommonDoctorResponse<QiniuToken>; a plain class reference would lose the
                // QiniuToken parameter to erasure.
                return new TypeReference<CommonDoctorResponse<QiniuToken>>() {
                };
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token request starts before the layout is set. Because it completes asynchronously,
        // an upload started before it returns uses the empty token.
        getQiniu();
        setContentView(R.layout.act_renzhengtu);
        // getStringExtra returns null for any extra the caller did not put, and TextUtils.isEmpty
        // treats null like "", so a missing image fails the next-button check.
        img1 = getIntent().getStringExtra("img1");
        Img2 = getIntent().getStringExtra("img2");
        Img3 = getIntent().getStringExtra("img3");
        Img4 = getIntent().getStringExtra("img4");
        Img5 = getIntent().getStringExtra("img5");
        Img6 = getIntent().getStringExtra("img6");
        etcard_no = getIntent().getStringExtra("etcard_no");
        etname = getIntent().getStringExtra("etname");
        sex = getIntent().getStringExtra("sex");
        yiyuanid = getIntent().getStringExtra("yiyuanid");
        tvZhicheng = getIntent().getStringExtra("tvZhicheng");
        etsketch = getIntent().getStringExtra("etsketch");
        lab = getIntent().getStringExtra("lab");
        findViewById(R.id.imback).setOnClickListener(this);
        linnext = findViewById(R.id.linnext);
        linnext.setOnClickListener(this);

        iv2 = findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
        iv5 = findViewById(R.id.iv5);
        iv5.setOnClickListener(this);
        iv6 = findViewById(R.id.iv6);
        iv6.setOnClickListener(this);


        // Both Glide caches are bypassed, so each slot is fetched from its URL every time it
        // loads.
        Glide.with(this).load(Img2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv2);
        Glide.with(this).load(Img3).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv3);
        Glide.with(this).load(Img4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv4);
        Glide.with(this).load(Img5).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv5);
        Glide.with(this).load(Img6).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv6);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imback:
                finish();
                break;
            case R.id.iv2:
                Intent iv2 = new Intent(Intent.ACTION_PICK);
                iv2.setType("image/*");
                startActivityForResult(iv2, REQUEST_CODE_PICK_PHOTO2);
                break;
            case R.id.iv3:
                Intent iv3 = new Intent(Intent.ACTION_PICK);
                iv3.setType("image/*");
                startActivityForResult(iv3, REQUEST_CODE_PICK_PHOTO3);
                break;
            case R.id.iv4:
                Intent iv4 = new Intent(Intent.ACTION_PICK);
                iv4.setType("image/*");
                startActivityForResult(iv4, REQUEST_CODE_PICK_PHOTO4);
                break;
            case R.id.iv5:
                Intent iv5 = new Intent(Intent.ACTION_PICK);
                iv5.setType("image/*");
                startActivityForResult(iv5, REQUEST_CODE_PICK_PHOTO5);
                break;
            case R.id.iv6:
                Intent iv6 = new Intent(Intent.ACTION_PICK);
                iv6.setType("image/*");
                startActivityForResult(iv6, REQUEST_CODE_PICK_PHOTO6);
                break;
            case R.id.linnext:
                // Checks the slots in order and stops at the first empty one with a toast. Img2
                // and Img3 share one message and Img4 and Img5 another; Img6 is not checked, and
                // passing every check only breaks out of the switch.
                if (TextUtils.isEmpty(Img2)) {
                    showToast("医生执业证书");
                    return;
                }
                if (TextUtils.isEmpty(Img3)) {
                    showToast("医生执业证书");
                    return;
                }
                if (TextUtils.isEmpty(Img4)) {
                    showToast("医生资格证书");
                    return;
                }
                if (TextUtils.isEmpty(Img5)) {
                    showToast("医生资格证书");
                    return;
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result intent is ignored. Otherwise the content URI is turned
        // into a file path and compressed, and an empty compressed path skips the upload.
        if (requestCode == REQUEST_CODE_PICK_PHOTO2) {
            if (resultCode == RESULT_OK && data != null) {
                String path = Util.getPathByUri(RenzhengEditTupianAct.this, data.getData());
                String newPath = ImageUtils.compressImage(path);
                if (!TextUtils.isEmpty(newPath)) {
                    uploadImage(newPath, 2);
                }
            }
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO3) {
            if (resultCode == RESULT_OK && data != null) {
                String path = Util.getPathByUri(RenzhengEditTupianAct.this, data.getData());
                String newPath = ImageUtils.compressImage(path);
                if (!TextUtils.isEmpty(newPath)) {
                    uploadImage(newPath, 3);
                }
            }
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO4) {
            if (resultCode == RESULT_OK && data != null) {
                String path = Util.getPathByUri(RenzhengEditTupianAct.this, data.getData());
                String newPath = ImageUtils.compressImage(path);
                if (!TextUtils.isEmpty(newPath)) {
                    uploadImage(newPath, 4);
                }
            }
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO5) {
            if (resultCode == RESULT_OK && data != null) {
                String path = Util.getPathByUri(RenzhengEditTupianAct.this, data.getData());
                String newPath = ImageUtils.compressImage(path);
                if (!TextUtils.isEmpty(newPath)) {
                    uploadImage(newPath, 5);
                }
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO6) {
            if (resultCode == RESULT_OK && data != null) {
                String path = Util.getPathByUri(RenzhengEditTupianAct.this, data.getData());
                String newPath = ImageUtils.compressImage(path);
                if (!TextUtils.isEmpty(newPath)) {
                    uploadImage(newPath, 6);
                }
            }
        }
    }

    /**
     * The upload uses HTTPS with a 10-second connect timeout and a 60-second response timeout. Its
     * result reaches the UI only through handler, because the completion callback never touches
     * views directly.
     */
    private void uploadImage(final String fileUrl, final int num) {
        try {
            //创建上传对象
            Configuration config = new Configuration.Builder().connectTimeout(10)
                    .useHttps(true)
                    .responseTimeout(60).build();
            UploadManager uploadManager = new UploadManager(config, 3);
            //开始上传
            uploadManager.put(fileUrl, UUID.randomUUID().toString().replace("-", "") + UserManager.getIntance().getUserInfo().getId() + fileUrl.substring(fileUrl.lastIndexOf(".", fileUrl.length())), qiniutoken,
                    new UpCompletionHandler() { //七牛图片服务器
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Only a successful upload is reported. The public URL is the fixed
                            // host prefix plus the key, carried as "text1" in a Message whose what
                            // is the slot number, so the right slot is updated.
                            if (info.isOK()) {
                                final Message message = new Message();
                                message.what = num;
                                Bundle bundle = new Bundle();
                                bundle.putString("text1", "http://files.example/" + key);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }, null);
        } catch (Exception e) {

        }

    }

    //Handler消息机制：主线程里创建，子线程发消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with the Looper of the thread that constructed the activity,
            // the main thread, so the fields and views are updated there. Each case stores the
            // uploaded URL in its slot's field and reloads that ImageView; any other what value is
            // ignored.
            switch (msg.what) {
                case 2:
                    Bundle bd2 = msg.getData();
                    final String value2 = bd2.getString("text1");
                    Img2 = value2;
                    Glide.with(RenzhengEditTupianAct.this).load(value2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv2);
                    break;
                case 3:
                    Bundle bd = msg.getData();
                    final String value = bd.getString("text1");
                    Img3 = value;
                    Glide.with(RenzhengEditTupianAct.this).load(value).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv3);
                    break;

                case 4:
                    Bundle bd4 = msg.getData();
                    final String value4 = bd4.getString("text1");
                    Img4 = value4;

                    Glide.with(RenzhengEditTupianAct.this).load(value4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv4);
                    break;
                case 5:
                    Bundle bd5 = msg.getData();
                    final String value5 = bd5.getString("text1");
                    Img5 = value5;

                    Glide.with(RenzhengEditTupianAct.this).load(value5).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv5);
                    break;

                case 6:
                    Bundle bd6 = msg.getData();
                    final String value6 = bd6.getString("text1");
                    Img6 = value6;

                    Glide.with(RenzhengEditTupianAct.this).load(value6).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv6);
                    break;
                default:
                    break;
            }
        }
    };

}
