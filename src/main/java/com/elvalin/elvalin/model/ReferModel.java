package com.elvalin.elvalin.model;

/**
 * Holds one referral record: how contact was made, the referral code and a date-time string. Each
 * is a nullable String with a plain getter and setter.
 */
public class ReferModel {

    private String contact_by;

    private String referal_code;

    /**
     * Stored as raw text, with no parsing or time zone handling here.
     */
    private String date_time;

    public String getContact_by() {
        return contact_by;
    }

    public void setContact_by(String contact_by) {
        this.contact_by = contact_by;
    }

    public String getReferal_code() {
        return referal_code;
    }

    public void setReferal_code(String referal_code) {
        this.referal_code = referal_code;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
