package com.util.fires.hiddenbluetooth;

/**
 * One row of MainActivity's realtime and total lists: the row text and its background colour.
 */
public class ItemsModel {

    private String name;
    private int color;

    public ItemsModel(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
