/*
 * Holds one brand of the gift card catalog: key, name, descriptions, status, disclaimer, terms,
 * image URL and the list of items the brand offers, each set through a setter. Getters exist only
 * for the name, description, disclaimer, image URL and item list.
 */
package com.elvalin.elvalin.model;

import java.util.ArrayList;

/**
 * One brand of the gift card provider's catalog, with the items it sells.
 */
public class GiftcardModel {

    private String brandKey;
    private String brandName;
    private String shortDescription;
    private String status;
    private String description;
    private String disclaimer;
    private String terms;
    private String imageUrl;
    /**
     * Items of this brand, as GiftcardArrayModel, which is Parcelable so the list can travel in an
     * Intent.
     */
    private ArrayList<GiftcardArrayModel> giftCardItemList;

    public void setBrandKey(String brandKey) {
        this.brandKey = brandKey;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<GiftcardArrayModel> getGiftCardItemList() {
        // Returns the stored list itself, not a copy, so changes made through it show in this
        // model; null until set.
        return giftCardItemList;
    }

    public void setGiftCardItemList(ArrayList<GiftcardArrayModel> giftCardItemList) {
        this.giftCardItemList = giftCardItemList;
    }
}
