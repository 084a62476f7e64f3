package com.brivotra.clubapp.models;

/**
 * A gallery album; filled by Gson. WebsiteUrl is the album link for Google Photos galleries.
 */
public class GalleryData {

    String Id, GalleryName, CoverImageUrl, WebsiteUrl;

    public String getId() {
        return Id;
    }

    public String getGalleryName() {
        return GalleryName;
    }

    public String getCoverImageUrl() {
        return CoverImageUrl;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }
}
