/*
 * Holds a colour's display name and hex string exactly as given; nothing is parsed or checked, and
 * only the constructor sets them.
 */
package com.syvadex.arsconsumerui.model;

public class ColorListItem {
    private String mHexValue;
    private String mName;

    public ColorListItem(String name, String hexValue){
        mName = name;
        mHexValue = hexValue;
    }

    public String getName() {
        return mName;
    }

    public String getHexValue() {
        return mHexValue;
    }
}
