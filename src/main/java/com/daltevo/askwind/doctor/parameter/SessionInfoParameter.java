/*
 * Carries a token and a sessionId, which fillParameter passes to put under "token" and
 * "sessionId", keeping the camel-case key, after the inherited fillParameter call.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class SessionInfoParameter extends BaseParameter {
    private String token;
    private String sessionId;

    public SessionInfoParameter(String token, String sessionId) {
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("token", token);
        put("sessionId", sessionId);
    }
}
