/*
 * Plain holder for one of the user's organizations: id, name, location, digitcode and email. All
 * are strings with a getter and setter each and no checks, so a field stays null until it is set.
 */
package com.elvalin.elvalin.model;

/**
 * One organization of the user from users/listorganisation.
 */
public class MyOrganizationModel {

    private String id;
    private String name;
    private String location;
    /**
     * Kept as a string, so any leading zeros in the value survive.
     */
    private String digitcode;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDigitcode() {
        return digitcode;
    }

    public void setDigitcode(String digitcode) {
        this.digitcode = digitcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
