/*
 * First step of the region picker. It loads the province list and, on a tap, opens the city screen
 * for a result with the chosen province's id and name. Later screens forward those two values
 * unchanged.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.HZProvince;
import com.daltevo.askwind.hospitals.BaseSelectActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class HZProvinceSelectActivity extends BaseSelectActivity<HZProvince>{

	@Override
	public String getNavTitle() {
		return getString(R.string.select_province);
	}

	@Override
	public void loadData() {
		showLoadingDelay();
		BaseParameter parameter = new BaseParameter();
		// The parameter object stays empty because the province list is requested without any
		// filter.
		HttpUtil.getNewAsync("address/getProvince",parameter, new HttpCallback<CommonListResponse<HZProvince>>() {

			@Override
			public void onFailure() {
				finish();
				hideLoadingDelay();
				showToast(R.string.load_failed);
			}

			@Override
			public void onSuccess(CommonListResponse<HZProvince> response) {
				hideLoadingDelay();
				showItems(response.getData());
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonListResponse<HZProvince>>(){};
			}
		});
	}

	@Override
	public void onItemClicked(HZProvince item) {
		Intent intent = new Intent(this, HZCitySelectActivity.class);
		intent.putExtra("provId", item.getProvinceid());
		intent.putExtra("provName", item.getProvince());
		startActivityForResult(intent, 0);
	}

}
