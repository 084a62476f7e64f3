package com.brivotra.clubapp.models;

/**
 * A member's business (category, name, address); filled by Gson.
 */
public class BizData {

    String Id, CatName, Business, Address;

    public String getId() {
        return Id;
    }

    public String getCatName() {
        return CatName;
    }

    public String getBusiness() {
        return Business;
    }

    public String getAddress() {
        return Address;
    }
}
