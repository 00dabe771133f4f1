package cn.org.bjca.signet.coss.bean;

import java.util.Map;

/** Result of the single-request operations (codes 8-18, 20): the server's data as it came. */
public class CossTaskResult extends CossResultBase {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
