package com.selbeto.EXC.Entities;

/**
 * One lookup list that the sync screen offers, with the type code that DataSync fetches.
 */
public class SyncData {

    private String Title;
    private String Description;
    private int Type;

    public SyncData(String title, String description, int type) {
        this.Title = title;
        this.Description = description;
        this.Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getType() {
        return Type;
    }
}
