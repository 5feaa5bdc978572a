package com.selbeto.EXC.Entities;

/**
 * One card of the main menu: its label and its image.
 */
public class Main_Items {

    private String Name;
    private int Image;

    public Main_Items(String name, int image) {
        this.Name = name;
        this.Image = image;
    }

    public String getName() {
        return Name;
    }

    public int getImage() {
        return Image;
    }
}
