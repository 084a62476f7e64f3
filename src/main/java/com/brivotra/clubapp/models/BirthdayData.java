package com.brivotra.clubapp.models;

/**
 * A name with its family id, for the bday_item_row lists.
 */
public class BirthdayData {

    String Name, FamilyId;

    public String getName() {
        return Name;
    }

    public String getFamilyId() {
        return FamilyId;
    }
}
