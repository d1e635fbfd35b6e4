/*
 * Plain holder for one bank account: legal first and last name, account number and address, all
 * strings with a getter and setter each and no checks, so any field stays null until it is set.
 */
package com.elvalin.elvalin.model;

/**
 * One bank account row: the legal name, account number and address that users/userdetails gives.
 */
public class AccountlistModel {

    private String firstname;
    private String lastname;
    /**
     * Kept as a string, so leading zeros in an account number survive.
     */
    private String accountno;
    private String adress;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}
