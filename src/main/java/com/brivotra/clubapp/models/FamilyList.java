package com.brivotra.clubapp.models;

/**
 * A family listed by its member's name.
 */
public class FamilyList {

    String MemberName;

    public String getMemberName() {
        return MemberName;
    }
}
