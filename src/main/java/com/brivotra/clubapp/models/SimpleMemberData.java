/*
 * Holds one member's family, contact and profile details as twelve strings and can travel in a
 * Parcel. The constructor with arguments and the Parcel constructor both set every field.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel stores values by position, not by name. CREATOR is the hook Android uses to rebuild
 * instances from a Parcel.
 */
package com.brivotra.clubapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleMemberData implements Parcelable {


    private String FamilyId, MemberId;
    private String Name, SpouseName, Image, MemberMobile, SpouseMobile, Profession, BloodGroup, NativePlace;
    /**
     * HomeCityCode and HomeAreaCode are assigned only by the two constructors.
     */
    private String HomeCityCode, HomeAreaCode;

    public String getFamilyId() {
        return FamilyId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getName() {
        return Name;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public String getImage() {
        return Image;
    }

    public void setFamilyId(String familyId) {
        FamilyId = familyId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSpouseName(String spouseName) {
        SpouseName = spouseName;
    }

    public void setHomeAreaCode(String homeAreaCode) {
    }

    public void setHomeCityCode(String homeCityCode) {
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getMemberMobile() {
        return MemberMobile;
    }


    public String getSpouseMobile() {
        return SpouseMobile;
    }

    public void setMemberMobile(String memberMobile) {
        MemberMobile = memberMobile;
    }

    public void setSpouseMobile(String spouseMobile) {
        SpouseMobile = spouseMobile;
    }

    public String getProfession() {
        return Profession;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public void setBloodGroup(String bloodGroup) {
        BloodGroup = bloodGroup;
    }

    public String getHomeAreaCode() {
        return HomeAreaCode;
    }

    public String getHomeCityCode() {
        return HomeCityCode;
    }


    public String getNativePlace() {
        return NativePlace;
    }

    public void setNativePlace(String nativePlace) {
        NativePlace = nativePlace;
    }

    /**
     * MemberName is stored in the Name field. HomeAreaCode comes before HomeCityCode here, the
     * same order the parcel uses.
     */
    public SimpleMemberData(String FamilyId, String MemberId, String MemberName, String SpouseName, String Image,
                            String MemberMobile, String SpouseMobile, String Profession, String BloodGroup,
                            String NativePlace, String HomeAreaCode, String HomeCityCode) {

        this.FamilyId = FamilyId;
        this.MemberId = MemberId;
        this.Name = MemberName;
        this.SpouseName = SpouseName;
        this.Image = Image;
        this.MemberMobile = MemberMobile;
        this.SpouseMobile = SpouseMobile;

        this.Profession = Profession;
        this.BloodGroup = BloodGroup;
        this.NativePlace = NativePlace;

        this.HomeAreaCode = HomeAreaCode;
        this.HomeCityCode = HomeCityCode;

    }


    /**
     * Reads the fields back in the order writeToParcel wrote them. A new field has to be added at
     * the same position in both methods, or every later field is read into the wrong place.
     */
    public SimpleMemberData(Parcel parcel) {

        FamilyId = parcel.readString();
        MemberId = parcel.readString();
        Name = parcel.readString();
        SpouseName = parcel.readString();
        Image = parcel.readString();

        MemberMobile = parcel.readString();
        SpouseMobile = parcel.readString();

        Profession = parcel.readString();
        BloodGroup = parcel.readString();
        NativePlace = parcel.readString();

        // Same order as writeToParcel
        HomeAreaCode = parcel.readString();
        HomeCityCode = parcel.readString();

    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(FamilyId);
        parcel.writeString(MemberId);
        parcel.writeString(Name);
        parcel.writeString(SpouseName);
        parcel.writeString(Image);

        parcel.writeString(MemberMobile);
        parcel.writeString(SpouseMobile);

        parcel.writeString(Profession);
        parcel.writeString(BloodGroup);
        parcel.writeString(NativePlace);

        parcel.writeString(HomeAreaCode);
        parcel.writeString(HomeCityCode);
    }

    /**
     * Parcelable requires this static CREATOR field so that instances can be rebuilt, for example
     * from Intent extras or a Bundle.
     */
    public static final Creator<SimpleMemberData> CREATOR = new Creator<SimpleMemberData>() {

        @Override
        public SimpleMemberData createFromParcel(Parcel parcel) {
            return new SimpleMemberData(parcel);
        }

        @Override
        public SimpleMemberData[] newArray(int i) {
            // Returns an array of nulls of the requested size.
            return new SimpleMemberData[i];
        }
    };
}
