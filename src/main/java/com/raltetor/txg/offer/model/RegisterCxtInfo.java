/*
 * Holds a name, image, price and end time as a Serializable bean with plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class RegisterCxtInfo implements Serializable {
    /**
     * Kept as a String; it is not parsed or compared with the current time here.
     */
    private String EndTime;
    private String Image;
    private String Name;
    private double Price;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
