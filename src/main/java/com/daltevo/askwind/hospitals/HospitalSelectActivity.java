/*
 * Last step of the picker. It lists the hospitals of the area given in the "areaId" extra, and a
 * tap ends the chain by returning the chosen Hospital as the "hospital" extra with RESULT_OK. Each
 * earlier screen receives that result under request code 0 and forwards it up.
 */
package com.daltevo.askwind.hospitals;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.hospitals.model.Hospital;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

public class HospitalSelectActivity extends BaseSelectActivity<Hospital> {

    @Override
    public String getNavTitle() {
        return getString(R.string.select_hospital);
    }

    @Override
    public void loadData() {
        showLoadingDelay();
        BaseParameter parameter = new BaseParameter();
        String areaId = getIntent().getStringExtra("areaId");
        parameter.put("areaId", areaId);
        HttpUtil.getAsync("area/hospitals", parameter, new HttpCallback<CommonListResponse<Hospital>>() {
            // Unlike the earlier steps, a failed load keeps this screen open after the toast.
            @Override
            public void onFailure() {
                hideLoadingDelay();
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonListResponse<Hospital> response) {
                hideLoadingDelay();
                showItems(response.getData());
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonListResponse<Hospital>>() {
                };
            }
        });
    }

    @Override
    public void onItemClicked(Hospital item) {
        Intent intent = new Intent();
        // The Hospital is stored as an extra object, so it must be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("hospital", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
