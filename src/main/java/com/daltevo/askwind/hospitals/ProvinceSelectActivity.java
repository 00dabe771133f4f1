/*
 * First step of the picker. It loads every province with no filter, and a tap opens the city list
 * for that province through its provId. Whoever starts this screen gets, as its result, the
 * hospital picked at the end of the chain, forwarded back through each level.
 */
package com.daltevo.askwind.hospitals;

import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.hospitals.model.Province;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class ProvinceSelectActivity extends BaseSelectActivity<Province> {

    @Override
    public String getNavTitle() {
        return getString(R.string.select_province);
    }

    @Override
    public void loadData() {
        showLoadingDelay();
        HttpUtil.getAsync("area/provinces", new BaseParameter(), new HttpCallback<CommonListResponse<Province>>() {
            @Override
            public void onFailure() {
                // A failed load closes the screen, so the caller gets no OK result.
                finish();
                hideLoadingDelay();
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonListResponse<Province> response) {
                hideLoadingDelay();
                showItems(response.getData());
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonListResponse<Province>>() {
                };
            }
        });
    }

    @Override
    public void onItemClicked(Province item) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        intent.putExtra("provId", item.getProvId());
        startActivityForResult(intent, 0);
    }
}
