/*
 * Holds one club project as nine strings set by the constructor and read back through getters.
 * There are no setters and no parsing, so the date and links keep the form the caller gave.
 */
package com.brivotra.clubapp.models;

/**
 * A club project.
 */
public class ProjectsData {

    String Name, Description, Location, Phone, Mobile, Date, ImageUrl, ProjectLink, DetailedDescription;

    /**
     * All arguments are Strings taken by position, so swapping two, such as phone and mobile,
     * compiles and silently stores each in the other's field.
     */
    public ProjectsData(String projectId, String name, String description, String location, String phone, String mobile,
                        String date, String imageUrl, String projectLink, String detailedDescription) {
        Name = name;
        Description = description;
        Location = location;
        Phone = phone;
        Mobile = mobile;
        Date = date;
        ImageUrl = imageUrl;
        ProjectLink = projectLink;
        DetailedDescription = detailedDescription;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getLocation() {
        return Location;
    }

    public String getPhone() {
        return Phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getDate() {
        return Date;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getProjectLink() {
        return ProjectLink;
    }

    public String getDetailedDescription() {
        return DetailedDescription;
    }
}
