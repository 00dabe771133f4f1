/*
 * Full-screen swipeable viewer for a list of image URLs passed as the "localUrl" string list,
 * opened at the index in "position". One EasePhotoView per URL is built and loaded up front, and
 * the pager adapter hands those same instances to the ViewPager. Page changes keep the "n/total"
 * counter and currentUrl in step. The download button saves currentUrl, and the "more" button
 * forwards the whole list to BlkBannerMoreActivity.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.util.DonwloadSaveImg;

import java.util.ArrayList;
import java.util.List;

public class BlkBannerActivity extends EaseBaseActivity implements View.OnClickListener {
	private TextView po;
	/**
	 * Replaced in onCreate by the extra; its size drives the counter's total.
	 */
	List<String> images = new ArrayList<>();
	ArrayList<EasePhotoView> ivimages = new ArrayList<>();
	private int position;
	/**
	 * URL of the page on screen, read by the download button.
	 */
	String currentUrl = "";
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_blkbanner);
		images = getIntent().getStringArrayListExtra("localUrl");
		position = getIntent().getExtras().getInt("position");
		// Every view is created and starts loading at once, so memory and network use grow with
		// the list length, not with the pages visible.
		for (int i = 0;i<images.size();i++){
			EasePhotoView view = new EasePhotoView(this);
			Glide.with(this).load(images.get(i).toString()).into(view);
			ivimages.add(view);
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		po = (TextView) findViewById(R.id.po);
		mViewPager.setAdapter(new GuideAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//滑动的进度
			}
			@Override
			public void onPageSelected(int position) {
				//滑动到某个页面的时候的调用
				po.setText(position+1+"/"+images.size());
				currentUrl = images.get(position).toString();
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				//状态的改变
			}
		});
		// The counter and currentUrl are also set directly so they match the start page even if no
		// selection callback fires for it. Example: position 2 of 5 shows "3/5".
		mViewPager.setCurrentItem(position);
		po.setText(position+1+"/"+images.size());
		currentUrl = images.get(position).toString();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lookinit).setOnClickListener(this);
		findViewById(R.id.lookdown).setOnClickListener(this);
		findViewById(R.id.lookmore).setOnClickListener(this);
	}

	/**
	 * instantiateItem returns the cached view itself, so isViewFromObject can compare by identity.
	 * destroyItem detaches the view but keeps it in ivimages for reuse.
	 */
	class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return ivimages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(ivimages.get(position));
			return ivimages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(ivimages.get(position));
		}

	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.lookdown:
				DonwloadSaveImg.donwloadImg(this,currentUrl);
				break;
			case R.id.lookmore:
				Intent intent8 = new Intent(this, BlkBannerMoreActivity.class);
				// The cast holds because images was assigned from getStringArrayListExtra.
				intent8.putStringArrayListExtra("localUrl", (ArrayList<String>) images);
				startActivity(intent8);
				break;
		}
	}

}
