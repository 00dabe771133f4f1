/*
 * Shows one image full-screen in an EasePhotoView, loaded with Glide from the "localUrl" intent
 * extra. If loading fails, default_res is shown instead, and tapping the image closes the screen.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;

/**
 * 显示大图
 */
public class ShowBigImageActivity extends EaseBaseActivity {
	private static final String TAG = "ShowBigImage";
	private EasePhotoView image;
	private int default_res = R.drawable.ease_default_image;
	private boolean isDownloaded;
    private Bitmap bitmap;
	private ProgressDialog pd;
	private String localFilePath;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ease_activity_show_big_image);
		super.onCreate(savedInstanceState);
		image = (EasePhotoView) findViewById(R.id.image);

		// The activity expects intent extras to be present; without them getExtras() returns null
		// and this line throws.
		localFilePath = getIntent().getExtras().getString("localUrl");
		// Glide is bound to the application, not to this activity, so the load is not tied to the
		// activity's lifecycle.
		Glide.with(MyAppliation.getApplication()).load(localFilePath).error(default_res).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
