/*
 * Holds a video's title, video URL and thumbnail URL as Gson sets them from matching JSON keys;
 * absent keys read as null.
 */
package com.brivotra.clubapp.models;

/**
 * A club video; filled by Gson.
 */
public class VideoData {

    String Title, VideoUrl, ThumbsUrl;

    public String getTitle() {
        return Title;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getThumbsUrl() {
        return ThumbsUrl;
    }
}
