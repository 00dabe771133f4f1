/*
 * Groups three independent lists of QueryScanHitCodeCountBOSBean under separate fields. The
 * accessors store and return each list by reference, with no copying, merging or null handling.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class ScanDataBean {

    /**
     * All three fields share one element type, so passing a list to the wrong setter still
     * compiles and runs without error. The field name is the only thing that tells them apart.
     */
    private List<QueryScanHitCodeCountBOSBean> queryScanHitCodeCountBOS;
    private List<QueryScanHitCodeCountBOSBean> queryScanCountBOS;
    private List<QueryScanHitCodeCountBOSBean> queryHitCodeMonthCountBOS;

    public List<QueryScanHitCodeCountBOSBean> getQueryScanHitCodeCountBOS() {
        return queryScanHitCodeCountBOS;
    }

    public void setQueryScanHitCodeCountBOS(List<QueryScanHitCodeCountBOSBean> queryScanHitCodeCountBOS) {
        this.queryScanHitCodeCountBOS = queryScanHitCodeCountBOS;
    }

    public List<QueryScanHitCodeCountBOSBean> getQueryScanCountBOS() {
        return queryScanCountBOS;
    }

    public void setQueryScanCountBOS(List<QueryScanHitCodeCountBOSBean> queryScanCountBOS) {
        this.queryScanCountBOS = queryScanCountBOS;
    }

    public List<QueryScanHitCodeCountBOSBean> getQueryHitCodeMonthCountBOS() {
        return queryHitCodeMonthCountBOS;
    }

    public void setQueryHitCodeMonthCountBOS(List<QueryScanHitCodeCountBOSBean> queryHitCodeMonthCountBOS) {
        this.queryHitCodeMonthCountBOS = queryHitCodeMonthCountBOS;
    }


}
