package com.syvadex.arsconsumerui.roadsideassistance.model;

import java.text.DecimalFormat;

/**
 * Class that represents the visual model for displaying provider information in the result list.
 */
public class ProviderListItem<T> {
    public int position;
    public String name;
    public String address;
    public String distance;
    public String distanceMeasurement;
    public String openTime;
    public String closeTime;
    public String phoneNumber;
    public String totalCost;
    public String rating;
    public String place_id;

    private T mProviderModel;

    /**
     * Gets the data model associated with this list item.
     * @return Returns the data model.
     */
    public T getProviderModel() { return mProviderModel; }

    public ProviderListItem(int position, String name, String address, String distance, String distanceMeasurement,
                            String openTime, String closeTime, String phoneNumber, String totalCost,
                            String rating, String place_id, T data) {
        this.name = name;
        this.address = address;
        this.distance = distance;
        this.distanceMeasurement = distanceMeasurement;
        this.position = position;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.phoneNumber = phoneNumber;
        this.totalCost = totalCost;
        this.rating = rating;
        this.place_id = place_id;
        this.mProviderModel = data;
    }

    /**
     * Gets a formatted distance string appended with the distance measurement.
     * @return Returns a string representing the distance appended with the distance measurement.
     */
    public String getFormattedDistance() {
        String val = "";
        // "#.##" keeps up to two decimals and drops trailing zeros. With distanceMeasurement "mi",
        // "3.14159" gives "3.14 mi" and "2.0" gives "2 mi". The separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("#.##");
        try {
            val = df.format(Double.parseDouble(this.distance));
        } catch (NumberFormatException e) {
            // Text that does not parse is shown unchanged, e.g. "N/A km".
            val = this.distance;
        }
        return val + " " + distanceMeasurement;
    }

    /** Equality comparison for ProviderListItem.
     * @param that The ProviderListItem to compare against.
     * @return Returns true if all significant properties are equal, otherwise false.
     */
    public boolean equals(ProviderListItem that) {
        // Only name, address, distance and totalCost decide equality. This overloads rather than
        // overrides Object.equals, so collections and hashCode do not use it. A null in any of the
        // four fields on this item throws NullPointerException.
        return that != null && this.name.equals(that.name)
                && this.address.equals(that.address)
                && this.distance.equals(that.distance)
                && this.totalCost.equals(that.totalCost);
    }
}
