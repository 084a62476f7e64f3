package com.brivotra.clubapp.models;

/**
 * A calendar entry shown by its name.
 */
public class CalendarData {

    String Name;

    public String getName() {
        return Name;
    }
}
