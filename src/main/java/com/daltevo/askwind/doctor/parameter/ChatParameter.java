/*
 * Bundles doctor_id, chat_id and chat_password, which fillParameter adds after the base fill under
 * keys matching the field names.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取环信id
 */

public class ChatParameter extends BaseParameter {

    private String doctor_id;
    private String chat_id;
    private String chat_password;

    /**
     * All three are Strings, so the order doctor id, chat id, password must be kept.
     */
    public ChatParameter(String doctor_id,String chat_id,String chat_password) {
        this.doctor_id = doctor_id;
        this.chat_id = chat_id;
        this.chat_password = chat_password;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("chat_id", chat_id);
        put("chat_password", chat_password);
    }
}
