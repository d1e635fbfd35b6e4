package com.elvalin.elvalin.model;

/**
 * Wraps one face value string with a getter and setter; it is null until set.
 */
public class PriceModel {
    private String facevalue;

    public String getFacevalue() {
        return facevalue;
    }

    public void setFacevalue(String facevalue) {
        this.facevalue = facevalue;
    }
}
