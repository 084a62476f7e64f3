package com.brivotra.clubapp.models;

/**
 * One occupation of the members' directory; filled by Gson.
 */
public class OccupationData {

    String Occupation;

    public String getOccupation() {
        return Occupation;
    }
}
