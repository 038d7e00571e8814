/*
 * A read-only model: it has getters only, so values arrive only through parsing.
 */
package com.teldatec.teldatec.data.model.city;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json, as Gson reads it: its name and its cities, each city with
 * its areas. The city picker shows the province by its name.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A static nested class, so Gson can create it without an outer province instance.
     */
    public static class CityBean {

        private String name;
        /**
         * Areas are plain name strings with no nested type, and a list absent from the JSON stays
         * null.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
