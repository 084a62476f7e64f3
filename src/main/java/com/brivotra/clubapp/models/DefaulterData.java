/*
 * Holds a company name, GstId, reason and ExistingCompany value as strings. The getGstNo and
 * setGstNo accessors read and write the GstId field, so anything keyed on the name "GstNo" reaches
 * GstId.
 */
package com.brivotra.clubapp.models;

public class DefaulterData {

    String CompanyName, GstId, Reason, ExistingCompany;

    public DefaulterData(String companyName, String gstId, String reason, String existingCompany) {
        CompanyName = companyName;
        GstId = gstId;
        Reason = reason;
        ExistingCompany = existingCompany;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getGstNo() {
        return GstId;
    }

    public void setGstNo(String gstId) {
        GstId = gstId;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getExistingCompany() {
        return ExistingCompany;
    }

    public void setExistingCompany(String existingCompany) {
        ExistingCompany = existingCompany;
    }
}
