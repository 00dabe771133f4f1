package cn.org.bjca.mobile.android.cframework.bean.results;

import java.util.ArrayList;
import java.util.List;

public class InitResult {

    private final List<String> apis = new ArrayList<>();

    /** Logical names (apiQrScan, apiSeal, ...) whose component was found. */
    public List<String> getApis() {
        return apis;
    }
}
