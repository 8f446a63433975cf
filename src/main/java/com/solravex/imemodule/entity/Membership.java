/*
 * Holds one membership option: name, discount text, price, savings text and id. All fields are set
 * once by the constructor and only read through getters.
 */
package com.solravex.imemodule.entity;

public class Membership {
    private String name;
    private String discount;
    /**
     * Discount and savings are kept as display strings, and nothing here derives them from this
     * price.
     */
    private float price;
    private String save;
    private int id;

    public Membership(String name, String discount, float price, String save, int id) {
        this.name = name;
        this.discount = discount;
        this.price = price;
        this.save = save;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public float getPrice() {
        return price;
    }

    public String getSave() {
        return save;
    }

    public int getId() {
        return id;
    }
}
