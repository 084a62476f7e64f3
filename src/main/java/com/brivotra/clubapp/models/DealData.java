/*
 * Holds a deal as six strings that only Gson sets, matching JSON keys to field names. No
 * constructor or setter writes them, and a missing key leaves its getter returning null.
 */
package com.brivotra.clubapp.models;

/**
 * A deal offered to members; filled by Gson.
 */
public class DealData {

    String Name, Description, Phone, Location, ImageUrl, ThumbsUrl;

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getPhone() {
        return Phone;
    }

    public String getLocation() {
        return Location;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getThumbsUrl() {
        return ThumbsUrl;
    }
}
