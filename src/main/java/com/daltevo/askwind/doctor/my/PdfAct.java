/*
 * Shows a PDF whose address arrives in the launching intent, and offers a bottom dialog where the
 * user draws on a LinePathView and submits the drawing. The download runs in an AsyncTask that
 * only opens the stream off the main thread; onPostExecute then either hands that stream to
 * PDFView or shows a load-failed toast. Submitting chains two requests: an image upload, then a
 * JSON post that carries the upload's returned data and the current user's id. Only a second reply
 * with code 200 closes both the dialog and this activity. The loading indicator is shown first,
 * and every completion and failure path hides it.
 */
package com.daltevo.askwind.doctor.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.barteksc.pdfviewer.PDFView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.view.LinePathView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PdfAct extends BaseActivity implements View.OnClickListener {
    private PDFView pdfView;
    private TextView tvsee;
    /**
     * Read from the "myurl" intent extra; an address that is malformed or cannot be opened ends in
     * the load-failed toast rather than a crash.
     */
    private String url ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pdf);
        findViewById(R.id.img_back).setOnClickListener(this);
        pdfView = findViewById(R.id.pdfView);
        url=getIntent().getStringExtra("myurl");
        // The call returns at once because the work is asynchronous, so looking up tvsee
        // afterwards is not delayed by the download.
        getPdf(url);
        tvsee = findViewById(R.id.tvsee);
        tvsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, so an earlier drawing is never carried
                // over.
                new SelTimeDia(v.getContext()).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only img_back is routed here; tvsee has its own listener.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getPdf(final String url) {
        // The one-element array lets the task's two methods share the stream, because captured
        // locals must be effectively final; AsyncTask makes the value written in doInBackground
        // visible in onPostExecute on the main thread.
        final InputStream[] input = new InputStream[1];
        AsyncTask<Void, Void, Void> pdfDownloader = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL urlx = new URL(url);
                    // Only the connection is opened here; the PDF bytes are read later, when
                    // PDFView consumes the stream.
                    input[0] = urlx.openStream();
                } catch (IOException e) {
                    // A failure leaves input[0] null, which onPostExecute turns into a toast.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // An address that could not be read leaves no stream: the user is told so.
                if (input[0] == null) {
                    showToast(R.string.load_failed);
                    return;
                }
                // The document opens on page index 0 with vertical, non-swipe paging and no scroll
                // handle.
                pdfView.fromStream(input[0])
                        .enableAnnotationRendering(true)
                        .defaultPage(0)
                        .enableSwipe(false) // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableAnnotationRendering(true)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                        .load();
            }
        };
        pdfDownloader.execute();

    }

    /**
     * An inner, non-static class, so its callbacks can reach PdfAct's toast and loading helpers
     * and finish the activity.
     */
    class SelTimeDia extends Dialog {
        private Context context;
        private LinePathView huabi;

        public SelTimeDia(Context context) {
            super(context);
            this.context = context;
            // Runs in the constructor, so the views and button listeners exist before show() is
            // called.
            configView(context);
        }

        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_yaofang_singleelection_xieyi_sign);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // The window's own attributes object is edited in place: full width, content height,
            // anchored to the bottom.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            huabi = findViewById(R.id.huabi);
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huabi.clear();
                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        showLoadingDelay();
                        // The file name is fixed in the temp directory, so each submission
                        // overwrites the previous drawing.
                        File file = new File(FileUtil.getTempDir(), "qianming.jpg");
                        // Any exception from saving or from starting the request falls to the
                        // catch below, which hides the loader and reports failure.
                        huabi.save(file.getAbsolutePath());
                        BaseParameter bp = new BaseParameter();
                        bp.setHasFile(true);
                        bp.put("file", file);
                        // The parameters are flagged as carrying a file, and the TypeReference
                        // returned below tells the parser to read the reply as
                        // CommonResponse<String>.
                        HttpUtil.postAsync("upload/image", bp, new HttpCallback<CommonResponse<String>>() {
                            @Override
                            public void onFailure() {
                                hideLoadingDelay();
                                showToast(R.string.upload_failed);
                            }

                            @Override
                            public void onSuccess(CommonResponse<String> response) {
                                // The upload's data string is used as the picture reference; if
                                // isSuccess is false, the second request is never sent.
                                if (response.isSuccess()) {
                                    // The body is built by concatenation: for example, data
                                    // "a.jpg" and user id 7 give
                                    // {"signaturePicture":"a.jpg","doctorId":"7"}.
                                    HttpUtil.postNewAsyncToBody("doctorController/agreementSignature", "{\"signaturePicture\":\"" + response.getData() + "\",\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"}", new HttpCallback<CommonResponse<String>>() {
                                        @Override
                                        public void onFailure() {
                                            hideLoadingDelay();
                                            showToast(R.string.upload_failed);
                                        }

                                        @Override
                                        public void onSuccess(CommonResponse<String> response) {
                                            hideLoadingDelay();
                                            // On code 200 the reply's data is shown as the message
                                            // and both windows close; any other code leaves the
                                            // dialog open, so the user can try again.
                                            if (response.getCode() == 200){
                                                showToast(response.getData());
                                                dismiss();
                                                PdfAct.this.finish();

                                            }else {
                                                showToast(R.string.upload_failed);
                                            }
                                        }

                                        @Override
                                        public TypeReference createTypeReference() {
                                            return new TypeReference<CommonResponse<String>>() {
                                            };
                                        }
                                    });
                                } else {
                                    hideLoadingDelay();
                                    showToast(R.string.upload_failed);
                                }
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<String>>() {
                                };
                            }
                        });
                    } catch (Exception e) {
                        hideLoadingDelay();
                        showToast(R.string.upload_failed);
                    }
                }
            });


        }
    }

}
