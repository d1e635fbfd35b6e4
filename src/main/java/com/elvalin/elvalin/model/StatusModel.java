/*
 * Holds one transfer's amount, date and status exactly as the strings given to its setters. No
 * parsing or formatting happens here, so callers must convert them to show or compare them.
 */
package com.elvalin.elvalin.model;

/**
 * One bank transfer from users/bankTransferList.
 */
public class StatusModel {

    private String amount;
    private String date;
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
