/*
 * Read-only release fields, plus a toString that prints all five fields for logging.
 */
package com.fennoro.cake.second.biz.model.unit;

/**
 * The newest release. isForce 0 lets the user skip it.
 */
public class VersionCodeBO {
    private Integer versionCode;
    private String versionName;
    /**
     * Boxed, so a missing value is null; check for that before unboxing or comparing with 0.
     */
    private Integer isForce;
    private String content;
    private String downloadUrl;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Integer getIsForce() {
        return isForce;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null instead of throwing.
        return "VersionCodeBO{versionCode=" + versionCode + ", versionName='" + versionName
                + "', isForce=" + isForce + ", content='" + content + "', downloadUrl='" + downloadUrl + "'}";
    }
}
