/*
 * Pairs a city name with a selection flag that starts false, so a list of cities can mark the
 * picked entries.
 */
package com.fennoro.cake.second.biz.model.unit;

public class AreaBO {
    private String city;
    private boolean citySelect = false;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isCitySelect() {
        return citySelect;
    }

    public void setCitySelect(boolean isSelect){
        citySelect = isSelect;
    }
}
