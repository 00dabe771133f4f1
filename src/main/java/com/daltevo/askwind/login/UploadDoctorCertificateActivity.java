/*
 * Lets the user take or pick a photo of a doctor certificate and submit it. The chosen picture
 * path is kept in picPath; the upload button shrinks that image on a background task, posts it to
 * upload/image, keeps the returned URL in certUrl, then posts that URL to user/cert. On success
 * the logged-in user's info is updated and the URL goes back to the caller as the activity result.
 * While the chain runs, isUploading blocks clicks and back presses, and each failure path clears
 * it and hides the loading indicator.
 */
package com.daltevo.askwind.login;

import android.content.Context;
import android.content.Intent;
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
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UploadDoctorCertificateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra key under which the submitted certificate URL goes back to the starting
     * activity.
     */
    public static final String INTENT_KEY_IMAGE_URL = "image_url";
    private static final String TAG = "UploadDoctorCertificateActivity";
    /**
     * Fixed camera output file; each capture overwrites it and doPhoto reads it back on return.
     */
    private final File photoFile = new File(FileUtil.getTempDir(), "photo.jpg");
    /**
     * Handed to the camera only below Android N; from N on, file Uris can't be shared with other
     * apps, so a FileProvider Uri is used instead.
     */
    private final Uri photoUri = Uri.fromFile(photoFile);
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private ImageView mPhotoView;
    private String picPath;
    /**
     * True from the start of cutImage until the last network callback ends; onClick and
     * onBackPressed check it.
     */
    private boolean isUploading = false;
    /**
     * Set only after a successful image upload. Until a new photo is chosen, the upload button
     * resends only this URL.
     */
    private String certUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_doctor_certificate);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(R.string.upload_doctor_certificate_title);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_choose_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mPhotoView = findViewById(R.id.phone);
        Button rightBtn = findViewById(R.id.btn_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.upload);
        rightBtn.setOnClickListener(this);
        // Creates the temp dir up front so the camera has somewhere to write photo.jpg.
        if (!FileUtil.getTempDir().exists()) {
            FileUtil.getTempDir().mkdirs();
        }
    }

    @Override
    public void onClick(View view) {
        // 正在上传时不理会点击事件
        if (isUploading) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left: {
                onBackPressed();
                break;
            }
            case R.id.btn_right: {
                // An empty certUrl starts the full chain of shrink, upload and cert post.
                if (TextUtils.isEmpty(certUrl)) {
                    cutImage();
                } else {
                    setDocCert();
                }
                break;
            }
            case R.id.btn_take_photo: {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The content Uri comes from the app's FileProvider authority, and the
                        // camera is granted read access to it.
                        Uri U_path = FileProvider.getUriForFile(UploadDoctorCertificateActivity.this, "com.daltevo.askwind.fileprovider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, U_path);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    }
                    startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                } else {
                    showToast(R.string.error_no_sdcard);
                }
                break;
            }
            case R.id.btn_choose_photo: {
                //调用选择本地图片
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                break;
            }
        }
    }

    /**
     * 拍照或选择图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves picPath and the preview as they were.
        if (resultCode == RESULT_OK) {// 如果返回码是可以用的  
            doPhoto(requestCode, data);
        }
    }

    /**
     * 缩小并保存到临时目录
     */
    private void cutImage() {
        // picPath is set only by doPhoto after a pick with an accepted extension.
        if (TextUtils.isEmpty(picPath)) {
            showToast(R.string.please_take_or_choose_photo);
            return;
        }

        isUploading = true;
        showLoading();
        // Decoding and writing the bitmap run off the main thread; onPostExecute then runs on it
        // to start the upload or report failure.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    String srcPath = strings[0];

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the image bounds and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    InputStream input = new FileInputStream(srcPath);
                    BitmapFactory.decodeStream(input, null, options);
                    input.close();

                    int width = options.outWidth;
                    int height = options.outHeight;
                    int scale = 1;

                    // Halves until both sides are under 1200, doubling the sample size each time.
                    // Example: 4000x3000 becomes 2000x1500 and then 1000x750, so scale is 4; a
                    // 1199x1199 image keeps scale 1.
                    while (width >= 1200 || height >= 1200) {
                        width /= 2;
                        height /= 2;
                        scale *= 2;
                    }

                    options = new BitmapFactory.Options();
                    // A power-of-two inSampleSize makes the decoder subsample while loading, so
                    // the full-size bitmap is never held in memory.
                    options.inSampleSize = scale;
                    input = new FileInputStream(srcPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);

                    input.close();

                    // The result always goes to cuted.jpg, replacing any earlier one, and is
                    // written at JPEG quality 100.
                    File distFile = new File(FileUtil.getTempDir(), "cuted.jpg");

                    // Recreates the temp dir in case it was removed after onCreate.
                    if (!FileUtil.getTempDir().exists()) {
                        FileUtil.getTempDir().mkdirs();
                    }

                    FileOutputStream output = new FileOutputStream(distFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    } finally {
                        output.close();
                    }

                    return distFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    upload(s);
                } else {
                    // The guard is cleared here only on failure; on success it stays set through
                    // upload and setDocCert.
                    isUploading = false;
                    hideLoading();
                    showToast(R.string.upload_failed);
                }
            }
        }.execute(picPath);
    }

    /**
     * 上传照片
     */
    private void upload(String path) {
        BaseParameter parameter = new BaseParameter();
        parameter.setHasFile(true);
        parameter.put("file", new File(path));

        HttpUtil.postAsync("upload/image", parameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                isUploading = false;
                hideLoading();
                showToast(R.string.upload_failed);
            }

            @Override
            public void onSuccess(CommonResponse<String> result) {
                // A successful upload keeps the returned URL and goes straight on to the cert post
                // without clearing isUploading.
                if (result.isSuccess()) {
                    certUrl = result.getData();
                    setDocCert();
                } else {
                    isUploading = false;
                    hideLoading();
                    // The server message is preferred; the generic failure text is shown only when
                    // it is empty.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        showToast(result.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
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
     * Posts certUrl as the cert field; called from upload, or straight from the button when
     * certUrl is already set.
     */
    private void setDocCert() {
        BaseParameter parameter = new BaseParameter();
        parameter.put("cert", certUrl);

        HttpUtil.postAsync("user/cert", parameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                isUploading = false;
                hideLoading();
                showToast(R.string.upload_failed);
                // The network-error toast follows the generic one only when no network is
                // available.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> result) {
                isUploading = false;
                hideLoading();
                if (result.isSuccess()) {
                    showToast(R.string.upload_success);
                    // Only a logged-in user's cached info gets the new cert and an update notice.
                    if (UserManager.getIntance().isLogin()) {
                        UserManager.getIntance().getUserInfo().setCert(certUrl);
                        UserManager.getIntance().onUpdated();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_KEY_IMAGE_URL, certUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        showToast(result.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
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
     * 通过返回的data,来显示图片同时还要检查图片是否符合要求
     */
    private void doPhoto(int requestCode, Intent data) {
        // Gallery results need their content Uri resolved to a file path; camera results always
        // use photoFile.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) { // 通过本地选择
            if (data == null) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            Uri originalUri = data.getData();        //获得图片的Uri
            if (originalUri == null) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            try {
                // Tries the Uri's own _data column first, which works for plain MediaStore Uris.
                picPath = getDataColumn(this, originalUri, null, null);
            } catch (Exception e) {
                picPath = null;
                e.printStackTrace();
            }
            if (picPath == null) {
                try {
                    // Fallback for document Uris on KitKat and later: a document id such as
                    // "image:42" gives "42", which is looked up by _ID in the external images
                    // table.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String docID = DocumentsContract.getDocumentId(originalUri);
                        String id = docID.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=?";
                        picPath = getDataColumn(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { // 拍照获取的
            picPath = photoFile.getAbsolutePath();
        }

        // Only paths ending in .png or .jpg, all lower or all upper case, are accepted; .jpeg,
        // mixed case or a null path clears picPath.
        if (picPath == null || (!picPath.endsWith(".png") && !picPath.endsWith(".PNG")
                && !picPath.endsWith(".jpg") && !picPath.endsWith(".JPG"))) {
            picPath = null;
            showToast(R.string.error_pic_path_error);
        } else {
            // A new photo drops any earlier URL so the next upload press sends the new image.
            certUrl = null;
            LogUtil.debug(TAG, "picPath = " + picPath);
            // Memory and disk caching are skipped because photo.jpg keeps the same path for every
            // capture, and a cache would show the previous picture.
            Glide.with(MyAppliation.getApplication()).load(picPath)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mPhotoView);
        }
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns null when the query gives no cursor or no rows; the cursor is closed in every
        // case.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws when the provider has no _data column, which both callers catch.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during an upload, so the screen stays open until the callbacks finish.
        if (isUploading) {
            return;
        }

        super.onBackPressed();
    }
}
