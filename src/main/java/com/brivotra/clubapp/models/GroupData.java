/*
 * Wraps a single groupValue string with a getter and a setter.
 */
package com.brivotra.clubapp.models;

public class GroupData {

    String groupValue;

    public GroupData(String groupValue) {
        this.groupValue = groupValue;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }
}
