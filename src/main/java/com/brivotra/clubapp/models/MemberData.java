/*
 * Gives the profile and family screens one person's data as forty-two strings, filled by Gson or
 * rebuilt from a Parcel. Nothing is parsed here: dates, yes/no flags and codes stay as the text
 * received, so any checks happen where they are read. The Parcel constructor and writeToParcel
 * mirror each other, and ProfileData reuses both through super, so a change here also changes what
 * ProfileData carries.
 */
package com.brivotra.clubapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One person of a family as the family endpoint sends it; filled by Gson, field names equal the
 * JSON keys. MemberId "1" is the member, "2" the spouse, "3".."99" children. ProfileData is the
 * same entity for the profile screens. Parcelable: the fields are written and read in declaration
 * order.
 */
public class MemberData implements Parcelable {

    /**
     * These are package-private with no setters; Gson writes them by reflection and the Parcel
     * constructor by position. Adding a field means adding one line at the same place in both the
     * Parcel constructor and writeToParcel, plus a getter.
     */
    String FamilyId, MemberId, Name, Guardian, DOB, Gender, Email, Email1, Mobile, Mobile1,
            Mobile2, BloodGroup, NativePlace, Religion, Food, Hobbies, Recognition, Occupation,
            BusinessType, HasPartner, DateOfMarriage, HasChildren, HomeAddress, HomeAreaCode,
            HomePincode, HomeCityCode, HomeStateCode, HomePhone, HomeCentrex, OfficeAddress,
            OfficeAreaCode, OfficePincode, OfficeCityCode, OfficeStateCode, OfficePhone,
            OfficeCentrex, ImageUrl, CoverUrl, FacebookUrl, TwitterUrl, LinkedinUrl, WebsiteUrl;

    /**
     * Gson creates instances through this no-argument constructor, and ProfileData's no-argument
     * constructor calls it implicitly. Every field then starts as null until parsing fills it.
     */
    public MemberData() {
    }

    /**
     * A Parcel holds no field names, so values are matched by position alone. If two lines were
     * swapped, say Email and Email1, both would still read as strings and each value would land in
     * the other's field with no error. A null written by writeToParcel comes back as null.
     */
    protected MemberData(Parcel in) {
        FamilyId = in.readString();
        MemberId = in.readString();
        Name = in.readString();
        Guardian = in.readString();
        DOB = in.readString();
        Gender = in.readString();
        Email = in.readString();
        Email1 = in.readString();
        Mobile = in.readString();
        Mobile1 = in.readString();
        Mobile2 = in.readString();
        BloodGroup = in.readString();
        NativePlace = in.readString();
        Religion = in.readString();
        Food = in.readString();
        Hobbies = in.readString();
        Recognition = in.readString();
        Occupation = in.readString();
        BusinessType = in.readString();
        HasPartner = in.readString();
        DateOfMarriage = in.readString();
        HasChildren = in.readString();
        HomeAddress = in.readString();
        HomeAreaCode = in.readString();
        HomePincode = in.readString();
        HomeCityCode = in.readString();
        HomeStateCode = in.readString();
        HomePhone = in.readString();
        HomeCentrex = in.readString();
        OfficeAddress = in.readString();
        OfficeAreaCode = in.readString();
        OfficePincode = in.readString();
        OfficeCityCode = in.readString();
        OfficeStateCode = in.readString();
        OfficePhone = in.readString();
        OfficeCentrex = in.readString();
        ImageUrl = in.readString();
        CoverUrl = in.readString();
        FacebookUrl = in.readString();
        TwitterUrl = in.readString();
        LinkedinUrl = in.readString();
        WebsiteUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field goes out as a String, nulls included, in exactly the order the Parcel
        // constructor reads them back.
        dest.writeString(FamilyId);
        dest.writeString(MemberId);
        dest.writeString(Name);
        dest.writeString(Guardian);
        dest.writeString(DOB);
        dest.writeString(Gender);
        dest.writeString(Email);
        dest.writeString(Email1);
        dest.writeString(Mobile);
        dest.writeString(Mobile1);
        dest.writeString(Mobile2);
        dest.writeString(BloodGroup);
        dest.writeString(NativePlace);
        dest.writeString(Religion);
        dest.writeString(Food);
        dest.writeString(Hobbies);
        dest.writeString(Recognition);
        dest.writeString(Occupation);
        dest.writeString(BusinessType);
        dest.writeString(HasPartner);
        dest.writeString(DateOfMarriage);
        dest.writeString(HasChildren);
        dest.writeString(HomeAddress);
        dest.writeString(HomeAreaCode);
        dest.writeString(HomePincode);
        dest.writeString(HomeCityCode);
        dest.writeString(HomeStateCode);
        dest.writeString(HomePhone);
        dest.writeString(HomeCentrex);
        dest.writeString(OfficeAddress);
        dest.writeString(OfficeAreaCode);
        dest.writeString(OfficePincode);
        dest.writeString(OfficeCityCode);
        dest.writeString(OfficeStateCode);
        dest.writeString(OfficePhone);
        dest.writeString(OfficeCentrex);
        dest.writeString(ImageUrl);
        dest.writeString(CoverUrl);
        dest.writeString(FacebookUrl);
        dest.writeString(TwitterUrl);
        dest.writeString(LinkedinUrl);
        dest.writeString(WebsiteUrl);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors; only strings
        // are written.
        return 0;
    }

