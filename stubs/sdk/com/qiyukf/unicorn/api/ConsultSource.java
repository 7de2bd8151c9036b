package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's ConsultSource (com.qiyukf.unicorn:unicorn is not
 * served): where a consultation comes from, and the staff group it goes to.
 */
public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
