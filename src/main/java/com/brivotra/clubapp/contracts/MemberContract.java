package com.brivotra.clubapp.contracts;

import android.provider.BaseColumns;

/**
 * Names of the local members table and its columns, as created by DashBoard.CREATE_TABLE_MEMBERS.
 */
public final class MemberContract {

    private MemberContract() {
    }

    public static class Members implements BaseColumns {
        public static final String TABLE_NAME = "members";
        public static final String COLUMN_FAMILY_ID = "familyId";
        public static final String COLUMN_MEMBER_ID = "memberId";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_GUARDIAN = "guardian";
        public static final String COLUMN_DOB = "dob";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_EMAIL1 = "email1";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_MOBILE1 = "mobile1";
        public static final String COLUMN_MOBILE2 = "mobile2";
        public static final String COLUMN_BLOOD_GROUP = "bloodGroup";
        public static final String COLUMN_NATIVE_PLACE = "nativePlace";
        public static final String COLUMN_HOME_ADDRESS = "homeAddress";
        public static final String COLUMN_HOME_AREA_CODE = "homeAreaCode";
        public static final String COLUMN_HOME_CITY_CODE = "homeCityCode";
        public static final String COLUMN_HOME_PIN_CODE = "homePinCode";
        public static final String COLUMN_HOME_STATE_CODE = "homeStateCode";
        public static final String COLUMN_HOME_PHONE = "homePhone";
        public static final String COLUMN_HOME_CENTREX = "homeCentrex";
        public static final String COLUMN_FOOD = "food";
        public static final String COLUMN_HOBBIES = "hobbies";
        public static final String COLUMN_RECOGNITION = "recognition";
        public static final String COLUMN_MEMBERSHIP_NO = "membershipNo";
        public static final String COLUMN_MEMBERSHIP_TYPE = "membershipType";
        public static final String COLUMN_MEMBER_JOINING_DATE = "memberJoiningDate";
        public static final String COLUMN_HAS_PARTNER = "hasPartner";
        public static final String COLUMN_DOM = "dom";
        public static final String COLUMN_HAS_CHILDREN = "hasChildren";
        public static final String COLUMN_IMAGE_URL = "imageUrl";
        public static final String COLUMN_COVER_URL = "coverUrl";
        public static final String COLUMN_FACEBOOK_URL = "facebookUrl";
        public static final String COLUMN_TWITTER_URL = "twitterUrl";
        public static final String COLUMN_LINKED_IN_URL = "linkedInUrl";
        public static final String COLUMN_WEBSITE = "website";
        public static final String COLUMN_IN_LAW_NAME = "inLawName";
        public static final String COLUMN_IN_LAW_ADDRESS1 = "inLawAddress1";
        public static final String COLUMN_IN_LAW_ADDRESS2 = "inLawAddress2";
        public static final String COLUMN_IN_LAW_ADDRESS3 = "inLawAddress3";
        public static final String COLUMN_IN_LAW_ADDRESS4 = "inLawAddress4";
        public static final String COLUMN_IN_LAW_ADDRESS5 = "inLawAddress5";
        public static final String COLUMN_EXTRA1 = "extra1";
        public static final String COLUMN_EXTRA2 = "extra2";
    }
}