    /**
     * The framework looks up this static CREATOR to rebuild a MemberData from a Parcel; newArray
     * supplies typed arrays when members are parcelled as an array.
     */
    public static final Creator<MemberData> CREATOR = new Creator<MemberData>() {
        @Override
        public MemberData createFromParcel(Parcel in) {
            return new MemberData(in);
        }

        @Override
        public MemberData[] newArray(int size) {
            return new MemberData[size];
        }
    };

    public String getFamilyId() {
        return FamilyId;
    }

    public String getMemberId() {
        // The id is returned as text, so a spouse check is "2".equals(getMemberId()), not a
        // numeric compare; it is null when the key was absent.
        return MemberId;
    }

    public String getName() {
        return Name;
    }

    public String getGuardian() {
        return Guardian;
    }

    public String getDOB() {
        // This is the raw string from the server; no format is enforced here, so callers that
        // parse it must handle null or unexpected text.
        return DOB;
    }

    public String getGender() {
        return Gender;
    }

    public String getEmail() {
        return Email;
    }

    public String getEmail1() {
        return Email1;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public String getMobile2() {
        return Mobile2;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public String getNativePlace() {
        return NativePlace;
    }

    public String getReligion() {
        return Religion;
    }

    public String getFood() {
        return Food;
    }

    public String getHobbies() {
        return Hobbies;
    }

    public String getRecognition() {
        return Recognition;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public String getHasPartner() {
        // HasPartner and HasChildren are text, not booleans; this class does not define which
        // strings mean yes, so callers compare against whatever the server sends.
        return HasPartner;
    }

    public String getDateOfMarriage() {
        return DateOfMarriage;
    }

    public String getHasChildren() {
        return HasChildren;
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public String getHomeAreaCode() {
        return HomeAreaCode;
    }

    public String getHomePincode() {
        return HomePincode;
    }

    public String getHomeCityCode() {
        return HomeCityCode;
    }

    public String getHomeStateCode() {
        return HomeStateCode;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public String getHomeCentrex() {
        return HomeCentrex;
    }

    public String getOfficeAddress() {
        return OfficeAddress;
    }

    public String getOfficeAreaCode() {
        return OfficeAreaCode;
    }

    public String getOfficePincode() {
        return OfficePincode;
    }

    public String getOfficeCityCode() {
        return OfficeCityCode;
    }

    public String getOfficeStateCode() {
        return OfficeStateCode;
    }

    public String getOfficePhone() {
        return OfficePhone;
    }

    public String getOfficeCentrex() {
        return OfficeCentrex;
    }

    public String getImageUrl() {
        // Returned as received; it may be null or empty, and loading it is left to the caller.
        return ImageUrl;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public String getFacebookUrl() {
        return FacebookUrl;
    }

    public String getTwitterUrl() {
        return TwitterUrl;
    }

    public String getLinkedinUrl() {
        return LinkedinUrl;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }
}
