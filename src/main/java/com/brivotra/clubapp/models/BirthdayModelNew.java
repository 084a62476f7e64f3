/*
 * Holds one birthday or anniversary as seven strings, set once by the constructor and read through
 * getters. There are no setters, and the class neither parses the date nor checks Type, so their
 * form depends on whoever builds it.
 */
package com.brivotra.clubapp.models;

/**
 * A birthday or anniversary entry (Type "Birthday"/"Anniversary", Date MM-dd-yyyy).
 */
public class BirthdayModelNew {

    String Date, FamilyId, Name, ImageUrl, Type, Mobile, SpouseMobile;

    /**
     * Every parameter is a String, so a call that swaps two of them, such as mobile and
     * spouseMobile, still compiles.
     */
    public BirthdayModelNew(String date, String familyId, String name, String imageUrl, String type,
                            String mobile, String spouseMobile) {
        Date = date;
        FamilyId = familyId;
        Name = name;
        ImageUrl = imageUrl;
        Type = type;
        Mobile = mobile;
        SpouseMobile = spouseMobile;
    }

    public String getDate() {
        return Date;
    }

    public String getFamilyId() {
        return FamilyId;
    }

    public String getName() {
        return Name;
    }

    /**
     * The ImageUrl passed to the constructor.
     */
    public String getImage() {
        return ImageUrl;
    }

    public String getType() {
        return Type;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getSpouseMobile() {
        return SpouseMobile;
    }
}
