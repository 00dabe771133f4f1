/*
 * Holds the page number for a paged request, starting at 1, and writes it as "pageNo" in
 * fillParameter.
 */
package com.daltevo.askwind.main.home.http;

import com.daltevo.askwind.http.BaseParameter;

public class MessagePageParameter extends BaseParameter {
    private int pageNo = 1;

    @Override
    public void fillParameter() {
        put("pageNo", pageNo);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
