/*
 * Extends the paged response with a traces list and a reason string. traces is held apart from the
 * inherited data list, so filling one does not fill the other.
 */
package com.daltevo.askwind.http;

import java.util.List;

/**
 * @desc 类功能：物流查询返回 {success, reason, traces}
 */
public class CommonPageResponseA<T> extends CommonPageResponse<T> {
    private List<T> traces;
    private String reason;

    public List<T> getTraces() {
        return traces;
    }

    public void setTraces(List<T> traces) {
        this.traces = traces;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
