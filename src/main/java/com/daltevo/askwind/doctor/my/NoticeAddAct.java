/*
 * Lets a doctor write or edit an announcement with up to three images, upload each image to cloud
 * storage and save the result to the server. onCreate fetches an upload token and seeds a shared
 * list of image URLs from the launching intent. RecyclerAdapter draws that list as a grid, where
 * an empty string marks the add tile. Tapping the tile or an image opens one of two bottom
 * dialogs, which start the camera or gallery or view, replace or delete an image; onActivityResult
 * uploads the chosen file and writes the returned key into the list. On submit, onClick posts the
 * text, push flag and image URLs to an insert or update endpoint, then def posts the returned id
 * to updateIsDefault and closes the screen on success.
 */
package com.daltevo.askwind.doctor.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.doctor.bean.MyNoticeBean;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.doctor.huanzhe.ShowBigImageActivity;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class NoticeAddAct extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter bound to gridDataBeans itself, so every change to that list must be followed by
     * notifyDataSetChanged for the grid to redraw.
     */
    private RecyclerAdapter gridAdapter;
    /**
     * Image URLs shown in the grid, holding at most three images; while fewer than three, an empty
     * string at index 0 stands for the add tile. The adapter, both dialogs, the upload callbacks
     * and submit all edit this one list.
     */
    private List<String> gridDataBeans;
    //能点击添加
    private boolean isAddpic = true;
    //修改第几张图片
    private int intisAddpic = -1;
    private MyGridView recyclerViewYaocai;
    /**
     * Tick state behind the lingou row; it starts false whatever isPush the intent carried, so the
     * first tap always sets isPush to "2".
     */
    boolean isxieyi = false;
    ImageView ivxieyi;
    /**
     * An empty id selects the insert endpoint on submit; a non-empty id from the intent selects
     * the update endpoint.
     */
    String id="";
    String content="";
    String isPush="";
    String isDefault="";
    private EditText et;
    /**
     * Request code for the gallery pick; the camera uses SELECT_PIC_BY_TACK_PHOTO (1), so
     * onActivityResult can tell the two results apart.
     */
    private static int REQUEST_CODE_PICK_PHOTO = 1000;
    /**
     * Fixed camera output file in the app temp directory; every capture writes to this same path.
     */
    private final File photoFile = new File(FileUtil.getTempDir(), "photo.jpg");
    /**
     * File-scheme URI handed to the camera only below Android 7.0 (N); from N on, a FileProvider
     * URI for the same file is passed instead.
     */
    private final Uri photoUri = Uri.fromFile(photoFile);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "elder" value of "1" picks the elder layout variant; both dialogs repeat the
        // same switch for their own layouts.
        if(ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_noticeadd_elder);
        }
        else
            setContentView(R.layout.act_noticeadd);
        // The token request runs asynchronously; qiniutoken keeps its empty default until a reply
        // with code 200 arrives, and an upload started before then sends whatever value the field
        // holds at that moment.
        showLoadingDelay();
        HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // A toast appears only when the network is down; any other failure leaves the
                // token empty without notice.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorResponse<QiniuToken> response) {
                hideLoadingDelay();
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
        // Extras overwrite the defaults declared on the fields; content pre-fills the editor only
        // when it is not empty.
        id=getIntent().getStringExtra("id");
        content=getIntent().getStringExtra("content");
        isPush=getIntent().getStringExtra("isPush");
        isDefault=getIntent().getStringExtra("isDefault");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lingou).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        ivxieyi = (ImageView) findViewById(R.id.ivxieyi);
        et=(EditText)findViewById(R.id.et);
        if(!content.equals(""))
        {
            et.setText(content);
        }
        // Seeds the grid from the passed image URLs and prepends the add tile. With three images
        // the list would hold four entries, so the tile is dropped again: two images give ["", a,
        // b], three give [a, b, c].
        gridDataBeans=getIntent().getStringArrayListExtra("imgList");
        gridDataBeans.add(0, "");
        if(gridDataBeans.size()==4)
        {
            gridDataBeans.remove(0);
        }
        recyclerViewYaocai = (MyGridView) findViewById(R.id.grid_view);
        // The adapter receives the same list object, so later edits to gridDataBeans show up after
        // notifyDataSetChanged.
        gridAdapter = new RecyclerAdapter(this, gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);
    }
    /**
     * Upload token for the storage SDK, filled in by the request started in onCreate and read by
     * both upload branches.
     */
    private String qiniutoken = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        // Gallery result: the content URI is resolved to a file path and compressed, and the
        // compressed file's path is what gets uploaded; an empty result skips the upload.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && imageData != null) {
            String imagePath = Util.getPathByUri(this, imageData.getData());
            String str= ImageUtils.compressImage(imagePath);
            if (!TextUtils.isEmpty(str)) {
                // Any exception while building the key or starting the upload is caught and
                // dropped, leaving the grid as it was.
                try {
                    // A fresh upload manager is built for every upload with these timeouts over
                    // HTTPS.
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)           // 链接超时。默认10秒
                            .useHttps(true)               // 是否使用https上传域名
                            .responseTimeout(60)          // 服务器响应超时。默认60秒
                            .build();
                    UploadManager uploadManager = new UploadManager(config,3);
                    // The object key is a dash-free random UUID of 32 characters, then the user
                    // id, then the extension from the last dot of the path; a compressed file
                    // ending in .jpg for user 7 gives the 32 characters followed by 7.jpg.
                    uploadManager.put(str, UUID.randomUUID().toString().replace("-", "")+UserManager.getIntance().getUserInfo().getId()+str.substring(str.lastIndexOf(".", str.length())), qiniutoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Runs when the upload ends; only a successful upload changes the
                            // grid, and the stored URL is a fixed file-host prefix followed by the
                            // returned key.
                            if (info.isOK()) {
                                // Add mode appends the new URL. Reaching four entries means the
                                // third image just arrived, so the add tile at index 0 is removed:
                                // ["", a, b] plus c becomes [a, b, c]. If index 0 is not the tile,
                                // the newly appended entry at index 3 is removed instead, keeping
                                // three.
                                if(isAddpic) {
                                    gridDataBeans.add("http://files.example/" + key);
                                    if(gridDataBeans.size()==4)
                                    {
                                        gridDataBeans.remove(gridDataBeans.get(0).equals("") ? 0 : 3);
                                    }
                                    gridAdapter.notifyDataSetChanged();
                                }
                                else {
                                    // Replace mode overwrites the position stored by the edit
                                    // dialog, so the order of images and the add tile stay where
                                    // they were.
                                    gridDataBeans.set(intisAddpic,"http://files.example/" + key);
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }, null);
                } catch (Exception ignored) { }

            }
        }
        // Camera result: the capture was already written to photoFile, so its path is uploaded
        // without compression and imageData is not read.
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {
            String filePath = photoFile.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)           // 链接超时。默认10秒
                            .useHttps(true)               // 是否使用https上传域名
                            .responseTimeout(60)          // 服务器响应超时。默认60秒
                            .build();
                    UploadManager uploadManager = new UploadManager(config,3);
                    // Key format, upload callback and list update are the same as in the gallery
                    // branch: append and trim to three in add mode, overwrite intisAddpic in
                    // replace mode.
                    uploadManager.put(filePath, UUID.randomUUID().toString().replace("-", "") +UserManager.getIntance().getUserInfo().getId()+ filePath.substring(filePath.lastIndexOf(".", filePath.length())), qiniutoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                if(isAddpic) {
                                    gridDataBeans.add("http://files.example/" + key);
                                    if(gridDataBeans.size()==4)
                                    {
                                        gridDataBeans.remove(gridDataBeans.get(0).equals("") ? 0 : 3);
                                    }
                                    gridAdapter.notifyDataSetChanged();
                                }
                                else {
                                    gridDataBeans.set(intisAddpic,"http://files.example/" + key);
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }, null);
                } catch (Exception ignored) { }

            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Toggles the tick and the push flag together: unticked sends isPush "1", ticked sends
            // "2".
            case R.id.lingou:
                if (isxieyi) {
                    isxieyi = false;
                    isPush="1";
                    ivxieyi.setImageResource(R.drawable.gou_no);
                } else {
                    isxieyi = true;
                    isPush="2";
                    ivxieyi.setImageResource(R.drawable.gou_yes);
                }
                break;
            case R.id.tvSubmit:
                // Blank or whitespace-only text is refused with a toast; the trimmed text is what
                // gets sent.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    showToast("请编写公告内容！");
                } else {
                    // An empty id posts to the insert endpoint; otherwise the update branch below
                    // sends the same body with the id added in front.
                    if(id.equals("")) {
                        BaseParameter parameter = new BaseParameter();
                        parameter.put("doctorId", UserManager.getIntance().getUserInfo().getId());
                        parameter.put("content", et.getText().toString().trim());
                        parameter.put("isPush", isPush);
                        parameter.put("isDefault", isDefault);
                        parameter.put("imgList", gridDataBeans);
                        // The add tile must not be sent as an image. At most one exists, so a
                        // single remove is enough. The tile is put back once the body is built.
                        if(gridDataBeans.contains("")){
                            gridDataBeans.remove("");
                        }
                        // Builds the array items by wrapping each URL in double quotes and joining
                        // them with commas, then drops the trailing comma: [a, b] gives "a","b",
                        // and an empty list gives an empty string, so imgList is sent as [].
                        String str="";
                        if(gridDataBeans.size()>0)
                        {
                            for (int i=0;i<gridDataBeans.size();i++)
                            {
                                str=str+"\""+gridDataBeans.get(i)+"\",";
                            }
                            if(str.substring(str.length()-1).equals(","))
                            {
                                str=str.substring(0,str.length()-1);
                            }
                        }
                        // Puts back the add tile removed above whenever fewer than three images
                        // remain, so the grid still offers adding while the screen stays open.
                        if(gridDataBeans.size()<3){
                            gridDataBeans.add(0, "");
                        }
                        // Only the content goes through JSONObject.quote, which escapes quotes and
                        // control characters and adds the surrounding quotes; the ids, flags and
                        // URLs are placed between plain quotes as they are.
                        HttpUtil.postNewAsyncToBody("announcement/insertAnnouncement", "{\"doctorId\":\"" +UserManager.getIntance().getUserInfo().getId() + "\",\"content\":" + JSONObject.quote(et.getText().toString().trim())+",\"isPush\":\"" + isPush+"\",\"isDefault\":\"" + isDefault+"\",\"imgList\":["
                                 +str +"]}", new HttpCallback<CommonResponse<MyNoticeBean>>() {
                            @Override
                            public void onFailure() {
                                // The loading-fail view is shown only when no network is
                                // available; other failures leave the screen unchanged.
                                if (!NetworkUtil.isNetAvailable()) {
                                    MyLoadingFail();
                                }
                            }

                            @Override
                            public void onSuccess(CommonResponse<MyNoticeBean> response) {
                                // On success the announcement id from the reply is passed to def;
                                // a rejected request shows the server message and keeps the screen
                                // open.
                                if (response.isSuccess()) {
                                    def(response.getData().getId());
                                }else{
                                    showToast(response.getMessage());
                                }
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<MyNoticeBean>>() {
                                };
                            }
                        });
                    }
                    else
                    {
                        // Same tile removal, array building and tile restore as the insert branch,
                        // with the existing id placed first in the body.
                        BaseParameter parameter = new BaseParameter();
                        parameter.put("id", id);
                        parameter.put("doctorId", UserManager.getIntance().getUserInfo().getId());
                        parameter.put("content", et.getText().toString().trim());
                        parameter.put("isPush", isPush);
                        parameter.put("isDefault", isDefault);
                        parameter.put("imgList", gridDataBeans);
                        if(gridDataBeans.contains("")){
                            gridDataBeans.remove("");
                        }
                        String str="";
                        if(gridDataBeans.size()>0)
                        {
                            for (int i=0;i<gridDataBeans.size();i++)
                            {
                                str=str+"\""+gridDataBeans.get(i)+"\",";
                            }
                            if(str.substring(str.length()-1).equals(","))
                            {
                                str=str.substring(0,str.length()-1);
                            }
                        }
                        if(gridDataBeans.size()<3){
                            gridDataBeans.add(0, "");
                        }
                        HttpUtil.postNewAsyncToBody("announcement/updateAnnouncement", "{\"id\":\"" + id+"\",\"doctorId\":\"" +UserManager.getIntance().getUserInfo().getId() + "\",\"content\":" + JSONObject.quote(et.getText().toString().trim())+",\"isPush\":\"" + isPush+"\",\"isDefault\":\"" + isDefault+"\",\"imgList\":["
                                +str +"]}", new HttpCallback<CommonResponse<MyNoticeBean>>() {
                            @Override
                            public void onFailure() {
                                if (!NetworkUtil.isNetAvailable()) {
                                    MyLoadingFail();
                                }
                            }

                            @Override
                            public void onSuccess(CommonResponse<MyNoticeBean> response) {
                                if (response.isSuccess()) {
                                    def(response.getData().getId());
                                }else{
                                    showToast(response.getMessage());
                                }
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<MyNoticeBean>>() {
                                };
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * Second step of saving: posts the doctor id and the saved announcement id to updateIsDefault
     * as parameters, and closes the screen only when that call succeeds; a server error shows its
     * message and the screen stays open.
     */
    private void def(String str) {
        BaseParameter parameter = new BaseParameter();
        parameter.put("doctorId", UserManager.getIntance().getUserInfo().getId());
        parameter.put("announcementId", str);
        HttpUtil.postNewAsync("announcement/updateIsDefault", parameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.isSuccess()) {
                    finish();
                }else{
                    showToast(response.getMessage());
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
     * Grid adapter over the shared image list: an empty string draws the add icon and opens the
     * source dialog, while any other entry is loaded as a URL and opens the edit dialog for its
     * position.
     */
    class RecyclerAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public RecyclerAdapter(Context context, List<String>  list) {
            this.context = context;
            this.list =  list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position; getView reads the list directly, so the grid does
            // not rely on getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates a cell only when no recycled view is handed in.
                view = LayoutInflater.from(context).inflate(R.layout.item_bingliaddpic, null);
            }
            ImageView img = (ImageView) view.findViewById(R.id.img);
            final String bean = list.get(position);
            // Resets the cell to the placeholder first so a recycled cell does not keep another
            // image while Glide loads; a failed load shows the default error image.
            img.setImageResource(R.drawable.bg);
            if (!bean.equals("")) {
                Glide.with(NoticeAddAct.this).load(bean).error(R.drawable.ease_default_image).into(img);
            } else {
                img.setImageResource(R.drawable.addpic);
            }
            // The listener captures this cell's position and URL, so it is set again on every bind
            // to match the current data.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.equals("")) {
                        // Switches back to add mode before a source is chosen, so the upload
                        // result is appended instead of written over intisAddpic.
                        isAddpic=true;
                        new SingleElectionDialog(context).show();
                    } else {
                        new SingleElectionPicDialog(context, position,bean).show();
                    }
                }
            });

            return view;
        }
    }
    /**
     * Request code for the camera capture, checked in onActivityResult.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Bottom sheet for choosing an image source; both cancel views only dismiss it. The camera and
     * gallery entries start activities whose results land in onActivityResult, which reads
     * isAddpic and intisAddpic as they were set before this dialog opened.
     */
    class SingleElectionDialog extends Dialog {
        Context mcontext;

        public SingleElectionDialog(Context context) {
            super(context);
            mcontext = context;

            configView(context);
        }

        private void configView(final Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_selpic_elder);
            }
            else
                setContentView(R.layout.dialog_selpic);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            // Edits the window's attribute object to span the full width, wrap its height and sit
            // at the bottom of the screen.
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
           findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
               }
           });
            findViewById(R.id.linphoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then on Android 6.0 (M) and later checks the camera
                    // permission. Without it, only the permission request (code 222) is made and
                    // the camera does not start, so the user has to tap again after granting.
                    dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /** 检测权限 */
                        if (ContextCompat.checkSelfPermission(NoticeAddAct.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NoticeAddAct.this, new String[]{Manifest.permission.CAMERA}, 222);
                        } else {
                            // The camera starts only when external storage is mounted; otherwise
                            // the tap does nothing further.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // From Android 7.0 a FileProvider URI with read permission is
                                // passed, since apps targeting that level may not expose
                                // file-scheme URIs to other apps; earlier versions get the plain
                                // file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(NoticeAddAct.this, "com.daltevo.askwind.fileprovider", photoFile));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                }
                                startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                            }
                        }
                    } else {
                        // Below Android 6.0 no runtime permission check is made; the remaining
                        // steps match the branch above.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(NoticeAddAct.this, "com.daltevo.askwind.fileprovider", photoFile));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            }
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        }
                    }
                }
            });
            findViewById(R.id.linpic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Opens the system picker for any image type; the result comes back under
                    // REQUEST_CODE_PICK_PHOTO.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
            });
        }
    }
    /**
     * Bottom sheet for an existing image, holding its grid position and URL, with buttons to view
     * it full size, replace it or delete it.
     */
    class SingleElectionPicDialog extends Dialog {
        Context mcontext;
        String murl="";
        int mindex;
        public SingleElectionPicDialog(Context context,int index,String url) {
            super(context);
            mcontext = context;
            mindex=index;
            murl=url;
            configView(context);
        }

        private void configView(final Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_selpicedit_elder);
            }
            else
                setContentView(R.layout.dialog_selpicedit);

            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = getWindow().getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Opens the full-size viewer with the image URL under the localUrl extra.
                    Intent  i = new Intent(NoticeAddAct.this, ShowBigImageActivity.class);
                    i.putExtra("localUrl", murl);
                    startActivity(i);
                }
            });
            findViewById(R.id.xiugai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Switches to replace mode and stores this position, then reuses the source
                    // dialog; the upload callback later writes the new URL into the same cell.
                    isAddpic=false;
                    intisAddpic=mindex;
                    new SingleElectionDialog(context).show();
                }
            });
            findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Removes the image, then puts the add tile back at index 0 if it is missing:
                    // [a, b, c] minus b becomes ["", a, c], while ["", a, b] minus a stays ["",
                    // b].
                    gridDataBeans.remove(mindex);
                    if(!gridDataBeans.get(0).equals(""))
                    {
                        gridDataBeans.add(0, "");
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
