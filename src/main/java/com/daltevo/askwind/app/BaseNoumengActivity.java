/*
 * Base activity with the same loading and failure dialogs, shared toast, ActivityManager
 * registration and fragment-state handling as BaseActivity, but whose onResume and onPause only
 * call super, so nothing is reported to an analytics agent. onCreate builds both non-cancelable
 * dialogs, registers the activity and requests dark status-bar icons before super.onCreate.
 * MyLoadingFail() shows the failure dialog and posts its dismissal 2000 ms later on the shared UI
 * handler; onDestroy cancels that callback and unregisters the activity.
 */
package com.daltevo.askwind.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.manager.ActivityManager;
import com.daltevo.askwind.util.HandlerUtil;
import com.daltevo.askwind.util.LogUtil;

public class BaseNoumengActivity extends Activity {

	/**
	 * Log tag shared with BaseActivity, so onDestroy lines from both bases appear under one tag,
	 * told apart by the subclass name.
	 */
	private static final String TAG = "BaseActivity";

	/**
	 * False by default: onCreate then hands super a null bundle and onSaveInstanceState strips the
	 * fragment entry; set it before super.onCreate to keep fragments across recreation.
	 */
	protected boolean saveFragmentState = false;

	private MyLoading myLoading;
	private MyLoadingFail myLoadingFail;
	/**
	 * Built lazily by makeToast and reused, so rapid showToast calls update one toast rather than
	 * queueing several.
	 */
	private Toast mToast;
	private View mLoadingView;

	private final int DELAY_SHOW_LOADING_TIME = 1000;
	private final int DELAY_HIDE_LODING_TIME = 1000;

	private boolean mIsDestroyed;
	private boolean mHasSubFragments = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A null bundle here means fragments saved by a previous instance are discarded on
		// restore.
		final Bundle state = !saveFragmentState ? null : savedInstanceState;

		myLoading = new MyLoading(this).builder();
		myLoadingFail = new MyLoadingFail(this).builder();

		// 初始化自定义的activity管理类
		ActivityManager.manager().pushActivity(this);

		// 状态栏黑色字体
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		super.onCreate(state);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!saveFragmentState) {
			// Removing the framework's fragment key keeps the rest of the saved state while
			// dropping fragments.
			outState.remove("android:fragments");
		}
	}

	/**
	 * 显示进度对话框
	 */
	public void showLoadingDelay() {
		 myLoading.show();
	}

	/**
	 * 隐藏进度对话框
	 */
	public void hideLoadingDelay() {
		 myLoading.dismiss();
	}

	/**
	 * 显示进度对话框
	 */
	public void showLoading() {
		myLoading.show();
	}
	/**
	 * 隐藏进度对话框
	 */
	public void hideLoading() {
		myLoading.dismiss();
	}

	private void makeToast() {
		if (mToast == null) {
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
	}

	public void showToast(String str) {
		makeToast();
		mToast.setText(str);
		mToast.show();
	}

	public void showToast(int strId) {
		makeToast();
		mToast.setText(strId);
		mToast.show();
	}

	@Override
	protected void onDestroy() {
		LogUtil.debug(TAG, getClass().getSimpleName() + ".onDestroy");
		// Removes a pending dismissal posted by MyLoadingFail() so it does not fire after
		// destruction.
		HandlerUtil.getUIHandler().removeCallbacks(startMainRunnable);
		// An activity that the system destroys without finish leaves the manager here.
		ActivityManager.manager().popActivity(this);
		super.onDestroy();
		// Set after super.onDestroy, so the overridden isDestroyed() reports false until teardown
		// ends.
		mIsDestroyed = true;
	}

	@Override
	public void finish() {
		// Pairs with pushActivity in onCreate, as does onDestroy.
		ActivityManager.manager().popActivity(this);
		super.finish();
	}

	/**
	 * 结束所有的activity 退出应用程序
	 */
	public void exitApp() {
		ActivityManager.manager().exit();
	}

	@Override
	public boolean isDestroyed() {
		return mIsDestroyed;
	}

	public boolean isHasSubFragments() {
		return mHasSubFragments;
	}

	public void setHasSubFragments(boolean mHasSubFragments) {
		this.mHasSubFragments = mHasSubFragments;
	}
	/**
	 * 自己制作的进度条
	 * */
	class MyLoading {
		private Context context;
		private Dialog dialog;
		private LinearLayout lLayout_bg;
		private Display display;
		private  ImageView iv;
		LayoutInflater mInflater;
		public MyLoading(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
		}

		/**
		 * Creates the dialog that show and dismiss use, so it must run first; back presses and
		 * outside touches cannot close it. Its background width is 85% of the display, for example
		 * 720 px gives 612.
		 */
		public MyLoading builder() {
			// 获取Dialog布局
			View view = LayoutInflater.from(context).inflate(R.layout.dia_myloading,null);

			// 获取自定义Dialog布局中的控件
			lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

			iv = (ImageView) view.findViewById(R.id.iv);
			Glide.with(context).load(R.drawable.loadinglogo).into(iv);

			// 定义Dialog布局和参数
			dialog = new Dialog(context, R.style.AlertDialogStyle);
			dialog.setContentView(view);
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

		public void dismiss(){
			dialog.dismiss();
		}
	}
	/**
	 * 加载失败提示框
	 * */
	class MyLoadingFail {
		private Context context;
		private Dialog dialog;
		private LinearLayout lLayout_bg;
		private Display display;
		private ImageView iv;
		LayoutInflater mInflater;
		public MyLoadingFail(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
		}

		/**
		 * Same construction as the loading dialog, but with the failure layout and drawable.
		 */
		public MyLoadingFail builder() {
			// 获取Dialog布局
			View view = LayoutInflater.from(context).inflate(R.layout.dia_myloadingfail,null);

			// 获取自定义Dialog布局中的控件
			lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

			iv = (ImageView) view.findViewById(R.id.iv);
			Glide.with(context).load(R.drawable.loadingfail).into(iv);

			// 定义Dialog布局和参数
			dialog = new Dialog(context, R.style.AlertDialogStyle);
			dialog.setContentView(view);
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

		public void dismiss(){
			dialog.dismiss();
		}
	}
	private Runnable delayShow = new Runnable() {

		@Override
		public void run() {
			showLoading();
		}
	};

	private Runnable delayHide = new Runnable() {

		@Override
		public void run() {
			hideLoading();
		}
	};
	/************************************
	 * 错误提示框
	 *****************************/
	public void MyLoadingFail() {
		// Repeated calls each post a dismissal, so an earlier timer can close a later-shown dialog
		// before its own 2000 ms pass.
		myLoadingFail.show();
		HandlerUtil.getUIHandler().postDelayed(startMainRunnable,2000);
	}
	/**
	 * One shared instance, so removeCallbacks in onDestroy cancels every dismissal still queued.
	 */
	private Runnable startMainRunnable = new Runnable() {

		@Override
		public void run() {
			myLoadingFail.dismiss();
		}
	};
}
