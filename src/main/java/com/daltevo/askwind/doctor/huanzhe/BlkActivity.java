/*
 * Shows one consultation order's patient details, all read from Intent extras: header image, name,
 * sex, age, description, six image slots and an "other" text. After filling the views it requests
 * the order's status by its code and styles btn_next from the reply. Status 1 is the only case
 * that gives the button a click action, which sends an update request for the same order and
 * closes the screen on a 200 reply. Tapping any loaded image opens ShowBigImageActivity with that
 * single URL under "localUrl". Images 4 to 6 and their row are hidden when absent, while images 1
 * to 3 are only skipped.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.parameter.OrderStatusParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.util.NetworkUtil;

/**
 * 详情
 */
public class BlkActivity extends BaseActivity implements View.OnClickListener {

	private EaseImageView ivheader;
	private TextView tvname,tvage,tvsex,tvzisu,tvguomin;
	private ImageView iv1,iv2,iv3,iv4,iv5,iv6;
	private LinearLayout linother;

	private CustomButton btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_blk);
		btn_next = (CustomButton) findViewById(R.id.btn_next);
		findViewById(R.id.back).setOnClickListener(this);

		ivheader = (EaseImageView) findViewById(R.id.ivheader);
		tvname = (TextView) findViewById(R.id.tvname);
		tvage = (TextView) findViewById(R.id.tvage);
		tvsex = (TextView) findViewById(R.id.tvsex);
		tvzisu = (TextView) findViewById(R.id.tvzisu);
		tvguomin = (TextView) findViewById(R.id.tvguomin);
		linother = (LinearLayout) findViewById(R.id.linother);


		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		iv6 = (ImageView) findViewById(R.id.iv6);


		// Final because the status callback and the button's update request both capture it; the
		// same code is sent to both endpoints.
		final String order_code = getIntent().getStringExtra("order_code");
		String head_img = getIntent().getStringExtra("head_img");
		String name = getIntent().getStringExtra("name");
		String sex = getIntent().getStringExtra("sex");
		String age = getIntent().getStringExtra("age");
		// These values are final because the anonymous click listeners below capture them.
		final String describe_illness = getIntent().getStringExtra("describe_illness");
		final String image1 = getIntent().getStringExtra("image1");
		final String image2 = getIntent().getStringExtra("image2");
		final String image3 = getIntent().getStringExtra("image3");
		final String image4 = getIntent().getStringExtra("image4");
		final String image5 = getIntent().getStringExtra("image5");
		final String image6 = getIntent().getStringExtra("image6");
		String other = getIntent().getStringExtra("other");
		// Without a URL, Glide is not called and setShapeType(1) is skipped, so the view keeps its
		// layout defaults. Glide shows the male edit icon if the load fails.
		if (head_img != null) {
			Glide.with(MyAppliation.getApplication())
					.load(head_img)
					.error(R.drawable.icon_user_info_edit_male)
					.into(ivheader);
			ivheader.setShapeType(1);
		}
		tvname.setText(name);

		// "0" shows 男; every other value shows 女.
		if (sex.equals("0")){
			tvsex.setText("男");
		} else {
			tvsex.setText("女");
		}
		tvage.setText(age);
		tvzisu.setText(describe_illness);
		// Images 1 to 3 are only null-checked. An empty string is still passed to Glide and gets a
		// tap listener. A null leaves the view visible with no listener.
		if (image1 != null) {
			Glide.with(MyAppliation.getApplication())
					.load(image1)
					.error(R.drawable.ease_default_image)
					.into( iv1);
			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image1);
					startActivity(intent);
				}
			});

		}
		if (image2 != null) {
			Glide.with(MyAppliation.getApplication())
					.load(image2)
					.error(R.drawable.ease_default_image)
					.into( iv2);
			iv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image2);
					startActivity(intent);
				}
			});

		}
		if (image3 != null) {
			Glide.with(MyAppliation.getApplication())
					.load(image3)
					.error(R.drawable.ease_default_image)
					.into( iv3);
			iv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image3);
					startActivity(intent);
				}
			});
		}
		// When "other" is null, tvguomin keeps whatever text the layout gives it.
		if (other != null) {
			tvguomin.setText(other);
		}
		// Images 4 to 6 treat null and "" alike: the view is set to GONE and gets no listener.
		if (image4 != null && !image4.equals("")) {
			Glide.with(MyAppliation.getApplication())
					.load(image4)
					.error(R.drawable.ease_default_image)
					.into( iv4);
			iv4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image4);
					startActivity(intent);
				}
			});
		} else {
			iv4.setVisibility(View.GONE);
		}
		if (image5 != null && !image5.equals("")) {
			Glide.with(MyAppliation.getApplication())
					.load(image5)
					.error(R.drawable.ease_default_image)
					.into( iv5);
			iv5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image5);
					startActivity(intent);
				}
			});
		} else {
			iv5.setVisibility(View.GONE);
		}
		if (image6 != null && !image6.equals("")) {
			Glide.with(MyAppliation.getApplication())
					.load(image6)
					.error(R.drawable.ease_default_image)
					.into( iv6);
			iv6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlkActivity.this,ShowBigImageActivity.class);
					intent.putExtra("localUrl",image6);
					startActivity(intent);
				}
			});
		} else {
			iv6.setVisibility(View.GONE);
		}
		// The whole extra row is hidden only when all three of images 4 to 6 are missing. Example:
		// only image5 present leaves linother visible, with iv4 and iv6 gone and iv5 shown.
		if ((image4 == null || image4.equals("")) && (image5 == null || image5.equals("")) && (image6 == null || image6.equals(""))){
			linother.setVisibility(View.GONE);
		}
		// The reply changes only btn_next. Until it arrives, or if it fails, the button keeps its
		// layout text and has no listener.
		HttpUtil.getNewAsync("/user/getOrderByCode", new OrderStatusParameter(order_code), new HttpCallback<CommonResponse<UserInfo>>() {

			@Override
			public void onFailure() {
				hideLoadingDelay();
				// A toast appears only when the device reports no network; other failures are
				// silent.
				if (!NetworkUtil.isNetAvailable()) {
					showToast(R.string.network_error);
				}
			}

			@Override
			public void onSuccess(CommonResponse<UserInfo> response) {
				// A non-200 code shows the server message. Otherwise the status string is parsed
				// as an int and selects the button's look.
				if (response.getCode() == 200) {
					switch (Integer.parseInt(response.getData().getStatus())) {

						// Statuses 0, 2, 3, 4 and 5 all get grey #999999 text and the gray
						// background. None of them gets a listener, so tapping does nothing here.
						case 0:
							btn_next.setText("未支付");
							btn_next.setTextColor(Color.parseColor("#999999"));
							btn_next.setBackgroundResource(R.drawable.gray_btn_bg_teo);
							break;
						// Status 1 keeps the layout's styling and is the only case that wires a
						// click. Each tap sends /order/updateOrder again with the same order code.
						case 1:
							btn_next.setText("开始问诊");
							btn_next.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									HttpUtil.getNewAsync("/order/updateOrder",
											new OrderStatusParameter(order_code),
											new HttpCallback<CommonResponse<UserInfo>>() {
												@Override
												public void onFailure() {
													if (!NetworkUtil.isNetAvailable()) {
														showToast(R.string.network_error);
													}
												}

												@Override
												public void onSuccess(CommonResponse<UserInfo> response) {
													// A 200 reply closes this screen; any other code
													// shows the server message and the screen stays
													// open.
													if (response.getCode() == 200) {
														finish();
													} else {
														showToast(response.getMsg());
													}
												}

												// Returns an anonymous TypeReference subclass, which
												// keeps the generic type at runtime so fastjson can
												// build CommonResponse<UserInfo> from the reply.
												@Override
												public TypeReference createTypeReference() {
													return new TypeReference<CommonResponse<UserInfo>>() {
													};
												}
											});
								}
							});
							break;
						case 2:
							btn_next.setText("超时");
							btn_next.setTextColor(Color.parseColor("#999999"));
							btn_next.setBackgroundResource(R.drawable.gray_btn_bg_teo);
							break;
						case 3:
							btn_next.setText("正在进行");
							btn_next.setTextColor(Color.parseColor("#999999"));
							btn_next.setBackgroundResource(R.drawable.gray_btn_bg_teo);
							break;
						case 4:
							btn_next.setText("已结束");
							btn_next.setTextColor(Color.parseColor("#999999"));
							btn_next.setBackgroundResource(R.drawable.gray_btn_bg_teo);
							break;
						case 5:
							btn_next.setText("已退款");
							btn_next.setTextColor(Color.parseColor("#999999"));
							btn_next.setBackgroundResource(R.drawable.gray_btn_bg_teo);
							break;
						// Any other status leaves the button exactly as the layout defined it.
						default:

					}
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;


		}
	}



}
