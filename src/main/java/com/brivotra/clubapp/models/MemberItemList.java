package com.brivotra.clubapp.models;

/**
 * One label/value row of a member's details; autoLink marks values (phones, mails, links) that the
 * row makes tappable.
 */
public class MemberItemList {

    String label, text, familyId, memberId;
    boolean autoLink;

    public MemberItemList(String label, String text, boolean autoLink, String familyId) {
        this.label = label;
        this.text = text;
        this.autoLink = autoLink;
        this.familyId = familyId;
    }

    public MemberItemList(String label, String text, boolean autoLink, String familyId, String memberId) {
        this(label, text, autoLink, familyId);
        this.memberId = memberId;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public boolean getAutoLink() {
        return autoLink;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getMemberId() {
        return memberId;
    }
}
