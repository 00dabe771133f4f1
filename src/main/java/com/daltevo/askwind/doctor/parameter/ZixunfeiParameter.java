/*
 * Holds an id and a money amount kept as a string; fillParameter passes both to put under "id" and
 * "money" after the inherited fillParameter call.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class ZixunfeiParameter extends BaseParameter {
    private String id;
    private String money;

    public ZixunfeiParameter(String id, String money) {
        this.id = id;
        this.money = money;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("id", id);
        put("money", money);
    }
}
