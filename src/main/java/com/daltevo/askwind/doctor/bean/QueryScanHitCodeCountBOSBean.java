/*
 * Holds four string values, hitsCount, codeCount, scanCount and createDate, which are stored and
 * returned unchanged. The counts are text, so summing or comparing them needs parsing first; as
 * strings, "100" orders before "20".
 */
package com.daltevo.askwind.doctor.bean;

public class QueryScanHitCodeCountBOSBean {
private String hitsCount;
private String codeCount;
private String createDate;
private String scanCount;

    public String getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(String hitsCount) {
        this.hitsCount = hitsCount;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getScanCount() {
        return scanCount;
    }

    public void setScanCount(String scanCount) {
        this.scanCount = scanCount;
    }
}
