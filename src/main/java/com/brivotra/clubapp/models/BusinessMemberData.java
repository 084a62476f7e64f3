package com.brivotra.clubapp.models;

/**
 * A member listed under an occupation, with the business name ("null" when none); filled by Gson.
 */
public class BusinessMemberData {

    String FamilyId, MemberName, BusinessName;

    public String getFamilyId() {
        return FamilyId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getBusinessName() {
        return BusinessName;
    }
}
