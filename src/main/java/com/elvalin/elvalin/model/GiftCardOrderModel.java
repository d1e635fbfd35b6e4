/*
 * Plain data holder for one gift card order: recipient first name, last name and email, total
 * amount, reward name, utid and status. Every field is a String with a matching getter and setter
 * and no checks, so each stays null until it is set.
 */
package com.elvalin.elvalin.model;

public class GiftCardOrderModel {

    private String receipent_fname;

    private String receipent_lname;

    private String receipent_email;

    /**
     * Kept as text, exactly as supplied; any arithmetic needs the caller to parse it first.
     */
    private String total_amount;

    private String reward_name;

    private String utid;

    /**
     * Any string is accepted; no set of allowed states is enforced here.
     */
    private String status;

    public String getReceipent_fname() {
        return receipent_fname;
    }

    public void setReceipent_fname(String receipent_fname) {
        this.receipent_fname = receipent_fname;
    }

    public String getReceipent_lname() {
        return receipent_lname;
    }

    public void setReceipent_lname(String receipent_lname) {
        this.receipent_lname = receipent_lname;
    }

    public String getReceipent_email() {
        return receipent_email;
    }

    public void setReceipent_email(String receipent_email) {
        this.receipent_email = receipent_email;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
