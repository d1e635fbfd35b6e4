package com.elvalin.elvalin.model;

/**
 * One organization found by a search.
 */
public class SearchOrganizationModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
