/*
 * Describes one upcoming event through two separate groups of fields. The capitalised fields, such
 * as EventId, Name, Day and ImageUrl, match the JSON keys that UpcomingEventFragment feeds to
 * Gson. The lowercase fields eventName, id, data, image and dayy are set only through the
 * constructor and their setters. Values are kept as strings as received, including flag-like and
 * cost-like ones, so nothing here parses numbers or booleans.
 */
package com.brivotra.clubapp.models;

public class UpcomingEventData {

    /**
     * These are separate from id and dayy: getEventId and getDay return these fields, while getId
     * and getDayy return the lowercase ones.
     */
    String EventId, Day;
    /**
     * Gson fills these only from JSON keys with exactly the same spelling, so "Name" or "EventId"
     * in a reply never reach eventName or id.
     */
    private String eventName, id, data, image, dayy;
    String EventMonth, EventDay, EventTime, Name, Description, Location, DateTime, DressCode;
    /**
     * Gson's default naming is case-sensitive, so a JSON key must match the capitalisation of
     * these names to be copied.
     */
    String ImageUrl, ThumbsUrl, ForDirectors, ForMembers, ForOtherMembers, ForSpouses, ForOtherSpouse,
            ForChildren, ForGuest, JainFoodRequired, TransportationRequired, TransportationPoints,
            IsChargeable, CostPerHead, CostPerChild, CostPerGuest, ConfirmationLimit,
            AttendanceRequired, Details, ExpiryDate, ForSenatorMembers, ForSenatorSpouse;
    /**
     * Defaults to false unless the constructor or setShowButtons sets it.
     */
    boolean showButtons;


    public String getEventId() {
        return EventId;
    }

    public String getEventTime() {
        return EventTime;
    }

    public void setEventTime(String eventTime) {
        EventTime = eventTime;
    }

    public String getEventDay() {
        return EventDay;
    }

    public void setEventDay(String eventDay) {
        EventDay = eventDay;
    }

    public String getDayy() {
        return dayy;
    }

    public void setDayy(String dayy) {
        this.dayy = dayy;
    }

    public void setEventMonth(String eventMonth) {
        EventMonth = eventMonth;
    }

    public String getEventMonth() {
        return EventMonth;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getLocation() {
        return Location;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getDressCode() {
        return DressCode;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getThumbsUrl() {
        return ThumbsUrl;
    }

    public String getForDirectors() {
        return ForDirectors;
    }

    public String getForMembers() {
        return ForMembers;
    }

    public String getForSpouses() {
        return ForSpouses;
    }

    public String getForChildren() {
        return ForChildren;
    }

    public String getForGuest() {
        return ForGuest;
    }

    public String getJainFoodRequired() {
        return JainFoodRequired;
    }

    public String getTransportationRequired() {
        return TransportationRequired;
    }

    public String getTransportationPoints() {
        return TransportationPoints;
    }

    public String getIsChargeable() {
        return IsChargeable;
    }

    public String getCostPerHead() {
        return CostPerHead;
    }

    public String getCostPerChild() {
        return CostPerChild;
    }

    public String getCostPerGuest() {
        return CostPerGuest;
    }

    public String getConfirmationLimit() {
        return ConfirmationLimit;
    }

    public String getAttendanceRequired() {
        return AttendanceRequired;
    }

    public String getDetails() {
        return Details;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public void setDressCode(String dressCode) {
        DressCode = dressCode;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setThumbsUrl(String thumbsUrl) {
        ThumbsUrl = thumbsUrl;
    }

    public void setForDirectors(String forDirectors) {
        ForDirectors = forDirectors;
    }

    public void setForMembers(String forMembers) {
        ForMembers = forMembers;
    }

    public void setForSpouses(String forSpouses) {
        ForSpouses = forSpouses;
    }

    public void setForChildren(String forChildren) {
        ForChildren = forChildren;
    }

    public void setForGuest(String forGuest) {
        ForGuest = forGuest;
    }

    public void setJainFoodRequired(String jainFoodRequired) {
        JainFoodRequired = jainFoodRequired;
    }

    public void setTransportationRequired(String transportationRequired) {
        TransportationRequired = transportationRequired;
    }

    public void setTransportationPoints(String transportationPoints) {
        TransportationPoints = transportationPoints;
    }

    public void setIsChargeable(String isChargeable) {
        IsChargeable = isChargeable;
    }

    public void setCostPerHead(String costPerHead) {
        CostPerHead = costPerHead;
    }

    public void setCostPerChild(String costPerChild) {
        CostPerChild = costPerChild;
    }

    public void setCostPerGuest(String costPerGuest) {
        CostPerGuest = costPerGuest;
    }

    public void setConfirmationLimit(String confirmationLimit) {
        ConfirmationLimit = confirmationLimit;
    }

    public void setAttendanceRequired(String attendanceRequired) {
        AttendanceRequired = attendanceRequired;
    }

    public void setDetails(String details) {
        Details = details;
    }

    /**
     * The only declared constructor, so there is no no-argument one. Gson can still build
     * instances without running it, and then the lowercase fields stay null and showButtons stays
     * false unless the JSON has matching keys.
     */
    public UpcomingEventData(String eventName, String id, String data, String image, String dayy, boolean showButtons) {
        this.eventName = eventName;
        this.id = id;
        this.data = data;
        this.image = image;
        this.dayy = dayy;
        this.showButtons = showButtons;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the Day field, not dayy.
     */
    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public boolean isShowButtons() {
        return showButtons;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    /**
     * ForSenatorMembers, ForSenatorSpouse, ForOtherMembers and ForOtherSpouse have getters but no
     * setters. They are filled by deserialization or by code in this package that writes the
     * package-private fields directly.
     */
    public String getForSenatorMembers() {
        return ForSenatorMembers;
    }

    public String getForSenatorSpouse() {
        return ForSenatorSpouse;
    }

    public String getForOtherMembers() {
        return ForOtherMembers;
    }

    public String getForOtherSpouse() {
        return ForOtherSpouse;
    }
}
