package com.fennoro.cake.second.biz.model.unit;

/**
 * The launch image; versionCode rises when the image changes.
 */
public class ScreenBO {
    private Integer versionCode;
    private String fileUrl;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
