/*
 * Collects a doctor's certificate and identity photos for a verification request and submits them
 * with the text fields passed in by the previous screen. Each of eight image slots, numbered 2 to
 * 9, opens the system picker when tapped. The chosen file is compressed and sent to an upload link
 * fetched from the server, and the returned file key is stored in that slot's Img field while the
 * local file is shown as a preview. The next button checks the required slots, posts everything to
 * user/authentication, and on code 200 returns result 99 and closes.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.parameter.RenzhengParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The click handler, the picker result callback and the upload handler all address a slot by the
 * same number, 2 to 9. Adding or renumbering a slot means changing each of them together.
 */
public class RenzhengTupianAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout linnext;
    /**
     * Each picker request code is the slot number times 1000, for example 3000 for slot 3.
     * onActivityResult maps it back to that slot number before uploading.
     */
    private static int REQUEST_CODE_PICK_PHOTO2 = 2000;
    private static int REQUEST_CODE_PICK_PHOTO3 = 3000;//执业证
    private static int REQUEST_CODE_PICK_PHOTO4 = 4000;//医师资格证
    private static int REQUEST_CODE_PICK_PHOTO5 = 5000;
    private static int REQUEST_CODE_PICK_PHOTO6 = 6000;//职称证书
    private static int REQUEST_CODE_PICK_PHOTO7 = 7000;
    private static int REQUEST_CODE_PICK_PHOTO8 = 8000;//身份证正面
    private static int REQUEST_CODE_PICK_PHOTO9 = 9000;//身份证背面
    private String strToken = "";
    /**
     * Per-slot image values start from the img2 to img9 extras and are overwritten with the server
     * file key once an upload for that slot finishes. An empty value means the slot has no image
     * yet.
     */
    private String Img2 = "", Img3 = "", Img4 = "", Img5 = "", Img6 = "", Img7 = "", Img8 = "", Img9 = "";
    private ImageView iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9;
    /**
     * Secondary tap targets for slots 2 to 6, 8 and 9. They become visible once the slot has an
     * image, and they open the same picker as the image itself. Slot 7 has no such view.
     */
    private TextView iv22, iv33, iv44, iv55, iv66, iv88, iv99;
    //传来的参数
    private String img1 = "", etcard_no = "", etname = "", sex = "", yiyuanid = "", tvZhicheng = "", etsketch = "",
            lab = "", depart = "", ali_url = "";
    private ImageInfoBean currentImage = new ImageInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the elder layout when the stored elder flag is 1. Both layouts must contain every
        // view id looked up below.
        if(ShareUtils.getValue(RenzhengTupianAct.this,"elder").equals("1")){
            setContentView(R.layout.act_renzhengtu_elder);
        }else{
            setContentView(R.layout.act_renzhengtu);
        }


        // Starts the token request before the views are wired. Its callback only writes strToken,
        // so it does not depend on anything set later in onCreate.
        getQiniu();

        //获取认证界面传过来的信息
        etcard_no = getIntent().getStringExtra("etcard_no");
        // These text values are forwarded unchanged to user/authentication on submit. This screen
        // neither shows nor edits them.
        etname = getIntent().getStringExtra("etname");
        sex = getIntent().getStringExtra("sex");
        yiyuanid = getIntent().getStringExtra("yiyuanid");
        tvZhicheng = getIntent().getStringExtra("tvZhicheng");
        etsketch = getIntent().getStringExtra("etsketch");
        lab = getIntent().getStringExtra("lab");
        depart = getIntent().getStringExtra("depart");
        ali_url = getIntent().getStringExtra("ali_url");
        findViewById(R.id.backFrame).setOnClickListener(this);

        linnext = (LinearLayout) findViewById(R.id.linnext);
        linnext.setOnClickListener(this);

        // Every image view and its companion text view share one onClick handler, and both ids of
        // a slot lead to the same picker launch.
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv5.setOnClickListener(this);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv6.setOnClickListener(this);
        iv7 = (ImageView) findViewById(R.id.iv7);
        iv7.setOnClickListener(this);
        iv8 = (ImageView) findViewById(R.id.iv8);
        iv8.setOnClickListener(this);
        iv9 = (ImageView) findViewById(R.id.iv9);
        iv9.setOnClickListener(this);

        iv22 = (TextView) findViewById(R.id.iv22);
        iv22.setOnClickListener(this);
        iv33 = (TextView) findViewById(R.id.iv33);
        iv33.setOnClickListener(this);
        iv44 = (TextView) findViewById(R.id.iv44);
        iv44.setOnClickListener(this);
        iv55 = (TextView) findViewById(R.id.iv55);
        iv55.setOnClickListener(this);
        iv66 = (TextView) findViewById(R.id.iv66);
        iv66.setOnClickListener(this);
        iv88 = (TextView) findViewById(R.id.iv88);
        iv88.setOnClickListener(this);
        iv99 = (TextView) findViewById(R.id.iv99);
        iv99.setOnClickListener(this);


        // Image values from the previous screen let earlier uploads carry over. img1 has no slot
        // on this screen and is only forwarded on submit.
        img1 = getIntent().getStringExtra("img1");
        Img2 = getIntent().getStringExtra("img2");
        Img3 = getIntent().getStringExtra("img3");
        Img4 = getIntent().getStringExtra("img4");
        Img5 = getIntent().getStringExtra("img5");
        Img6 = getIntent().getStringExtra("img6");
        Img7 = getIntent().getStringExtra("img7");
        Img8 = getIntent().getStringExtra("img8");
        Img9 = getIntent().getStringExtra("img9");

        // A non-empty value is loaded as-is with both Glide caches skipped, so a replaced image at
        // the same address is fetched again rather than shown from cache. The slot's companion
        // text is then made visible.
        if(!Img2.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv2);

            iv22.setVisibility(View.VISIBLE);
        }
        if(!Img3.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img3).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv3);

            iv33.setVisibility(View.VISIBLE);
        }
        if(!Img4.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv4);

            iv44.setVisibility(View.VISIBLE);
        }
        if(!Img5.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img5).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv5);

            iv55.setVisibility(View.VISIBLE);
        }
        if(!Img6.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img6).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv6);

            iv66.setVisibility(View.VISIBLE);
        }
        // Slot 7 only loads its preview because it has no companion text view to reveal.
        if(!Img7.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img7).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv7);

        }
        if(!Img8.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img8).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv8);

            iv88.setVisibility(View.VISIBLE);
        }
        if(!Img9.equals("")){
            Glide.with(RenzhengTupianAct.this).load(Img9).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv9);

            iv99.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Posts the current user's id to /link/getToken. On code 200 it parses the data string as JSON
     * and keeps its token field in strToken. A failed request, another code or a parse error
     * leaves strToken as it was, which is empty on first load.
     */
    private void getQiniu() {
        HttpUtil.postNewLiaotianAsync("/link/getToken", new TokenParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {//token

                if (response.getCode() == 200) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.getData());
                        strToken = jsonObject.get("token").toString();
                    } catch (Exception e) {

                    }


                }


            }

            // Tells the HTTP helper which generic type to parse the reply into, so it must match
            // the callback's type parameter.
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Back closes without setting a result, slot views open the image
        // picker with that slot's request code, and linnext validates and submits.
        switch (view.getId()) {
            case R.id.backFrame:
                finish();
                break;

            case R.id.iv2:
            case R.id.iv22:
                // ACTION_PICK with an image MIME type lets the user choose from an installed
                // gallery. The chosen content URI comes back in onActivityResult.
                Intent photo2 = new Intent(Intent.ACTION_PICK);
                photo2.setType("image/*");
                startActivityForResult(photo2, REQUEST_CODE_PICK_PHOTO2);
                break;
            case R.id.iv3://执业证
            case R.id.iv33:
                Intent photo3 = new Intent(Intent.ACTION_PICK);
                photo3.setType("image/*");
                startActivityForResult(photo3, REQUEST_CODE_PICK_PHOTO3);
                break;
            case R.id.iv4://医师资格证
            case R.id.iv44:
                Intent photo4 = new Intent(Intent.ACTION_PICK);
                photo4.setType("image/*");
                startActivityForResult(photo4, REQUEST_CODE_PICK_PHOTO4);
                break;
            case R.id.iv5:
            case R.id.iv55:
                Intent photo5 = new Intent(Intent.ACTION_PICK);
                photo5.setType("image/*");
                startActivityForResult(photo5, REQUEST_CODE_PICK_PHOTO5);
                break;
            case R.id.iv6://职称证书
            case R.id.iv66:
                Intent photo6 = new Intent(Intent.ACTION_PICK);
                photo6.setType("image/*");
                startActivityForResult(photo6, REQUEST_CODE_PICK_PHOTO6);
                break;
            // Slot 7 can only be picked through its image view, since it has no companion text
            // view.
            case R.id.iv7:
                Intent photo7 = new Intent(Intent.ACTION_PICK);
                photo7.setType("image/*");
                startActivityForResult(photo7, REQUEST_CODE_PICK_PHOTO7);
                break;
            case R.id.iv8://身份证正面
            case R.id.iv88:
                Intent photo8 = new Intent(Intent.ACTION_PICK);
                photo8.setType("image/*");
                startActivityForResult(photo8, REQUEST_CODE_PICK_PHOTO8);
                break;
            case R.id.iv9://身份证背面
            case R.id.iv99:
                Intent photo9 = new Intent(Intent.ACTION_PICK);
                photo9.setType("image/*");
                startActivityForResult(photo9, REQUEST_CODE_PICK_PHOTO9);
                break;

            case R.id.linnext://完成认证
                // Required slots are checked in the order 2, 3, 4, 5, 6, 8, 9, and only the first
                // empty one is reported. For example, with slots 4 and 8 both empty, the toast
                // names the qualification certificate and nothing is sent. Slot 7 is not checked,
                // so submission can proceed without it.
                if (TextUtils.isEmpty(Img2)) {
                    showToast("医师执业证书");
                } else if (TextUtils.isEmpty(Img3)) {
                    showToast("医师执业证书");
                } else if (TextUtils.isEmpty(Img4)) {
                    showToast("医生资格证书");
                } else if (TextUtils.isEmpty(Img5)) {
                    showToast("医生资格证书");
                } else if (TextUtils.isEmpty(Img6)) {
                    showToast("职称证书");
                } else if (TextUtils.isEmpty(Img8)) {
                    showToast("身份证（正）");
                } else if (TextUtils.isEmpty(Img9)) {
                    showToast("身份证（反）");
                } else {
                    // The loading indicator is shown before posting, and both callbacks hide it
                    // again.
                    showLoadingDelay();
                    // RenzhengParameter takes its values by position, so this order must match its
                    // constructor: slots 2 to 6, then lab, img1, slot 7, slots 8 and 9, depart and
                    // ali_url.
                    HttpUtil.postNewAsync("user/authentication", new RenzhengParameter(UserManager.getIntance().getUserInfo().getId(), etcard_no, etname, sex, yiyuanid,
                            tvZhicheng, etsketch, Img2, Img3, Img4, Img5, Img6, lab, img1, Img7, Img8, Img9, depart, ali_url), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                            showToast("提交失败");
                            // The generic failure toast is always shown. A second network error
                            // toast follows only when no connection is available.
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> commonResponse) {
                            hideLoadingDelay();
                            // Only code 200 counts as success. Any other code shows the server's
                            // message and keeps the screen open, so the user can submit again.
                            if (commonResponse.getCode() == 200) {


                                showToast("提交成功");
                                Intent dataIntent = new Intent(RenzhengTupianAct.this, RenzhengAct.class);
                                // Result code 99 tells the calling screen that verification was
                                // submitted. The intent names RenzhengAct but carries no extras.
                                setResult(99, dataIntent);
                                finish();

                            } else {
                                showToast(commonResponse.getMsg());
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker result is handled the same way. It is ignored unless it is RESULT_OK with
        // data; otherwise the content URI is resolved to a file path, the file is compressed, and
        // the compressed copy is uploaded under the slot number. An empty compressed path stops
        // there, so the slot keeps its old value and preview.
        if (requestCode == REQUEST_CODE_PICK_PHOTO2 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 2);
            }
        }

        // For example, a pick started from iv3 or iv33 returns requestCode 3000 and matches only
        // this block. It uploads under tag 3, which the handler later writes to Img3 and iv3.
        if (requestCode == REQUEST_CODE_PICK_PHOTO3 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 3);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO4 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 4);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO5 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 5);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO6 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 6);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO7 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 7);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_PHOTO8 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 8);
            }
        }

        // The blocks are separate ifs rather than else-ifs, but each request code is distinct, so
        // at most one of them runs per result.
        if (requestCode == REQUEST_CODE_PICK_PHOTO9 && resultCode == RESULT_OK && null != data) {
            String srcPath = Util.getPathByUri(this, data.getData());
            String cmpPath = ImageUtils.compressImage(srcPath);
            if (!TextUtils.isEmpty(cmpPath)) {
                uploadImage(cmpPath, 9);
            }
        }
    }

    /**
     * 本地图片路径
     *
     * @param realPath
     */
    private void uploadImage(String realPath, int tag) {
        // Uploads in two steps. picture/updatePictureUrl returns an upload link in its data, then
        // the file at realPath is sent to that link with a PUT. The tag is the slot number and
        // travels with the result to the handler, which applies it on the main thread.
        try {
            HttpUtil.postNewAsyncToBody("picture/updatePictureUrl", "{\"isAudio\":\"0\"}", new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(CommonResponse<String> commonResponse) {
                    if (commonResponse.getCode() == 200) {
                        // The data string is used directly as the upload destination.
                        String link = commonResponse.getData();
                        //上传图片
                        HttpUtil.uploadFilePut(link, realPath, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // Only a successful upload response is parsed: its JSON filekey
                                // becomes the slot's stored value, and the local path is kept for
                                // the preview. A failed call, a non-successful status or a parse
                                // error sends no message, so the slot keeps its previous value.
                                if (response.isSuccessful()) {
                                    try {


                                        String json = response.body().string();
                                        JSONObject jsonObject1 = new JSONObject(json);
                                        // Message.what carries the slot number, for example 8 for
                                        // the front of the ID card. The bundle carries the file
                                        // key as text1 and the local path as text2.
                                        Message msg = new Message();
                                        msg.what = tag;
                                        Bundle b1 = new Bundle();
                                        b1.putString("text1", jsonObject1.get("filekey").toString());//显示URL
                                        b1.putString("text2", realPath);//显示本地路径
                                        msg.setData(b1);
                                        handler.sendMessage(msg);

                                    } catch (Exception e) {

                                    }
                                } else {
                                    // The body of a non-successful response is never read, so it
                                    // is closed here.
                                    response.close();
                                }


                            }
                        });


                    }

                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });


        } catch (Exception e) {

        }
    }

    /**
     * This handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may update views. Each case stores text1 in the slot's Img
     * field before touching the preview, so the file key is kept even if showing the local file
     * throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String text1_2 = msg.getData().getString("text1");//资源Url
                    Img2 = text1_2;
                    try {
                        String text2_2 = msg.getData().getString("text2");//资源地址
                        // The preview is the compressed local file rather than the uploaded copy,
                        // so it appears without another download.
                        iv2.setImageURI(Uri.fromFile(new File(text2_2)));
                        iv22.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                case 3:
                    String text1_3 = msg.getData().getString("text1");//资源Url
                    Img3 = text1_3;
                    try {
                        String text2_3 = msg.getData().getString("text2");//资源地址
                        iv3.setImageURI(Uri.fromFile(new File(text2_3)));
                        iv33.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                case 4:
                    String text1_4 = msg.getData().getString("text1");//资源Url
                    Img4 = text1_4;
                    try {
                        String text2_4 = msg.getData().getString("text2");//资源地址
                        iv4.setImageURI(Uri.fromFile(new File(text2_4)));
                        iv44.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                case 5:
                    String text1_5 = msg.getData().getString("text1");//资源Url
                    Img5 = text1_5;
                    try {
                        String text2_5 = msg.getData().getString("text2");//资源地址
                        iv5.setImageURI(Uri.fromFile(new File(text2_5)));
                        iv55.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                case 6:
                    String text1_6 = msg.getData().getString("text1");//资源Url
                    Img6 = text1_6;
                    try {
                        String text2_6 = msg.getData().getString("text2");//资源地址
                        iv6.setImageURI(Uri.fromFile(new File(text2_6)));
                        iv66.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                // Slot 7 stores its key and preview like the others, but it has no companion text
                // view to reveal.
                case 7:
                    String text1_7 = msg.getData().getString("text1");//资源Url
                    Img7 = text1_7;
                    try {
                        String text2_7 = msg.getData().getString("text2");//资源地址
                        iv7.setImageURI(Uri.fromFile(new File(text2_7)));
                    } catch (Exception e) {

                    }


                    break;

                case 8:
                    String text1_8 = msg.getData().getString("text1");//资源Url
                    Img8 = text1_8;
                    try {
                        String text2_8 = msg.getData().getString("text2");//资源地址
                        iv8.setImageURI(Uri.fromFile(new File(text2_8)));
                        iv88.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

                case 9:
                    String text1_9 = msg.getData().getString("text1");//资源Url
                    Img9 = text1_9;
                    try {
                        String text2_9 = msg.getData().getString("text2");//资源地址
                        iv9.setImageURI(Uri.fromFile(new File(text2_9)));
                        iv99.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }


                    break;

            }
        }
    };

    /**
     * Request body for the token call. It adds doctor_id after the fields the base parameter
     * fills.
     */
    class TokenParameter extends BaseParameter {
        private String doctor_id;

        public TokenParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
