/*
 * Parameters holding only chat_id, put under that key after the base fill; no doctor id is sent.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 根据本地环信ID获取用户信息
 */

public class HXgetInfoParameter extends BaseParameter {

    private String chat_id;

    public HXgetInfoParameter(String chat_id) {
        this.chat_id = chat_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("chat_id", chat_id);
    }
}
