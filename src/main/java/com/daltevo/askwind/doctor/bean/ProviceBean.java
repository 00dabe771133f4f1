/*
 * Three-level region tree for a picker view: each province holds a list of CityBean, and each city
 * holds a list of AreaBean. All three levels implement IPickerViewData by returning their name
 * field, so a picker shows province, city and area names straight from these objects. Ids are kept
 * next to the names but play no part in the displayed text.
 */
package com.daltevo.askwind.doctor.bean;

import com.daltevo.askwind.doctor.view.pickerview.interfaces.IPickerViewData;

import java.util.List;

public class ProviceBean implements IPickerViewData {
    private String provId;
    private String provName;
    private List<CityBean> cityList;

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Returns provName itself, so a null name gives null text to the picker.
     */
    public String getPickerViewText() {
        return provName;
    }

    /**
     * A nested static class, so a city can be created without a province instance; its areaList
     * holds the next level down.
     */
    public static class CityBean implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return cityName;
        }

        private String cityId;
        private String cityName;
        private List<AreaBean> areaList;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<AreaBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<AreaBean> areaList) {
            this.areaList = areaList;
        }
    }

    /**
     * Leaf level of the tree: it holds only an id and a name, with no further list below it.
     */
    public static class AreaBean implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return areaName;
        }

        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
