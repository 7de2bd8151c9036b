/*
 * Extends BaseResult with one MineBannerBO payload and declares Serializable, so Java
 * serialization also needs that payload to be serializable.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.MineBannerBO;

import java.io.Serializable;

public class MineBannerResult extends BaseResult implements Serializable{

    private MineBannerBO data;

    public MineBannerBO getData() {
        return data;
    }

    public void setData(MineBannerBO data) {
        this.data = data;
    }
}
