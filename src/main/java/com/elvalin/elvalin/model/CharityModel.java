/*
 * Plain holder for one charity: id, name, short and full description and image. Each is a string
 * set and read through its own accessor with no checks or defaults, so unset fields stay null.
 */
package com.elvalin.elvalin.model;

/**
 * One charity row; the list shows short_desc, the send screen gets the full description.
 */
public class CharityModel {

    private String id;
    private String name;
    private String short_desc;
    private String description;
    /**
     * Holds whatever image string is set; nothing here loads or checks it.
     */
    private String image;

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

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
