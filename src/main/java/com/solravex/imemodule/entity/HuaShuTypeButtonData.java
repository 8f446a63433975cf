/*
 * Holds a button label and an integer id, both set once by the constructor and only read
 * afterwards.
 */
package com.solravex.imemodule.entity;

public class HuaShuTypeButtonData {
    private String buttonText;
    private int id;

    public HuaShuTypeButtonData(String buttonText, int id) {
        this.buttonText = buttonText;
        this.id = id;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getId() {
        return id;
    }
}
