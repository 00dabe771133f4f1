/*
 * Request parameters for a paged message list: pageNo starts at 1 and pageSize is fixed at 20.
 * After setPageNo(3), fillParameter puts pageNo 3 with pageSize 20.
 */
package com.daltevo.askwind.main.home.http;

import com.daltevo.askwind.http.BaseParameter;

public class MessageParameter extends BaseParameter {
    private int pageNo = 1;

    @Override
    protected void fillParameter() {
        put("pageNo", pageNo);
        put("pageSize", 20);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
