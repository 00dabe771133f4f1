/*
 * Gallery for the image messages of a chat. It receives a ChatMessage list under "localUrl" and
 * the id of the tapped message under "position". For each message of type "img" it sends a
 * /link/getMessageByIds request carrying the current user's id and that message's id. Replies are
 * stored in fetched by their message's slot, and onFetched counts every reply, success or failure.
 * When all replies are in, the non-null results are compacted into imagesList and getNext builds
 * the pager, opening on the tapped message. The download and "more" buttons then use currentUrl
 * and imagesList.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.app.BaseActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.doctor.parameter.GetMessageByIdsParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.DonwloadSaveImg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlkBannerChatActivity extends BaseActivity implements View.OnClickListener {
	private TextView po;
	List<ChatMessage> images = new ArrayList<>();
	List<ChatMessage> imagesList = new ArrayList<>();
	ArrayList<EasePhotoView> ivimages = new ArrayList<>();

	private String id;
	String currentUrl = "";
	private ViewPager mViewPager;
	private int positionindex;
	private Bitmap mBitmap;
	/**
	 * Number of "img" messages; it sizes fetched and is the reply count that onFetched waits for.
	 */
	int allsize = 0;
	private ChatMessage[] fetched;
	/**
	 * Incremented on failures too, so one failed request still lets the gallery open.
	 */
	private int received = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_blkbannerchat);
		showLoadingDelay();
		images = (List<ChatMessage>) getIntent().getSerializableExtra("localUrl");
		id = getIntent().getExtras().getString("position");
		// Counting must finish before any request is sent, because fetched is sized by it and
		// onFetched compares against it. With no "img" messages, no request goes out and the pager
		// is never set up.
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).getType().equals("img")) {
				allsize = allsize + 1;
			}
		}

		fetched = new ChatMessage[allsize];
		int slot = 0;
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).getType().equals("img")) {
					// One request per image message. Each response is kept in the slot of its
					// message, so imagesList follows chat order.
					final int order = slot++;
					HttpUtil.postNewAsync("/link/getMessageByIds", new GetMessageByIdsParameter(UserManager.getIntance().getUserInfo().getId(), images.get(i).getId()), new HttpCallback<CommonResponse<ChatMessage>>() {
						@Override
						public void onSuccess(CommonResponse<ChatMessage> response) {
							try {

								fetched[order] = response.getData();
								onFetched();
							}catch (Exception e){
							}
						}

						@Override
						public TypeReference createTypeReference() {
							return new TypeReference<CommonResponse<ChatMessage>>() {
							};
						}

						@Override
						public void onFailure() {
							try {
								onFetched();
							}catch (Exception e){
							}
						}
					});
			}
		}



	}

	/**
	 * Example: three image messages where the second fails give fetched [a, null, c] and
	 * imagesList [a, c]. The gallery opens only on the third reply, whatever order the replies
	 * arrive in.
	 */
	private void onFetched() {
		received = received + 1;
		if (received == allsize) {
			for (ChatMessage message : fetched) {
				if (message != null) {
					imagesList.add(message);
				}
			}
			hideLoadingDelay();
			getNext();
		}
	}

	/**
	 * positionindex stays 0 when no fetched message has the requested id. currentUrl comes from
	 * the matched message's JSON "src" field.
	 */
	private void getNext() {

		for (int i = 0; i < imagesList.size(); i++) {

			if (imagesList.get(i).getId().equals(id)) {

				positionindex = i;
				try {
					JSONObject contentJson1 = new JSONObject(imagesList.get(i).getContent());
					currentUrl = contentJson1.get("src").toString();
				}catch (Exception e){
				}
			}
		}

		// A message whose content is not JSON with "src" gets no view, so ivimages can hold fewer
		// entries than imagesList. The counter's total uses ivimages.size().
		for (int i = 0; i < imagesList.size(); i++) {
			try {
				JSONObject contentJson1 = new JSONObject(imagesList.get(i).getContent());
				EasePhotoView view = new EasePhotoView(this);
				Glide.with(this).load(contentJson1.get("src").toString()).into(view);
				ivimages.add(view);

			} catch (Exception e) {
			}
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		po = (TextView) findViewById(R.id.po);
		mViewPager.setAdapter(new GuideAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
				//滑动的进度
			}

			@Override
			public void onPageSelected(int i) {
				//滑动到某个页面的时候的调用
				po.setText(i + 1 + "/" + ivimages.size());
				try {
					// The page index is used directly as the imagesList index to refresh
					// currentUrl.
					JSONObject contentJson1 = new JSONObject(((imagesList.get(i).getContent())));
					currentUrl = contentJson1.get("src").toString();
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				//状态的改变
			}
		});
		mViewPager.setCurrentItem(positionindex);
		po.setText(positionindex + 1 + "/" + ivimages.size());

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lookinit).setOnClickListener(this);
		findViewById(R.id.lookdown).setOnClickListener(this);
		findViewById(R.id.lookmore).setOnClickListener(this);
	}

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
				Intent intent8 = new Intent(this, BlkBannerChatMoreActivity.class);
				// Forwards only the messages that were fetched; the cast relies on imagesList
				// being an ArrayList.
				intent8.putExtra("localUrl", (Serializable) imagesList);
				startActivity(intent8);
				break;
		}
	}

}
