package com.fennoro.cake.second.biz.model.unit;

import java.io.Serializable;

/**
 * The banner of the Mine screen; versionCode rises when the image changes.
 */
public class MineBannerBO implements Serializable {
    private Integer versionCode;
    private String fileUrl;
    private String jumpLink;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getJumpLink() {
        return jumpLink;
    }
}
