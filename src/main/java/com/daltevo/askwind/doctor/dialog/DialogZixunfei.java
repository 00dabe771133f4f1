/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the current user enters a
 * fee. show() prefills the field from setMoney(). On confirm, the text must parse as an int before
 * it is posted to "user/setmoney" with the user's id. On a 200 response, the fee is stored in the
 * UserManager user info and written into the TextView given to setText(), with a "元" suffix when
 * setIsyuan(true) was used, and the dialog closes. Callers must use the constructor, then
 * builder(), then the setters, then show(). setText() must be called before a confirm can succeed.
 */
package com.daltevo.askwind.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.parameter.ZixunfeiParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ViewUtil;

/**
 * 自定义对话框
 */
public class DialogZixunfei {
	private Context context;
	private Dialog dialog;

	/**
	 * tt is not looked up in the layout; it comes from setText() and receives the saved fee.
	 */
	private TextView tvno, tvsure,tt;
	private EditText etfeiyong;

	private Display display;

	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * Chooses whether the "元" suffix is added when the fee is written into tt.
	 */
	private boolean showYuan = false;

	private LinearLayout lLayout_bg;
	/**
	 * Copied into the input field on each show().
	 */
	private String money = "";

	public DialogZixunfei(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Wires the cancel and confirm controls, creates the Dialog, and positions its window.
	 */
	public DialogZixunfei builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dia_zixunfei, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		etfeiyong = (EditText) view.findViewById(R.id.etfeiyong);
		tvno = (TextView) view.findViewById(R.id.tvno);
		tvno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvsure = (TextView) view.findViewById(R.id.tvsure);
		tvsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input shows a toast and sends no request.
				if(TextUtils.isEmpty(etfeiyong.getText().toString().trim())){
					ViewUtil.showToast("请填写费用标准");
					return;
				}
				final int fee;
				// Trimmed text such as " 50 " parses to 50. Text like "abc", or a value beyond int
				// range such as "99999999999", throws and gets the same toast.
				try {
					fee = Integer.parseInt(etfeiyong.getText().toString().trim());
				} catch (NumberFormatException e) {
					ViewUtil.showToast("请填写费用标准");
					return;
				}
				// Blank input and text that does not parse as an int are stopped above. The id
				// comes from the current user in UserManager.
				HttpUtil.postNewAsync("user/setmoney", new ZixunfeiParameter(UserManager.getIntance().getUserInfo().getId(),fee+""), new HttpCallback<CommonResponse<String>>() {
					// Shows a toast only when the network is unavailable, so other failures close
					// nothing and show nothing.
					@Override
					public void onFailure() {
						if (!NetworkUtil.isNetAvailable()) {
							ViewUtil.showToast(R.string.network_error);
						}
					}

					@Override
					public void onSuccess(CommonResponse<String> response) {
						// Only code 200 counts as success. For input 50, the user info money
						// becomes "50" and tt shows "50元" or "50", depending on showYuan.
						if (response.getCode() == 200) {
							UserManager.getIntance().getUserInfo().setMoney(fee+"");
							if(showYuan) {
								tt.setText(UserManager.getIntance().getUserInfo().getMoney()+"元");
							}else{
								tt.setText(UserManager.getIntance().getUserInfo().getMoney());
							}
							dismiss();
						} else {
							// Any other code shows the server's message and keeps the dialog open
							// for another try.
							ViewUtil.showToast(response.getMsg());
						}
					}

					@Override
					public TypeReference createTypeReference() {
						return new TypeReference<CommonResponse<String>>() {
						};
					}
				});
			}
		});
		setGone(); // 默认都隐藏掉
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The window's own background is replaced next, and its attributes are set to full width,
		// content height, and bottom gravity.
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				display.getWidth(),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		return this;
	}

	/**
	 * Resets the four display flags but leaves money, showYuan and tt unchanged.
	 */
	public DialogZixunfei setGone(){
		if(lLayout_bg != null){

		}
		showTitle = false;
		showMsg = false;
		showPosBtn = false;
		showNegBtn = false;

		return this;
	}

	public DialogZixunfei setTitle(String title) {
		showTitle = true;
		if (TextUtils.isEmpty(title)) {
		} else {
		}
		return this;
	}

	/**
	 * Stored only, and applied to the field the next time show() runs.
	 */
	public DialogZixunfei setMoney(String money) {
		this.money = money;
		return this;
	}

	public DialogZixunfei setMsg(String msg) {
		showMsg = true;
		if (TextUtils.isEmpty(msg)) {
		} else {
		}
		return this;
	}

	/**
	 * Needed before a successful confirm, because onSuccess writes straight into this view.
	 */
	public DialogZixunfei setText(TextView tvzixunfei) {
		this.tt = tvzixunfei;
		return this;
	}

	public DialogZixunfei setIsyuan(boolean showdollars) {
		this.showYuan = showdollars;
		return this;
	}


	/**
	 * Calls into the Dialog, so builder() must have run first.
	 */
	public DialogZixunfei setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DialogZixunfei setPositiveButton(String text,
											final View.OnClickListener listener) {
		return setPositiveButton(text, -1, listener);
	}

	public DialogZixunfei setPositiveButton(String text, int color,
											final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {

		} else {
		}

		return this;
	}

	public DialogZixunfei setNegativeButton(String text,
											final View.OnClickListener listener) {
		return setNegativeButton(text, -1, listener);
	}

	public DialogZixunfei setNegativeButton(String text, int color,
											final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {

		} else {
		}

		return this;
	}

	private void setLayout() {
		if (!showTitle && !showMsg) {
		}

		if (showTitle) {
		}

		if (showMsg) {
		}

		if (!showPosBtn && !showNegBtn) {

		}

		if (showPosBtn && showNegBtn) {

		}

		if (showPosBtn && !showNegBtn) {

		}

		if (!showPosBtn && showNegBtn) {

		}

	}

	/**
	 * Refills the field on every show, so text the user typed earlier is replaced by money. The
	 * cursor then moves to the end, so money "30" puts it at position 2.
	 */
	public void show() {
		setLayout();
		etfeiyong.setText(money);
		etfeiyong.setSelection(etfeiyong.getText().length());
		dialog.show();
	}
	/**
	 * Returns false when builder() never ran, as well as when the dialog exists but is not on
	 * screen.
	 */
	public boolean isShowing(){
		boolean result = false;
		if(dialog != null){
			if(dialog.isShowing()){
				result = true;
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}

	/**
	 * Does nothing before builder(), and it is called by the cancel control and after a successful
	 * save.
	 */
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
		}

	}

}
