/*
 * Middle step of the region picker. It loads the cities of the province whose id came in the
 * Intent. On a tap it opens the area screen for a result, passing on the province id and name
 * together with the chosen city's id and name.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.HZCity;
import com.daltevo.askwind.hospitals.BaseSelectActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class HZCitySelectActivity extends BaseSelectActivity<HZCity>{

	@Override
	public String getNavTitle() {
		return getString(R.string.select_city);
	}

	@Override
	public void loadData() {
		showLoadingDelay();
		BaseParameter parameter = new BaseParameter();
		// The provId extra from the province screen is sent as the provinceid query parameter.
		parameter.put("provinceid", getIntent().getStringExtra("provId"));
		HttpUtil.getNewAsync("address/getCity",parameter, new HttpCallback<CommonListResponse<HZCity>>() {

			@Override
			public void onFailure() {
				// On failure the screen finishes, the loader is hidden and a toast is shown, so
				// the user drops back to the previous screen.
				finish();
				hideLoadingDelay();
				showToast(R.string.load_failed);
			}

			@Override
			public void onSuccess(CommonListResponse<HZCity> response) {
				hideLoadingDelay();
				showItems(response.getData());
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonListResponse<HZCity>>(){};
			}
		});
	}

	@Override
	public void onItemClicked(HZCity item) {
		Intent intent = new Intent(this, HZAreaSelectActivity.class);
		intent.putExtra("provId", getIntent().getStringExtra("provId"));
		intent.putExtra("provName", getIntent().getStringExtra("provName"));
		intent.putExtra("cityId", item.getCityid());
		intent.putExtra("cityName", item.getCity());
		startActivityForResult(intent, 0);
	}

}
