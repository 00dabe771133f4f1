/*
 * Collects a patient's delivery address, saves it, turns it into a paid medicine order and then
 * starts payment. The region is picked in a province screen that is started for a result.
 * onActivityResult stores the returned ids and names in fields that the save button later sends.
 * Saving chains three asynchronous posts, and each one starts only from the success branch of the
 * one before it. The first adds the address. The second submits the order with the new address id.
 * The third either fetches a payment link, which is shown as a code in SDKXinxiheshiDia, or
 * fetches app-pay parameters that are handed to the WeChat SDK.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.bean.MyAddressBean;
import com.daltevo.askwind.doctor.bean.PayBean;
import com.daltevo.askwind.doctor.utils.EncodingUtils;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class HZAddressAct extends BaseActivity implements OnClickListener{
	
	private CustomEditText etname,ettel,etother;    
	private TextView tvssq;
	private static final int REQUEST_CODE_SELECT_AREA = 0;
	/**
	 * The region ids and names start empty and only onActivityResult fills them. The save handler
	 * will not post while areaId is still empty.
	 */
	private String provId = "";
	private String provName = "";
	private String cityId = "";
	private String cityName = "";
	private String areaId = "";
	private String areaName = "";
	
	/**
	 * These are read from the launching Intent in onCreate. patientid goes into both the address
	 * request and the order request, and in the order request it also fills the token field.
	 * recipeId goes only into the order request.
	 */
	private String patientid = "";
	private String recipeId = "";
	private String mtype=""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the "elder" preference equals "1", the alternate layout is used. Both layouts must
		// define every view id that is looked up below, or findViewById returns null and the casts
		// and listener calls fail.
		if(ShareUtils.getValue(this, "elder").equals("1")){
			setContentView(R.layout.act_hzaddress_elder); 
		}else{
			setContentView(R.layout.act_hzaddress); 
		}
		
		
		patientid = getIntent().getStringExtra("patientid");
		recipeId = getIntent().getStringExtra("recipeId");
		mtype = getIntent().getStringExtra("mtype"); //2--扫码支付，其他--app支付
		tvssq = (TextView) findViewById(R.id.tvssq);
		etname = (CustomEditText) findViewById(R.id.etname);
		ettel= (CustomEditText) findViewById(R.id.ettel);
		etother= (CustomEditText) findViewById(R.id.etother);
		findViewById(R.id.ivback).setOnClickListener(this);
		findViewById(R.id.linsel).setOnClickListener(this);
		findViewById(R.id.tvsave).setOnClickListener(this);
		
	}

	// 转义用户输入，使其可安全放入 JSON 字符串中
	private static String jsonEscape(String value) {
		// JSONObject.quote escapes the value and wraps it in double quotes. The substring then
		// drops those two outer quotes, so the result can be placed between quotes the caller
		// writes itself. For example, a"b is quoted as "a\"b" and returned as a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback:
			finish();
			break;
		case R.id.linsel:  //选择区域
			Intent intent = new Intent(HZAddressAct.this, HZProvinceSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_AREA);
			break;
		case R.id.tvsave:  //保存
			// The checks run in order, and the first failure shows its toast and returns. So no
			// request is made until the name, phone, region and detail address are all present.
			if(TextUtils.isEmpty(etname.getText().toString().trim())){
				showToast("请输入患者姓名");
				return;
			}
			// Only the trimmed length is checked, and it must be exactly 11 characters. So
			// 13800000000 passes, while 138 0000 0000 has 13 characters and is rejected. Whether
			// the characters are digits is never examined.
			if(ettel.getText().toString().trim().length()!=11){
				showToast("请输入患者电话号码");
				return;
			}
			// Only a completed region selection sets areaId, so saving is blocked until the user
			// has picked all the way down to an area.
			if(TextUtils.isEmpty(areaId)){
				showToast("请输入患者所在地区");
				return;
			}
			if(TextUtils.isEmpty(etother.getText().toString().trim())){
				showToast("请输入患者详细地址");
				return;
			}
			
			// The body is built by string concatenation, and only the three typed fields pass
			// through jsonEscape.
			HttpUtil.postNewAsyncToBody("onlineDrug/address/addAddress", "{\"patient_id\":\""+patientid+"\",\"receiver_name\":\""+jsonEscape(etname.getText().toString().trim())+
					"\",\"receiver_phone\":\""+jsonEscape(ettel.getText().toString().trim())+"\",\"receiver_province\":\""+provId+
					"\",\"receiver_city\":\""+cityId+"\",\"receiver_area\":\""+areaId+
					"\",\"receiver_address\":\""+jsonEscape(etother.getText().toString().trim())+"\"}", new HttpCallback<CommonResponse<MyAddressBean>>() {
						
						@Override
						public void onSuccess(CommonResponse<MyAddressBean> response) {
							hideLoadingDelay();
							// The order is submitted only after the address is stored, because the
							// order request needs the id the server assigned to that address.
							if(response.getStatus().equals("success")){
								HttpUtil.postNewAsyncToBody("onlineDrug/recipeOrder/submitPayOrder", "{\"addressId\":\""+response.getData().getId()
										+"\",\"recipeId\":\""+recipeId+"\",\"patient_id\":\""+patientid+"\",\"token\":\""+patientid+"\"}", new HttpCallback<CommonResponse<MyAddressBean>>() {
											
											@Override
											public void onSuccess(CommonResponse<MyAddressBean> response1) {
												// Any status other than success ends the flow
												// without a message. The order number from this
												// response keys the payment request.
												if(response1.getStatus().equals("success")){
													//submit支付
													if(mtype.equals("2")){
														//扫码支付
														HttpUtil.postNewAsyncToBody("weXin/createNative", "{\"orderNum\":\""+response1.getData().getOrderNum()+"\"}", new HttpCallback<CommonResponse<PayBean>>() {


															@Override
															public void onSuccess(CommonResponse<PayBean> response) {
																// Code 200 carries the payment link, which is drawn
																// into the code dialog. Any other code shows the
																// message from the response data instead.
																if(response.getCode()==200){
																	new SDKXinxiheshiDia(HZAddressAct.this, response.getData().getCode_url()).builder().show();
																}else{
																	Toast.makeText(HZAddressAct.this, response.getData().getMessage(), Toast.LENGTH_LONG).show();
																}
															}

															@Override
															public TypeReference createTypeReference() {
																return new TypeReference<CommonResponse<PayBean>>() {

																};
															}

															@Override
															public void onFailure() {

															}

														});
													}else{
														// app支付
														HttpUtil.postNewAsyncToBody("v3/appPay", "{\"orderNum\":\""+response1.getData().getOrderNum()+"\"}", new HttpCallback<CommonResponse<String>>() {


															@Override
															public void onSuccess(CommonResponse<String> response) {
																int code =  response.getCode();
																// On code 200 the data string is itself JSON holding
																// the signed payment fields. Otherwise the same
																// string is parsed for a message to show. A missing
																// key or unparsable data throws, the empty catch
																// swallows it, and nothing is shown.
																try {
																	JSONObject messageObject;
																	if(code == 200){
																		messageObject = new JSONObject(response.getData());
																		IWXAPI msgApi = WXAPIFactory.createWXAPI(HZAddressAct.this, null);
																        // 将该app注册到微信
																        msgApi.registerApp("YOUR_WECHAT_APP_ID");	
																		// Each PayReq field is copied from the lowercase key
																		// the server returns. For example, prepayId comes
																		// from prepayid and packageValue comes from package.
																		PayReq request = new PayReq();
																		request.appId = messageObject.getString("appid");
																		request.partnerId = messageObject.getString("partnerid");
																		request.prepayId= messageObject.getString("prepayid");
																		request.nonceStr= messageObject.getString("noncestr");
																		request.timeStamp= messageObject.getString("timestamp");
																		request.packageValue = messageObject.getString("package");
																		request.sign= messageObject.getString("sign");
																		msgApi.sendReq(request);
																	}else{
																		messageObject = new JSONObject(response.getData());
																		Toast.makeText(HZAddressAct.this, messageObject.getString("message"), Toast.LENGTH_LONG).show();
																	}

																} catch (Exception e) {
																}
															}


															@Override
															public void onFailure() {

															}

															@Override
															public TypeReference createTypeReference() {
																return new TypeReference<CommonResponse<String>>(){};
															}
														});

													}
												}
											}

											@Override
											public void onFailure() {

											}

											@Override
											public TypeReference createTypeReference() {
												return new TypeReference<CommonResponse<MyAddressBean>>(){};
											}
										});
							}else{
								showToast("保存失败");
							}
						}

						@Override
						public void onFailure() {
							// Hides the loading state and shows the load-failure view only when
							// the device has no network. Other failures leave the form unchanged.
							hideLoadingDelay();
							if(!NetworkUtil.isNetAvailable()){
								MyLoadingFail();	
							}
						}

						@Override
						public TypeReference createTypeReference() {
							return new TypeReference<CommonResponse<MyAddressBean>>(){};
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only results for this request code that come back with RESULT_OK are used, so a
		// cancelled selection keeps the previous region.
		if (requestCode == REQUEST_CODE_SELECT_AREA &&  resultCode == RESULT_OK) {
			provId = data.getStringExtra("provId");
			provName = data.getStringExtra("provName");
			cityId = data.getStringExtra("cityId");
			cityName = data.getStringExtra("cityName");
			areaId = data.getStringExtra("areaId");
			areaName = data.getStringExtra("areaName");
			String string = provName + cityName + areaName;
			string = string.replace("\u3000", "");
			tvssq.setText(string);
			tvssq.setTextColor(Color.parseColor("#333333"));
		}
	}
	
	//二维码付款对话框
		class SDKXinxiheshiDia {

			/**
			 * context is used for inflating views, toasts and the media broadcast, while display
			 * is used only for sizing. dialog stays null until builder() runs, so show() must be
			 * called after builder().
			 */
			private Context context;
			private Display display;
			private Dialog dialog;
			private LinearLayout lLayout_bg;
			private String myKey;
			private ImageView ivewm;

			/**
			 * Keeps the payment link to encode and fetches the default display, which builder()
			 * uses to size the dialog.
			 */
			public SDKXinxiheshiDia(Context context,String ewm) {
				this.context = context;
				this.myKey = ewm;
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				display = windowManager.getDefaultDisplay();
			}

			/**
			 * Inflates the dialog view, renders myKey as a 220 by 220 code image with the app icon
			 * passed in, wires the close and save buttons, and creates a non-cancelable Dialog. It
			 * returns this so the caller can chain show().
			 */
			public SDKXinxiheshiDia builder() {
				// 获取Dialog布局
				View view = LayoutInflater.from(context).inflate(
						R.layout.dia_ewm_down, null);

				// 获取自定义Dialog布局中的控件
				lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
				view.findViewById(R.id.imgclose).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closing the dialog also finishes the activity, ending the address flow.
						dialog.dismiss();
						finish();
					}
				});
				ivewm = (ImageView) view.findViewById(R.id.ivewm);

				Bitmap mBitmap = BitmapFactory.decodeResource(
						MyAppliation.getApplication().getResources(),
						R.drawable.app_icon);

				final Bitmap codeBitmap = EncodingUtils.createQRCode(myKey, 220,
						220, mBitmap);
				ivewm.setImageBitmap(codeBitmap);
				View btn_next = view.findViewById(R.id.btn_next);
				btn_next.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed first. If writing the file fails, it is shown
						// again so the user can retry or close.
						dialog.dismiss();
						File file = new File(Environment
								.getExternalStorageDirectory(), "Boohee");
						if (!file.exists()) {
							file.mkdir();// 创建文件夹
						}
						// The file name is the current time in milliseconds plus .jpg. Repeated
						// saves only collide if two happen within the same millisecond.
						String fileName = System.currentTimeMillis() + ".jpg";

						File f = new File(file, fileName);
						try {
							FileOutputStream out = new FileOutputStream(f);
							codeBitmap
									.compress(
											android.graphics.Bitmap.CompressFormat.JPEG,
											100, out);
							out.flush();
							out.close();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
							dialog.show();
							return;
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
							dialog.show();
							return;
						}

						// Copying into the media store is a second step, and its failure is only
						// logged. The scan broadcast, the success toast and finish still follow.
						try {
							MediaStore.Images.Media.insertImage(
									context.getContentResolver(),
									f.getAbsolutePath(), fileName, null);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						// 最后通知图库更新
						context.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(f)));

						Toast.makeText(context, "保存成功！", Toast.LENGTH_LONG).show();
						finish();
					}
				});

				// 定义Dialog布局和参数
				dialog = new Dialog(context, R.style.AlertDialogStyle);
				dialog.setContentView(view);
				// Neither the back key nor an outside touch closes the dialog, so the close and
				// save buttons are the only ways out. Both end by finishing the activity, except
				// after a failed file write, which shows the dialog again.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				// 调整dialog背景大小
				lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

				return this;
			}

			public void show() {
				dialog.show();
			}

		}
}
