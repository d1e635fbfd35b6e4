/*
 * Holds one gift card item's id, name, currency, status, reward type, value type and its min, max
 * and face values, all as strings. It implements Parcelable so a list of items can be put into an
 * Intent and rebuilt in another activity. writeToParcel writes the nine fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * value type decides which amounts count: the details screen shows min and max for VARIABLE_VALUE
 * and the face value otherwise.
 */
package com.elvalin.elvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a gift card brand. A FIXED_VALUE item has a face value, a VARIABLE_VALUE item a
 * min-max range. Parcelable, so a brand's items travel to the details screen in an Intent.
 */
public class GiftcardArrayModel implements Parcelable {

    private String utid;
    private String rewardName;
    private String currencyCode;
    private String status;
    private String rewardType;
    private String valueType;
    private String minValue;
    private String maxValue;
    private String faceValue;

    public GiftcardArrayModel() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so swapping two lines would put each value into the wrong field.
     */
    protected GiftcardArrayModel(Parcel in) {
        utid = in.readString();
        rewardName = in.readString();
        currencyCode = in.readString();
        status = in.readString();
        rewardType = in.readString();
        valueType = in.readString();
        minValue = in.readString();
        maxValue = in.readString();
        faceValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(utid);
        dest.writeString(rewardName);
        dest.writeString(currencyCode);
        dest.writeString(status);
        dest.writeString(rewardType);
        dest.writeString(valueType);
        dest.writeString(minValue);
        dest.writeString(maxValue);
        dest.writeString(faceValue);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, for example in
     * getParcelableArrayListExtra.
     */
    public static final Creator<GiftcardArrayModel> CREATOR = new Creator<GiftcardArrayModel>() {
        @Override
        public GiftcardArrayModel createFromParcel(Parcel in) {
            return new GiftcardArrayModel(in);
        }

        @Override
        public GiftcardArrayModel[] newArray(int size) {
            return new GiftcardArrayModel[size];
        }
    };

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }
}
