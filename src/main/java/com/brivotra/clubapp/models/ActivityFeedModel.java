/*
 * Carries one feed post as eight strings, either filled by Gson from JSON keys that match the
 * field names or rebuilt from a Parcel. writeToParcel and the Parcel constructor handle the fields
 * in the same order, and CREATOR connects the two when the framework unparcels a post.
 */
package com.brivotra.clubapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post of the activity feed; filled by Gson. An empty instance (all null) is the list's
 * loading/empty placeholder row. Parcelable so a post can be handed to the edit screen.
 */
public class ActivityFeedModel implements Parcelable {

    /**
     * The field names are the JSON keys Gson maps by; renaming one leaves it null after parsing.
     */
    String ActivityFeedId, MemberId, Name, MemberImageUrl, ImageUrl, FeedType, ActivityFeed, CreatedOn;

    public ActivityFeedModel() {
    }

    /**
     * A Parcel carries no names, so values are matched by position only. This order must match
     * writeToParcel exactly, or values land in the wrong fields without an error; for example,
     * Name would receive MemberImageUrl.
     */
    protected ActivityFeedModel(Parcel in) {
        ActivityFeedId = in.readString();
        MemberId = in.readString();
        Name = in.readString();
        MemberImageUrl = in.readString();
        ImageUrl = in.readString();
        FeedType = in.readString();
        ActivityFeed = in.readString();
        CreatedOn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings, so the all-null placeholder survives a round
        // trip unchanged.
        dest.writeString(ActivityFeedId);
        dest.writeString(MemberId);
        dest.writeString(Name);
        dest.writeString(MemberImageUrl);
        dest.writeString(ImageUrl);
        dest.writeString(FeedType);
        dest.writeString(ActivityFeed);
        dest.writeString(CreatedOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityFeedModel> CREATOR = new Creator<ActivityFeedModel>() {
        @Override
        public ActivityFeedModel createFromParcel(Parcel in) {
            return new ActivityFeedModel(in);
        }

        @Override
        public ActivityFeedModel[] newArray(int size) {
            return new ActivityFeedModel[size];
        }
    };

    public String getActivityFeedId() {
        return ActivityFeedId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getName() {
        return Name;
    }

    public String getMemberImageUrl() {
        return MemberImageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getFeedType() {
        return FeedType;
    }

    public String getActivityFeed() {
        return ActivityFeed;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
}
