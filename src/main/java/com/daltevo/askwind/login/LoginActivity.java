/*
 * Runs a phone-number login with an SMS verification code. onCreate wires the views, loads saved
 * "phone_code" entries from the "loginlist" preference into dataList, and adds text watchers that
 * switch the login button's background. The send-code button calls doAliSec, which requests a code
 * and, on success, starts the mHandler countdown that keeps the button disabled. The login button
 * checks the fields and the agreement flag, posts loginOrRegister, and on success adds the new
 * entry to the front of "loginlist" and opens MainActivity. The two nested dialog classes open
 * each other, and AAdapter lists the saved phones in a popup.
 */
package com.daltevo.askwind.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseNoumengActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.parameter.LoginCodeParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.model.SendCodeParameter;
import com.daltevo.askwind.splash.UserModelActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseNoumengActivity implements View.OnClickListener {

	TextView mBtnSendCode;

	CustomEditText etphone;
	CustomEditText etcode;
	TextView btn_login;
	LinearLayout tvback;
	TextView tvxieyi;
	TextView tvyinsi;

	TextView tvgouxieyi;
	ImageView ivxieyi;
	
	LinearLayout linxieyi;
	/**
	 * Agreement checkbox state, flipped by the three checkbox views in onClick; login is refused
	 * while it is false.
	 */
	boolean isxieyi=false;
	/**
	 * Seconds left in the resend countdown; mHandler lowers it once per tick and puts it back to
	 * 60 when it reaches zero.
	 */
	private int mCount = 60;
	private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;
	
	/**
	 * Tracks whether the phone field is non-empty; the login button gets the active background
	 * only when this and boolcode are both true.
	 */
	boolean boolphone=false;
	boolean boolcode=false;
	View view_etphone;
	View view_etcode;
	LinearLayout showpop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_logincode);
		
		tvback = (LinearLayout) findViewById(R.id.tvback);
		tvback.setOnClickListener(this);
		// LOGINBACK decides whether the back control is shown, and it is reset to false at the end
		// of onCreate, so a true value lasts for a single opening of this screen.
		if(ShareUtils.getBoolean(this, "LOGINBACK", false)){
			tvback.setVisibility(View.VISIBLE);
		}else{
			tvback.setVisibility(View.INVISIBLE);
		}
		
		view_etphone = findViewById(R.id.view_etphone);
		view_etcode = findViewById(R.id.view_etcode);

		mBtnSendCode = (TextView) findViewById(R.id.btn_send_code);
		mBtnSendCode.setOnClickListener(this);

		etphone = (CustomEditText) findViewById(R.id.etphone);
		etcode = (CustomEditText) findViewById(R.id.etcode);
		
		
		dataList=new ArrayList<String>();
		// The stored value holds "phone_code" entries joined by "@". For example, "a_1@b_2" gives
		// two entries, and a value with no "@" becomes a single entry.
		if(!ShareUtils.getValue(this,"loginlist").equals("")){
			String s=ShareUtils.getValue(this,"loginlist");
			if(s.contains("@")) {
				for(String entry:s.split("@")){
					dataList.add(entry);
					
				}
				
			}else {
				dataList.add(ShareUtils.getValue(this,"loginlist"));
			}
			// Keeps the first five entries once there are more than four. Because the login path
			// adds new entries to the front, these are the most recent logins.
			if(dataList.size()>4){
				dataList=dataList.subList(0, 5);
			}
			
		}
		
		etphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					view_etphone.setBackgroundColor(Color.parseColor("#208FE3"));
				}else{
					view_etphone.setBackgroundColor(Color.parseColor("#666666"));
				}
			}
		});
		// Runs on every edit, including setText from a popup pick. btn_login is assigned later in
		// onCreate, and that is fine because text changes only arrive after onCreate.
		etphone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty phone always gives the inactive background. A non-empty phone gives the
				// active one only if the code field is also filled.
				if(s==null||s.length()==0){
					boolphone=false;
					btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
				}else{
					boolphone=true;
					if(boolphone&&boolcode){
						btn_login.setBackgroundResource(R.drawable.login_btn_bg_p);
					}else{
						btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
					}
				}
			}
		});
		etcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					view_etcode.setBackgroundColor(Color.parseColor("#208FE3"));
				}else{
					view_etcode.setBackgroundColor(Color.parseColor("#666666"));
				}
			}
		});
		etcode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the phone watcher: boolcode holds the emptiness of the code field, and
				// the active background needs both flags.
				if(s==null||s.length()==0){
					boolcode=false;
					btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
					
				}else{
					boolcode=true;
					if(boolphone&&boolcode){
						
						btn_login.setBackgroundResource(R.drawable.login_btn_bg_p);
					}else{
						btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
					}
				}
			}
		});
		
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tvxieyi = (TextView) findViewById(R.id.tvxieyi);
		tvxieyi.setOnClickListener(this);
		tvyinsi = (TextView) findViewById(R.id.tvyinsi);
		tvyinsi.setOnClickListener(this);
		ivxieyi = (ImageView) findViewById(R.id.ivxieyi);
		ivxieyi.setOnClickListener(this);
		linxieyi=(LinearLayout) findViewById(R.id.linxieyi);
		linxieyi.setOnClickListener(this);
		tvgouxieyi =(TextView) findViewById(R.id.tvgouxieyi);
		tvgouxieyi.setOnClickListener(this);
		
		showpop=(LinearLayout) findViewById(R.id.showpop);
		// Tapping this area opens the dropdown of saved logins built from dataList.
		showpop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
				
			}
		});
		
		ShareUtils.putBoolean(this,"LOGINBACK",false);
	}


	/**
	 * Drives the resend countdown. The first message comes from doAliSec's success callback and
	 * turns 60 into 59, which shows "59s". Each tick then schedules the next one after 1000 ms, so
	 * the label counts down to "1s". At zero it shows the resend text, gives the button its
	 * listener back and resets mCount.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_UPDATE_TIME_COUNT:
					mCount--;
					if (mCount == 0) {
						mBtnSendCode.setText("重发");
						mBtnSendCode.setOnClickListener(LoginActivity.this);
						mCount = 60;
					} else {
						String text = String.format("%ds", mCount);
						mBtnSendCode.setText(text);
						// Removes the listener again on every tick, so the button cannot be tapped
						// while the countdown runs.
						mBtnSendCode.setOnClickListener(null);
						mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_COUNT, 1000);
					}
					break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so that no tick updates the views after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private PopupWindow popupWindow;
    private List<String> dataList;
    private AAdapter listAdapter1 = null;
    // 显示PopupWindow的方法
        private void showPopupWindow() {
        	
            // 加载PopupWindow布局
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Builds a new popup and adapter on each call, over the current dataList.
            View popupView = inflater.inflate(R.layout.popup_layout, null);
            
            ListView listView = (ListView) popupView.findViewById(R.id.list_view);
            listAdapter1 = new AAdapter(dataList, this);
            
            listView.setAdapter(listAdapter1);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override  
    			public void onItemClick(AdapterView<?> parent, View view,  
    					int position, long id)  
    			{  

    				// Each entry is "phone_code"; the part before the first "_" fills the phone
    				// field and the part after it fills the code field. Setting both fires the
    				// watchers, which updates the login button's background.
    				String ss =dataList.get(position);
    				etphone.setText(ss.split("_")[0]);
    				etcode.setText(ss.split("_")[1]);
    				popupWindow.dismiss();
    			}  
    		});
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            
            // 设置PopupWindow触摸、焦点和背景
            popupWindow.setTouchable(true);
            // A focusable popup with a background drawable set is dismissed when the user touches
            // outside it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            // 显示PopupWindow 在手机号输入框下方
            popupWindow.showAsDropDown(etphone);
            
            // 显示PopupWindow 在窗口底部
            popupWindow.showAtLocation(etphone, Gravity.BOTTOM, 0, 0);
        }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// Checks the phone number and requests a code; see doAliSec.
			case R.id.btn_send_code:
				doAliSec();
				break;
			case R.id.btn_login:
				// Checks in this order: the phone must be exactly 11 characters after trimming,
				// then the code must be non-empty, then the agreement must be ticked. The first
				// check that fails shows a toast and stops the click.
				if (etphone.getText().toString().trim().length() != 11) {
		
					showToast("请输入手机号");
					return;
				}
		
				if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
		
					showToast("请输入验证码");
					return;
				}
				if(!isxieyi){
				showToast("请同意并遵守《隐私政策》《用户服务协议》");
				return;
				}
		
				// The server's user type is "1" when the selected model is "doctor" and "0" for
				// any other model.
				String userType=UserModelManager.INSTANCE.getSelectedModel().equals("doctor")?"1":"0";
				showLoadingDelay();
				
				HttpUtil.postNewAsync("user/loginOrRegister", new LoginCodeParameter(etphone.getText().toString().trim()
						, etcode.getText().toString().trim(),userType),
						new HttpCallback<CommonResponse<UserInfo>>() {
		
							@Override
							public void onFailure() {
								hideLoadingDelay();
								if (!NetworkUtil.isNetAvailable()) {
									showToast(R.string.network_error);
								}
							}
		
							@Override
							public void onSuccess(CommonResponse<UserInfo> commonResponse) {
								
								hideLoadingDelay();
								// Only response code 200 counts as a login. Any other code shows
								// the server's message and the screen stays open.
								if (commonResponse.getCode() == 200) {
								
									UserManager.getIntance().onLogined(commonResponse.getData());
									String saved=ShareUtils.getValue(LoginActivity.this,"loginlist");
									// Adds the new entry to the front. For example, saved "b_2"
									// and a new login "a_1" give "a_1@b_2". An empty saved value
									// gives just "a_1". The same phone logging in again is stored
									// as one more entry, not merged.
									ShareUtils.putValue(LoginActivity.this,"loginlist",etphone.getText().toString().trim()+"_"+etcode.getText().toString().trim()+(saved.equals("")?"":"@"+saved));
									startActivity(new Intent(LoginActivity.this,MainActivity.class));
		
									// Finishing removes the login screen from the back stack after
									// MainActivity starts.
									finish();
								} else {
		
									showToast(commonResponse.getMsg());
								}
							}
		
							@Override
							public TypeReference createTypeReference() {
		
								return new TypeReference<CommonResponse<UserInfo>>() {
								};
							}
						});
				break;
		
			case R.id.tvxieyi:
				
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4829");
				
				break;
				
			case R.id.tvyinsi://隐私政策
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4476");
				
				break;
			
			// All three checkbox views toggle the same flag and swap the tick image to match.
			case R.id.ivxieyi://勾选协议
			case R.id.linxieyi:
			case R.id.tvgouxieyi:
				if(isxieyi){
					isxieyi=false;
					ivxieyi.setImageResource(R.drawable.gou_no);
				}else{
	
					isxieyi=true;
					ivxieyi.setImageResource(R.drawable.gou_yes);
				}
			
				
				break;
			// Goes back to the user-model selection screen and finishes this one.
			case R.id.tvback://返回
				startActivity(new Intent(LoginActivity.this,UserModelActivity.class));
				finish();
				
				
				break;
		}
	}
	
	/**
	 * Checks the phone before any request. Both the empty case and the wrong-length case show the
	 * same message.
	 */
	private void doAliSec() {
		
		String phone = etphone.getText().toString().trim(); //手机号
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.please_input_phone_number);
			return;
		}

		if (phone.length() != 11) {
			showToast(R.string.please_input_phone_number);
			return;
		}

		// Removes the listener before the request so repeated taps cannot send more codes. Failure
		// and non-200 responses restore it, and success leaves it removed until the countdown
		// ends.
		mBtnSendCode.setOnClickListener(null);
		HttpUtil.getNewAsync("user/sendsms", new SendCodeParameter(phone),
				new HttpCallback<CommonResponse<String>>() {
					@Override
					public void onFailure() {
						mBtnSendCode.setOnClickListener(LoginActivity.this);
						if (!NetworkUtil.isNetAvailable()) {
							showToast(R.string.network_error);
						}
					}

					@Override
					public void onSuccess(CommonResponse<String> response) {

						if (response.getCode() == 200) {
							showToast("验证码已发送，请注意查收");
							// Starts the countdown at once; later ticks reschedule themselves from
							// inside mHandler.
							mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
						} else {

							mBtnSendCode.setOnClickListener(LoginActivity.this);
							showToast(response.getMsg());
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
	 * Bottom-anchored, non-cancelable second dialog of the agreement flow. builder() must run
	 * before show(), because show() uses the Dialog that builder() creates.
	 */
	class TongZhiDiaTwo {
		private String tagbiaoqian = "";
		private Context context;
		private Display display;
		private TextView btn_next;
		
		private TextView btn_go;
		private Dialog dialog;
		private LinearLayout lLayout_bg;
		private TextView tvvxieyi;
		
		// 布局加载器
		LayoutInflater mInflater;

		public TongZhiDiaTwo(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
		}

		/**
		 * Inflates dia_yinsi and fills the message with two clickable spans, the user agreement
		 * and then the privacy policy, placed between plain text. It also wires both buttons and
		 * sizes the card to the display width.
		 */
		public TongZhiDiaTwo builder() {
			// 获取Dialog布局
			View view = LayoutInflater.from(context).inflate(R.layout.dia_yinsi, null);

			// 获取自定义Dialog布局中的控件
			lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
			lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);
			tvvxieyi = (TextView) view.findViewById(R.id.tvvxieyi);

			((TextView) view.findViewById(R.id.txt_title)).setText("我们将充分尊重\n并保护您的隐私,请您放心");
			
			String str = "《用户许可协议》";
			SpannableString s = new SpannableString(str);
			
			//设置文字的单击事件
			s.setSpan(new MyClickableSpan(LoginActivity.this,str), 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			//构造TextView的Text文本
			tvvxieyi.setText("您可再次阅读");
			// The appends keep their order, so the spans end up inside the sentence at these
			// positions. The LinkMovementMethod set below is what makes the spans respond to taps.
			tvvxieyi.append(s);
			tvvxieyi.append("和");
			String str2 = "《隐私政策》";
			SpannableString ss2 = new SpannableString(str2);			
			//设置文字的单击事件
			ss2.setSpan(new MyClickableSpan2(LoginActivity.this,str2), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvvxieyi.append(ss2);
			tvvxieyi.append("，如您同意我们的政策内容后，您可继续使用健康助手。");
			//设置TextView可点击
			tvvxieyi.setMovementMethod(LinkMovementMethod.getInstance());

			// 底部按钮
			btn_next = (TextView) view.findViewById(R.id.btn_next);
			btn_next.setText("退出应用");
			// The exit button closes the dialog and finishes the login activity.
			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});

			btn_go = (TextView) view.findViewById(R.id.btn_go);
			btn_go.setText("去同意");
			// The agree button reopens the first dialog and then closes this one.
			btn_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new TongZhiDia(LoginActivity.this).builder().show();
					dialog.dismiss();

				}
			});

			// 定义Dialog布局和参数
			dialog = new Dialog(context, R.style.AlertDialogStyle);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			// With cancelable and outside-touch both off, the dialog can close only through its
			// two buttons.
			dialog.setCancelable(false);

			// 调整dialog背景大小
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

			// Moves the dialog window to the bottom of the screen; the card width was already set
			// to the full display width.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.gravity = Gravity.BOTTOM;
			
			dialog.getWindow().setAttributes(lp);
			return this;
		}

		public void show() {
			dialog.show();
		}

		class MyClickableSpan2 extends ClickableSpan{
			private Context context;
			private String text;

			public MyClickableSpan2(Context context, String text) {
				this.context = context;
				this.text = text;
			}

			/**
			 * Draws the span text in the link blue, with no other paint changes.
			 */
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#208FE3"));
			}

			@Override
			public void onClick(View widget) {
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4476");
				
			}
		}

		class MyClickableSpan extends ClickableSpan{
			private Context context;
			private String text;

			public MyClickableSpan(Context context, String text) {
				this.context = context;
				this.text = text;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#208FE3"));
			}

			@Override
			public void onClick(View widget) {
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4829");
				
			}
		}

	}
	
	/**
	 * First dialog of the agreement flow. It is built the same way as TongZhiDiaTwo, but its
	 * button actions differ: btn_next hands over to the second dialog and btn_go only dismisses.
	 */
	class TongZhiDia {
		private String tagbiaoqian = "";
		private Context context;
		private Display display;
		private TextView btn_next;
		private TextView btn_go;
		private Dialog dialog;
		private LinearLayout lLayout_bg;
		private TextView tvvxieyi;
		// 布局加载器
		LayoutInflater mInflater;

		public TongZhiDia(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
		}

		public TongZhiDia builder() {
			// 获取Dialog布局
			View view = LayoutInflater.from(context).inflate(R.layout.dia_yinsi, null);

			// 获取自定义Dialog布局中的控件
			lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
			lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);

			tvvxieyi = (TextView) view.findViewById(R.id.tvvxieyi);
			
			// The agreement span covers the whole bracketed title, from 0 to str.length(), so a
			// tap anywhere on the title opens the page.
			String str = "《用户许可协议》";
			SpannableString s = new SpannableString(str);
			
			//设置文字的单击事件
			s.setSpan(new MyClickableSpan(LoginActivity.this,str), 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			//构造TextView的Text文本
			tvvxieyi.setText("欢迎您下载和使用我们的App，为了向您提供各项服务，保障您的用户体验，维护良好网络环境，请您仔细阅读");
			tvvxieyi.append(s);
			tvvxieyi.append("和");
			String str2 = "《隐私政策》";
			SpannableString ss2 = new SpannableString(str2);			
			//设置文字的单击事件
			ss2.setSpan(new MyClickableSpan2(LoginActivity.this,str2), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvvxieyi.append(ss2);
			tvvxieyi.append("的全部条款，充分了解在使用过程中需要收集您个人信息的情形。我们会收集和使用必要的信息，并且我们承诺不会从第三方获取、共享或向其提供您的信息。如您接受，请您点击“同意”，开始使用App。");
			//设置TextView可点击
			tvvxieyi.setMovementMethod(LinkMovementMethod.getInstance());

			// 底部按钮
			btn_next = (TextView) view.findViewById(R.id.btn_next);
			// Opens TongZhiDiaTwo before dismissing this dialog, so one of the two dialogs stays
			// on screen throughout.
			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new TongZhiDiaTwo(LoginActivity.this).builder().show();
					dialog.dismiss();
				}
			});

			btn_go = (TextView) view.findViewById(R.id.btn_go);
			// Only closes the dialog; it does not touch isxieyi, so the login checkbox stays as it
			// was.
			btn_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			// 定义Dialog布局和参数
			dialog = new Dialog(context, R.style.AlertDialogStyle);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			// 调整dialog背景大小
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.gravity = Gravity.BOTTOM;
			
			dialog.getWindow().setAttributes(lp);
			return this;
		}

		public void show() {
			dialog.show();
		}
		class MyClickableSpan2 extends ClickableSpan{
			private Context context;
			private String text;

			public MyClickableSpan2(Context context, String text) {
				this.context = context;
				this.text = text;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#208FE3"));
			}

			@Override
			public void onClick(View widget) {
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4476");
				
			}
		}

		class MyClickableSpan extends ClickableSpan{
			private Context context;
			private String text;

			public MyClickableSpan(Context context, String text) {
				this.context = context;
				this.text = text;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#208FE3"));
			}

			@Override
			public void onClick(View widget) {
				BrowserActivity.browse(LoginActivity.this, "http://m.clinic.example/detail/case?id=4829");
				
			}
		}
	}
	/**
	 * Backs the saved-login popup list. It holds the same list object as dataList, and each row
	 * shows only the phone part of an entry.
	 */
	class AAdapter extends BaseAdapter {  
	    private List<String> mData; 
	    private Context mContext;  
	  
	    public AAdapter(List<String> mData, Context mContext) {  
	        this.mData = mData;  
	        this.mContext = mContext;  
	      
	    }  
	  
	    @Override  
	    public int getCount() {  
	        return mData.size();  
	    }  
	  
	    @Override  
	    public Object getItem(int position) {  
	        return mData.get(position);  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {  
	        // The id is the row's position, which matches the index onItemClick uses to read
	        // dataList.
	        return position;  
	    }  
	 
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	        // Inflates a new row on each call without reusing convertView. It then shows the text
	        // before the first "_", for example "a" from "a_1".
	        View view = LayoutInflater.from(mContext).inflate(R.layout.item_phone,  
	                parent, false);  
	        ((TextView) view.findViewById(R.id.tvphone)).setText(mData.get(position).split("_")[0]);  
	    
	  
	      
	        return view;  
	    }  
	  
	}

}
