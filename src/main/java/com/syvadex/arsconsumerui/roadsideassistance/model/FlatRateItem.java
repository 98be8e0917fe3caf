/*
 * Holds the three display texts of one flat-rate price row. They are fixed once built, since no
 * field has a setter, and the getters return them exactly as given, nulls included.
 */
package com.syvadex.arsconsumerui.roadsideassistance.model;

/**
 * One row of a FlatRateView price table: item title, subtitle and price. Any of them may be null,
 * and FlatRateView then leaves that text as its layout defines it.
 */
public class FlatRateItem {
    private String mTitle;
    private String mSubTitle;
    private String mPrice;

    public FlatRateItem(String title, String subTitle, String price) {
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.mPrice = price;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getPrice() {
        return mPrice;
    }
}
