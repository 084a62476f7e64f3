package com.brivotra.clubapp.models;

/**
 * A newsletter issue: ImageUrl from the server is the issue's file, ThumbsUrl its cover image,
 * PublishDate its issue date.
 */
public class NewsletterData {

    String Title, FileUrl, ImageUrl, IssueDate;

    public NewsletterData(String regId, String id, String title, String imageUrl, String thumbsUrl, String publishDate) {
        Title = title;
        FileUrl = imageUrl;
        ImageUrl = thumbsUrl;
        IssueDate = publishDate;
    }

    public String getTitle() {
        return Title;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    /**
     * The cover image shown in the list.
     */
    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * The issue itself, opened in a viewer.
     */
    public String getFileUrl() {
        return FileUrl;
    }
}
