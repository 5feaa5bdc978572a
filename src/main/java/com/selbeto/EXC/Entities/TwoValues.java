package com.selbeto.EXC.Entities;

/**
 * An id with its name, as one row of a class or offer spinner.
 */
public class TwoValues {

    private int ID;
    private String Name;
    private String ExtraName;

    public TwoValues(int ID, String name) {
        this.ID = ID;
        this.Name = name;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getExtraName() {
        return ExtraName;
    }
}
