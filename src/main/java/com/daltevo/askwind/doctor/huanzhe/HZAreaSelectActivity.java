/*
 * Final step of the region picker. It lists the areas of the city whose id arrived in the Intent.
 * On a tap it returns RESULT_OK with the province and city passed down from earlier steps plus the
 * chosen area's id and name. These six extras use the same keys that HZAddressAct reads in
 * onActivityResult.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.HZArea;
import com.daltevo.askwind.hospitals.BaseSelectActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class HZAreaSelectActivity extends BaseSelectActivity<HZArea>{

	@Override
	public String getNavTitle() {
		return getString(R.string.select_area);
	}

	@Override
	public void loadData() {
		showLoadingDelay();
		BaseParameter parameter = new BaseParameter();
		// The cityId extra set by the city screen is sent as the cityid query parameter.
		parameter.put("cityid", getIntent().getStringExtra("cityId"));
		HttpUtil.getNewAsync("address/getArea",parameter, new HttpCallback<CommonListResponse<HZArea>>() {

			@Override
			public void onFailure() {
				// A failed load closes the screen and shows a toast, because there is nothing to
				// pick from.
				hideLoadingDelay();
				finish();
				showToast(R.string.load_failed);
			}

			@Override
			public void onSuccess(CommonListResponse<HZArea> response) {
				hideLoadingDelay();
				showItems(response.getData());
			}

			@Override
			public TypeReference createTypeReference() { 
				return new TypeReference<CommonListResponse<HZArea>>(){};
			}
		});
	}

	@Override
	public void onItemClicked(HZArea item) {
		Intent intent = new Intent();
		// The province and city values are copied unchanged from this screen's own Intent, since
		// this screen only adds the area.
		intent.putExtra("provId", getIntent().getStringExtra("provId"));
		intent.putExtra("provName", getIntent().getStringExtra("provName"));
		intent.putExtra("cityId", getIntent().getStringExtra("cityId"));
		intent.putExtra("cityName", getIntent().getStringExtra("cityName"));
		intent.putExtra("areaId", item.getAreaid());
		intent.putExtra("areaName", item.getArea());
		setResult(RESULT_OK, intent);
		finish();
	}

}
