/*
 * Lets the user replace their portrait image. It shows the current image, takes a camera photo or
 * lets the user pick one from the gallery, sends that image to an image editor, and then
 * downscales the edited file. The scaled file is uploaded to "upload/image", and the returned URL
 * is registered through "user/image". The flow runs from onClick to onActivityResult, then
 * readPhoto, gotoEditPhoto, the EDIT_IMAGE result, and finally the upload button, which calls
 * cutImage, upload and setDocPortrait. isUploading blocks every button and the back key while that
 * chain is running. serverUrl lets a retry skip re-sending a file the server already holds.
 */
package com.daltevo.askwind.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.imageeditor.ImageEditorActivity;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Description: 上传医生头像
 */
public class UploadDoctorPortraitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UploadDoctorPortraitActivity";

    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;               //标示“从相机选择图片”的动作
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;               //标示“从图库中选择图片”的动作
    public static final int EDIT_IMAGE = 3;                             //标示“编辑照片”的动作

    /**
     * Both camera fields point at one fixed file, "photo.jpg" in the temp dir, so each capture
     * overwrites the previous one.
     */
    private final File photoFile; //用来保存调用照相机返回的照片
    private final Uri photoUri; //用来保存调用照相机返回的照片

    private ImageView mPhotoView;
    /**
     * Source path handed to the editor; readPhoto sets it from the gallery Uri or from photoFile.
     */
    private String picPath;
    /**
     * Editor output file; its existence is what lets the upload start.
     */
    private File dstEditedImageFile; //编辑后的图片
    /**
     * Non-empty only after "upload/image" succeeded; the upload button then goes straight to
     * setDocPortrait. A new edit resets it to null.
     */
    private String serverUrl;

    /**
     * Set when cutImage starts. Cleared on every failure path and when setDocPortrait gets any
     * server response.
     */
    private boolean isUploading = false; //是否正在上传
    public static final String INTENT_KEY_IMAGE_URL = "image_url";

    public UploadDoctorPortraitActivity() {
        photoFile = new File(FileUtil.getTempDir(), "photo.jpg");
        photoUri = Uri.fromFile(photoFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_doctor_portrait);
        ((TextView) findViewById(R.id.title_txt)).setText(R.string.upload_doctor_portrait_title);

        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_choose_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mPhotoView = (ImageView) findViewById(R.id.phone);

        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.upload);
        btnRight.setOnClickListener(this);

        //创建上传目录
        File tempDir = FileUtil.getTempDir();
        // The camera, the editor and cutImage all write into this directory.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        dstEditedImageFile = new File(tempDir, "edited_image.jpg");  //编辑后的图片完整路径
        // Removes a previous run's edit, so the upload refuses to start until an image has been
        // edited on this screen.
        dstEditedImageFile.delete();          //删除编辑过的图片 防止影响到底一次编辑
        // Shows the stored portrait, with the default drawable as placeholder and on load error.
        Glide.with(this).load(UserManager.getIntance().getUserInfo().getImage()).error(R.drawable.default_portrait)
                .placeholder(R.drawable.default_portrait).into(mPhotoView);

    }

    @Override
    public void onClick(View v) {
        // Every button, back included, is ignored until the upload chain finishes.
        if (isUploading) { //判断是否正在上传。
            return;
        }
        switch (v.getId()) {
            case R.id.btn_take_photo: {
                // The capture only proceeds when external storage is mounted; otherwise a
                // no-SD-card toast is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (PackageManager.PERMISSION_GRANTED != permission) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);
                            return;
                        }
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        Uri imageUri = FileProvider.getUriForFile(this, "com.daltevo.askwind.fileprovider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    }
                    // Covers devices where no app can handle ACTION_IMAGE_CAPTURE.
                    try {
                        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);   //启用相机程序
                    } catch (Exception e) {
						ToastUtil.INSTANCE.toast(this, "调用相机失败");
                    }
                } else {
                    showToast(R.string.error_no_sdcard);
                }
                break;
            }
            case R.id.btn_choose_photo: {
                // Any picker may answer; readPhoto turns the returned content Uri into a file
                // path.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                break;
            }
            case R.id.btn_left: {
                onBackPressed();
                break;
            }
            case R.id.btn_right: {
                // An empty URL runs the whole downscale-and-upload path. A set URL means only the
                // "user/image" step failed before, so only that step is retried.
                if (TextUtils.isEmpty(serverUrl)) {
                    cutImage();
                } else {
                    setDocPortrait();
                }
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With EXTRA_OUTPUT the camera may return no data Intent; readPhoto uses photoFile for
        // that request code.
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
            case SELECT_PIC_BY_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    readPhoto(requestCode, data);
                }
                break;
            case EDIT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The old server URL belongs to the previous image, so clearing it forces the
                    // new edit to be uploaded.
                    serverUrl = null;
                    showEditedImage();
                }
                break;
        }
    }

    //裁剪上传
    private void cutImage() {
        // The edited file gates the upload, and the bitmap decoded below comes from it.
        if (!dstEditedImageFile.exists()) {
            showToast(R.string.please_take_or_choose_photo);
            return;
        }
        // Set before the background work, so a second tap or a back press cannot start another
        // run.
        isUploading = true;
        showLoading();
        // Decoding and writing run off the main thread. params[0] is the edited file's path passed
        // to execute below.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String path = params[0];
                    int scale = 1;
                    // First pass reads only the dimensions, without allocating pixels.
                    BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
                    inJustDecodeBounds.inJustDecodeBounds = true;
                    InputStream is = new FileInputStream(path);
                    BitmapFactory.decodeStream(is, null, inJustDecodeBounds);
                    is.close();

                    int width = inJustDecodeBounds.outWidth;
                    int height = inJustDecodeBounds.outHeight;
                    // Halves until both sides are under 1000. For example, 3000x2000 goes to
                    // 1500x1000 with scale 2, then to 750x500 with scale 4. An undecodable file
                    // gives 0x0, so scale stays 1.
                    while (width >= 1000 || height >= 1000) {
                        width /= 2;
                        height /= 2;
                        scale *= 2;
                    }

                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inSampleSize = scale;

                    is = new FileInputStream(path);
                    // Returns null for an unreadable image; compress then throws, and the catch
                    // below reports failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options1);
                    is.close();

                    // Fixed name, overwritten on every upload.
                    File file = new File(FileUtil.getTempDir(), "cuted.jpg");

                    if (!FileUtil.getTempDir().exists()) {
                        FileUtil.getTempDir().mkdirs();
                    }

                    // JPEG at quality 100, so the size reduction comes only from inSampleSize.
                    FileOutputStream fileOS = new FileOutputStream(file);
                    try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
                    } finally {
                        fileOS.close();
                    }

                    return file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On success the loading view and isUploading stay on, because upload continues
                // the chain.
                if (s != null) {
                    upload(s);
                } else {
                    isUploading = false;
                    hideLoading();
                    showToast(R.string.upload_failed);
                }
            }
        }.execute(dstEditedImageFile.getAbsolutePath());
    }

    private void upload(String filePath) {
        final BaseParameter param = new BaseParameter();
        param.setHasFile(true);
        // The part name "file" carries the scaled image; setHasFile marks the request as carrying
        // a file.
        param.put("file", new File(filePath));

        HttpUtil.postAsync("upload/image", param, new HttpCallback<CommonResponse<String>>() {

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.isSuccess()) {
                    // Stored before registering, so if setDocPortrait fails the next upload tap
                    // only retries the registration.
                    serverUrl = response.getData();
                    setDocPortrait();
                } else {
                    isUploading = false;
                    hideLoading();
                    // The server's message is preferred; the generic "upload failed" text is used
                    // when it is empty.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
                }
            }

            @Override
            public void onFailure() {
                isUploading = false;
                hideLoading();
                showToast(R.string.upload_failed);
            }
        });
    }

    //上传医生头像。
    private void setDocPortrait() {
        BaseParameter param = new BaseParameter();
        // Registers the URL obtained from "upload/image" as the user's image.
        param.put("image", serverUrl);
        HttpUtil.postAsync("user/image", param, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                hideLoading();
                isUploading = false;
                showToast(R.string.upload_failed);
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                // Any server response ends the chain, so the buttons are re-enabled even when
                // isSuccess is false.
                hideLoading();
                isUploading = false;
                if (response.isSuccess()) {
                    showToast(R.string.upload_success);
                    // The cached user record is updated only while logged in, and listeners are
                    // notified through onUpdated.
                    if (UserManager.getIntance().isLogin()) {
                        UserManager.getIntance().getUserInfo().setImage(serverUrl);
                        UserManager.getIntance().onUpdated();
                    }
                    // The caller receives the new URL under INTENT_KEY_IMAGE_URL.
                    Intent i = new Intent();
                    i.putExtra(INTENT_KEY_IMAGE_URL, serverUrl);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
                }
            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * 读取照片。如果是选择照片，那还要解析data
     *
     * @param data
     */
    private void readPhoto(int requestCode, Intent data) {
        // Gallery results arrive as a Uri that must be resolved to a file path.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            LogUtil.debug(TAG, "readPhoto: data = " + data);
            if (null == data) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            Uri tempUri = data.getData();
            LogUtil.debug(TAG, "readPhoto: tempUri = " + tempUri);
            if (null == tempUri) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            try {
                // The first attempt queries the _data column on the returned Uri directly.
                picPath = getDataColumn(this, tempUri, null, null);
            } catch (Exception e) {
                picPath = null;
                e.printStackTrace();
            }
            if (picPath == null) {
                try {
                    // Fallback for document Uris: the document id, such as "image:42", is split at
                    // the colon. Its second part is looked up as _id in the external images table.
                    // An id without a colon throws and leaves picPath null.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        String wholeID = DocumentsContract.getDocumentId(tempUri);
                        String id = wholeID.split(":")[1];
                        picPath = getDataColumn(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // The camera wrote straight to photoFile, so its path is used as is.
            picPath = photoFile.getAbsolutePath();
        }

        LogUtil.debug(TAG, "picPath = " + picPath);

        // Accepted only by suffix: ".jpeg", mixed-case extensions and a null path all end in the
        // path-error toast.
        if (null != picPath && (picPath.endsWith(".png") || picPath.endsWith(".PNG")
                || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            gotoEditPhoto();
        } else {
            showToast(R.string.error_pic_path_error);
        }
    }

    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {

        Cursor cursor = null;
        // In MediaStore, "_data" holds the file's path.
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; a null or empty cursor makes the method return null.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed even when the query throws; an error while closing is only
            // printed.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 跳转到编辑图片界面
     */
    private void gotoEditPhoto() {
        // The editor reads src_file_path and writes dst_file_path; its RESULT_OK arrives as
        // EDIT_IMAGE.
        Intent intent = new Intent(this, ImageEditorActivity.class);
        intent.putExtra("src_file_path", picPath);
        intent.putExtra("dst_file_path",
                dstEditedImageFile.getAbsolutePath());
        startActivityForResult(intent, EDIT_IMAGE);
    }

    public void showEditedImage() {
        // Every edit reuses the same path, so the memory and disk caches are bypassed; otherwise
        // an earlier image could be shown for it.
        Glide.with(MyAppliation.getApplication()).load(dstEditedImageFile.getAbsoluteFile()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_portrait)
                .placeholder(R.drawable.default_portrait).into(mPhotoView);
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-upload is refused until isUploading is cleared.
        if (isUploading) {
            return;
        }
        super.onBackPressed();
    }
}
