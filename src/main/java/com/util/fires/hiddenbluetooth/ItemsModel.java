package com.util.fires.hiddenbluetooth;

/**
 * One row of MainActivity's realtime and total lists: the row text and its background colour.
 */
public class ItemsModel {

    private String name;
    private int image;

    public ItemsModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
