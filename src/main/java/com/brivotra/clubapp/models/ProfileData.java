package com.brivotra.clubapp.models;

import android.os.Parcel;

/**
 * A family person as the profile and edit screens use it; the same JSON entity as MemberData. It
 * declares its own CREATOR so that unparcelling gives a ProfileData, not a MemberData.
 */
public class ProfileData extends MemberData {

    public ProfileData() {
    }

    protected ProfileData(Parcel in) {
        super(in);
    }

    public static final Creator<ProfileData> CREATOR = new Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel in) {
            return new ProfileData(in);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };
}
