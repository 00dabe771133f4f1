/*
 * Shows the tracking history of one shipment. It reads type, name and expressNumber from the
 * launching Intent, puts them in the title, and posts the express number to
 * onlineDrug/orderOnlineByJson. On a successful reply, the trace list feeds an AAdapter on
 * listview1; otherwise the reply's reason is shown as a toast. A stored "elder" setting read
 * through ShareUtils selects the alternative layouts for both the screen and each row. One control
 * closes the screen and another copies the express number to the clipboard.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.WuliuBean;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.CommonPageResponseA;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.List;

public class WuliuAct extends BaseActivity implements View.OnClickListener{
	MyListView listview1;
	/**
	 * onCreate replaces type, name and expressNumber with Intent extras; patient_id and token go
	 * into the request body with the values assigned here.
	 */
	String type="",name="",expressNumber="",patient_id="",token="1234";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the exact stored value "1" selects the elder layouts; any other value uses the
		// standard ones.
		if(ShareUtils.getValue(WuliuAct.this,"elder").equals("1")){
			setContentView(R.layout.act_wuliu_elder);
		}else{
			setContentView(R.layout.act_wuliu);
		}
		type=getIntent().getStringExtra("type");
		name=getIntent().getStringExtra("name");
		expressNumber=getIntent().getStringExtra("expressNumber");

		// Both controls are handled in onClick below. The title reads "(type) name：number", and a
		// missing extra appears as "null" through string concatenation.
		findViewById(R.id.linleft).setOnClickListener(this);
		findViewById(R.id.linpay).setOnClickListener(this);
		((TextView)findViewById(R.id.tvtitle)).setText("("+type+") "+name+"："+expressNumber);
		listview1=(MyListView)findViewById(R.id.listview1);
		// The JSON body is assembled by concatenation; for example, expressNumber "SF1" yields
		// "expressNumber":"SF1" as the first field, followed by patient_id and token.
		HttpUtil.postNewAsyncToBody("onlineDrug/orderOnlineByJson",
				"{\"expressNumber\":\""+expressNumber+"\",\"patient_id\":\""+patient_id+"\",\"token\":\""+token+"\"}",
				new HttpCallback<CommonPageResponseA<WuliuBean>>() {
					@Override
					public void onSuccess(CommonPageResponseA<WuliuBean> response) {
						try {
							// Only a successful reply sets the adapter. Until then the list stays
							// empty, and onFailure leaves the screen unchanged.
							if (response.isSuccess()) {
								listAdapter1 = new AAdapter(response.getTraces(), WuliuAct.this);
								listview1.setAdapter(listAdapter1);
							} else {
								Toast.makeText(WuliuAct.this, response.getReason(), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){}
					}

					@Override
					public TypeReference<CommonPageResponseA<WuliuBean>> createTypeReference() {
						return new TypeReference<CommonPageResponseA<WuliuBean>>(){};
					}
					@Override
					public void onFailure() {
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linleft:
				this.finish();
				break;
			// Puts expressNumber on the clipboard as plain text labelled "Name", replacing the
			// current primary clip, then confirms with a toast.
			case R.id.linpay:
				//获取剪贴板管理器：
				ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
				// 创建普通字符型ClipData
				ClipData mClipData = ClipData.newPlainText("Name", expressNumber);
				// 将ClipData内容放到系统剪贴板里。
				cm.setPrimaryClip(mClipData);
				Toast.makeText(WuliuAct.this, "复制成功", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	AAdapter listAdapter1 = null;
	/**
	 * Renders the trace list as timeline rows, styling the row at position 0 apart from the
	 * others.
	 */
	class AAdapter extends BaseAdapter {
		private Context mContext;
		private List<WuliuBean> mData;

		public AAdapter(List<WuliuBean> mData, Context mContext) {
			this.mData = mData;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return this.mData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reads the elder setting for each row, so rows use the same layout variant as the
			// screen.
			if(ShareUtils.getValue(mContext,"elder").equals("1")){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wuliuinfo_elder, parent, false);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wuliuinfo, parent, false);
			}
			TextView tva = (TextView)convertView.findViewById(R.id.tva);
			tva.setText(mData.get(position).getAcceptStation());

			TextView tvb = (TextView)convertView.findViewById(R.id.tvb);
			tvb.setText(mData.get(position).getAcceptTime());

			// The first row gets dark #333333 text with a bold station line; every other row uses
			// mid-gray #808080 in normal weight.
			if(position==0){
				tva.setTextColor(Color.parseColor("#333333"));
				tva.setTypeface(Typeface.DEFAULT_BOLD);
				tvb.setTextColor(Color.parseColor("#333333"));
			}else{
				tva.setTextColor(Color.parseColor("#808080"));
				tva.setTypeface(Typeface.DEFAULT);
				tvb.setTextColor(Color.parseColor("#808080"));
			}

			View vA=(View)convertView.findViewById(R.id.vA);
			View vB=(View)convertView.findViewById(R.id.vB);
			View vC=(View)convertView.findViewById(R.id.vC);
			vA.setVisibility(View.INVISIBLE);
			vC.setVisibility(View.INVISIBLE);
			// Net effect of these branches: vA is visible on every row except the first, vC on
			// every row except the last, and vB gets yuan_hei on the first row and yuan_gray
			// elsewhere. With 4 traces, row 0 shows only vC, rows 1 and 2 show both, and row 3
			// (position+1 == 4) shows only vA. A single trace shows neither.
			if(mData.size()==1){
				vA.setVisibility(View.INVISIBLE);
				vB.setBackgroundResource(R.drawable.yuan_hei);
				vC.setVisibility(View.INVISIBLE);
			}else if(mData.size()==2){
				if(position==0){
					vA.setVisibility(View.INVISIBLE);
					vB.setBackgroundResource(R.drawable.yuan_hei);
					vC.setVisibility(View.VISIBLE);
				}else {
					vA.setVisibility(View.VISIBLE);
					vB.setBackgroundResource(R.drawable.yuan_gray);
					vC.setVisibility(View.INVISIBLE);
				}
			}else if(position==0){
				vA.setVisibility(View.INVISIBLE);
				vB.setBackgroundResource(R.drawable.yuan_hei);
				vC.setVisibility(View.VISIBLE);
			}else if(position+1==mData.size()){
				vA.setVisibility(View.VISIBLE);
				vB.setBackgroundResource(R.drawable.yuan_gray);
				vC.setVisibility(View.INVISIBLE);
			}else{
				vA.setVisibility(View.VISIBLE);
				vB.setBackgroundResource(R.drawable.yuan_gray);
				vC.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
