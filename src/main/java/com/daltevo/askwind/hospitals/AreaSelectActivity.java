/*
 * Third step of the province, city, area and hospital picker. It lists the areas of the city whose
 * id arrives in the "cityId" extra, and a tap opens the hospital list for that area. An OK result
 * from the hospital screen is passed back up by the base class's onActivityResult.
 */
package com.daltevo.askwind.hospitals;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.hospitals.model.Area;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class AreaSelectActivity extends BaseSelectActivity<Area> {

    @Override
    public String getNavTitle() {
        return getString(R.string.select_area);
    }

    @Override
    public void loadData() {
        // The loading indicator is hidden on both outcomes. On failure the screen closes, which
        // returns the user to the city list.
        showLoadingDelay();
        BaseParameter parameter = new BaseParameter();
        parameter.put("cityId", getIntent().getStringExtra("cityId"));
        HttpUtil.getAsync("area/areas", parameter, new HttpCallback<CommonListResponse<Area>>() {

            @Override
            public void onFailure() {
                hideLoadingDelay();
                finish();
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonListResponse<Area> response) {
                hideLoadingDelay();
                showItems(response.getData());
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonListResponse<Area>>() {
                };
            }
        });
    }

    @Override
    public void onItemClicked(Area item) {
        Intent intent = new Intent(this, HospitalSelectActivity.class);
        intent.putExtra("areaId", item.getAreaId());
        startActivityForResult(intent, 0);
    }
}
