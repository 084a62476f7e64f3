package com.brivotra.clubapp.adapters;

/**
 * A dashboard tile or drawer entry: the server module id, its name and an optional image URL
 * (null means the local drawable a&lt;id&gt; is used).
 */
public class DashboardList {

    private int id;
    private String text;
    private String image;

    public DashboardList(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public DashboardList(int id, String text, String image) {
        this(id, text);
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
