/*
 * Second step of the picker. It lists the cities of the province given in the "provId" extra, and
 * a tap opens the area list for that city, passing its cityId. A hospital chosen further down
 * comes back through the base class and is forwarded to this screen's caller.
 */
package com.daltevo.askwind.hospitals;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.hospitals.model.City;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class CitySelectActivity extends BaseSelectActivity<City> {

    @Override
    public String getNavTitle() {
        return getString(R.string.select_city);
    }

    @Override
    public void loadData() {
        // On failure the screen closes and the loading indicator is hidden. On success the list
        // goes to showItems, which itself closes the screen if the result is empty.
        showLoadingDelay();
        BaseParameter parameter = new BaseParameter();
        parameter.put("provId", getIntent().getStringExtra("provId"));
        HttpUtil.getAsync("area/cites", parameter, new HttpCallback<CommonListResponse<City>>() {

            @Override
            public void onFailure() {
                finish();
                hideLoadingDelay();
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonListResponse<City> response) {
                hideLoadingDelay();
                showItems(response.getData());
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonListResponse<City>>() {
                };
            }
        });
    }

    @Override
    public void onItemClicked(City item) {
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtra("cityId", item.getCityId());
        startActivityForResult(intent, 0);
    }
}
