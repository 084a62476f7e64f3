/*
 * Builds every club server endpoint as a constant by appending a relative path to BASE_URL, so
 * changing the server root moves all of them together. All constants are computed once, when the
 * class is first loaded, so the "club.server" property must be set before then; the test driver
 * sets it right after starting its own server. Constants ending in "=" expect the caller to append
 * a value, and those that already carry a query string need any further parameters joined with
 * "&".
 */
package com.brivotra.clubapp.util;

/**
 * The club server's addresses. The server's root comes from the system property
 * "club.server" and points at this machine unless it is set.
 */
public final class ApiUtil {

    public static final String BASE_URL = System.getProperty("club.server", "http://127.0.0.1:8080/");

    public static final String CLUB_DOMAIN = "@club";

    public static final String BASE_LOGIN = BASE_URL + "api/login";
    public static final String BASE_GET_ADS = BASE_URL + "api/ads";
    public static final String BASE_ADDITIONAL_DETAILS = BASE_URL + "api/additional-details";
    public static final String BASE_GET_MODULES = BASE_URL + "api/modules";
    public static final String BASE_GET_WELCOME = BASE_URL + "api/welcome";
    public static final String BASE_UPDATE_DEVICE = BASE_URL + "api/device";
    public static final String BASE_USER_PROFILE = BASE_URL + "api/profile";
    public static final String BASE_NOTIFICATION = BASE_URL + "api/notifications";

    /**
     * Incomplete URL: the caller appends the family id, so BASE_USER_FAMILY + "42" gives BASE_URL
     * + "api/family?familyId=42".
     */
    public static final String BASE_USER_FAMILY = BASE_URL + "api/family?familyId=";
    /**
     * Public counterparts, here and below, differ from the authenticated ones only by the
     * "api/public/" path; this one also fixes the club query to 1.
     */
    public static final String BASE_MEMBERS_NO_AUTH = BASE_URL + "api/public/family?club=1";
    public static final String BASE_EDIT_MEMBER = BASE_URL + "api/family/member";
    public static final String BASE_ADD_SPOUSE = BASE_URL + "api/family/spouse";
    public static final String BASE_ADD_CHILD = BASE_URL + "api/family/child";
    public static final String BASE_EDIT_RESIDENCE = BASE_URL + "api/family/residence";
    public static final String BASE_IMAGES = BASE_URL + "api/images";
    public static final String BASE_COVER_PHOTO = BASE_URL + "api/cover-photo";
    public static final String BASE_GET_BIZ_CAT = BASE_URL + "api/business";
    public static final String BASE_GET_BUSINESS = BASE_URL + "api/business/family?familyId=";

    /**
     * The member lists share one path and differ only in the list parameter; BASE_GET_GST_MEMBERS
     * still needs the GST number appended after "gstNo=".
     */
    public static final String BASE_MEMBERS2 = BASE_URL + "api/members?list=all";
    public static final String BASE_MEMBERS2_NO_AUTH = BASE_URL + "api/public/members?list=all";
    public static final String BASE_SENATORS = BASE_URL + "api/members?list=senators";
    public static final String BASE_OTHER_MEMBERS = BASE_URL + "api/members?list=others";
    public static final String BASE_GET_MEMBERS_BY_GROUP_VALUE = BASE_URL + "api/members?list=group";
    public static final String BASE_GET_GST_MEMBERS = BASE_URL + "api/members?list=gst&gstNo=";

    public static final String BASE_UPCOMING_EVENTS = BASE_URL + "api/events/upcoming";
    public static final String BASE_UPCOMING_EVENTS_NO_AUTH = BASE_URL + "api/public/events/upcoming";
    public static final String BASE_PAST_EVENTS = BASE_URL + "api/events/past";
    public static final String BASE_PAST_EVENTS_NO_AUTH = BASE_URL + "api/public/events/past";
    public static final String BASE_GET_EVENTS = BASE_URL + "api/events";
    /**
     * The RSVP list and submit addresses share the paths "api/rsvp" and "api/rsvp/normal"; only
     * the list forms need the event id appended.
     */
    public static final String BASE_GET_RSVP_LIST = BASE_URL + "api/rsvp?eventId=";
    public static final String BASE_GET_RSVP_LIST_NORMAL = BASE_URL + "api/rsvp/normal?eventId=";
    public static final String BASE_SUBMIT_RSVP = BASE_URL + "api/rsvp";
    public static final String BASE_SUBMIT_RSVP_NORMAL = BASE_URL + "api/rsvp/normal";

    public static final String BASE_ACTIVITY_FEED = BASE_URL + "api/feed";
    public static final String BASE_BIRTHDAYS_NEW = BASE_URL + "api/birthdays";
    /**
     * Club and Google galleries use one path and are told apart by the type parameter; the album
     * address below is a separate path that needs a gallery id.
     */
    public static final String BASE_GALLERY = BASE_URL + "api/gallery?type=club";
    public static final String BASE_GET_GOOGLE_PHOTOS = BASE_URL + "api/gallery?type=google";
    public static final String BASE_GET_WALLET = BASE_URL + "api/wallet";
    public static final String BASE_NEWSLETTER = BASE_URL + "api/newsletters";
    public static final String BASE_PROJECT = BASE_URL + "api/projects";
    public static final String BASE_PROJECT_NO_AUTH = BASE_URL + "api/public/projects";
    public static final String BASE_GET_PAST_OFFICE_BEARERS_TERM = BASE_URL + "api/terms";
    public static final String BASE_GET_VIDEOS = BASE_URL + "api/videos";

    public static final String BASE_GET_DIRECTORS = BASE_URL + "api/terms/directors?termId=";
    public static final String BASE_GET_ALBUM = BASE_URL + "api/gallery/album?galleryId=";
    public static final String BASE_GET_ATTENDANCE = BASE_URL + "api/attendance";
    public static final String BASE_POLL = BASE_URL + "api/poll";
    public static final String BASE_GET_OCCUPATIONS = BASE_URL + "api/occupations";
    public static final String BASE_GET_BUSINESS_MEMBERS = BASE_URL + "api/occupations/members?occupation=";
    public static final String BASE_GET_DEFAULTERS = BASE_URL + "api/defaulters";
    public static final String BASE_GET_DEALS = BASE_URL + "api/deals";
    public static final String BASE_ABOUT_US = BASE_URL + "api/about";
}
