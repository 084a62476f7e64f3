/*
 * Holds a business type and a GstNo value as strings, set by the constructor and changeable
 * through setters.
 */
package com.brivotra.clubapp.models;

public class CompanyData {

    String BusinessType, GstNo;

    public CompanyData(String businessType, String gstNo) {
        BusinessType = businessType;
        GstNo = gstNo;
    }


    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getGstNo() {
        return GstNo;
    }

    public void setGstNo(String gstNo) {
        GstNo = gstNo;
    }
}
