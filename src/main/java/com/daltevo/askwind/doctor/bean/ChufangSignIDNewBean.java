/*
 * Wraps a list of ChufangSignIDNewMsspSignIdListBean entries. The getter returns the stored list
 * itself, which stays null until set, so callers must check it before iterating.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class ChufangSignIDNewBean {

    private List<ChufangSignIDNewMsspSignIdListBean> msspSignIdList;

    public List<ChufangSignIDNewMsspSignIdListBean> getMsspSignIdList() {
        return msspSignIdList;
    }

    public void setMsspSignIdList(List<ChufangSignIDNewMsspSignIdListBean> msspSignIdList) {
        this.msspSignIdList = msspSignIdList;
    }
}
