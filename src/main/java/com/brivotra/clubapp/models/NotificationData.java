/*
 * Holds a notification's title, message, date and time as plain strings fixed by the constructor.
 * There are no setters, and date and time stay unparsed, so their format is whatever the caller
 * passed.
 */
package com.brivotra.clubapp.models;

/**
 * A notification sent to members.
 */
public class NotificationData {

    String Title, Message, Date, Time;

    public NotificationData(String notificationId, String title, String message, String location, String date, String time) {
        Title = title;
        Message = message;
        Date = date;
        Time = time;
    }

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }
}
