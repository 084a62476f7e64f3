package com.brivotra.clubapp.models;

/**
 * An advert from the ads list; filled by Gson (splash grid) or by the constructor (footer ads).
 */
public class AdData {

    String AdName, AdContact, AdLink, ImageUrl;

    public AdData(String adId, String adName, String adContact, String adLink, String imageUrl) {
        AdName = adName;
        AdContact = adContact;
        AdLink = adLink;
        ImageUrl = imageUrl;
    }

    public String getAdName() {
        return AdName;
    }

    public String getAdContact() {
        return AdContact;
    }

    public String getAdLink() {
        return AdLink;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
