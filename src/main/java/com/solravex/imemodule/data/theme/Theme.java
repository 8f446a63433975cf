/*
 * Immutable holder of three ARGB key colours, fixed in the constructor and only read back through
 * the getters.
 */
package com.solravex.imemodule.data.theme;

/**
 * The keyboard's key colours (ARGB).
 */
public class Theme {
    private final int keyBackgroundColor;
    private final int keyTextColor;
    private final int keyPressHighlightColor;

    /**
     * Takes the colours in the order background, text, press highlight; any int is accepted, since
     * nothing is checked.
     */
    public Theme(int keyBackgroundColor, int keyTextColor, int keyPressHighlightColor) {
        this.keyBackgroundColor = keyBackgroundColor;
        this.keyTextColor = keyTextColor;
        this.keyPressHighlightColor = keyPressHighlightColor;
    }

    public int getKeyBackgroundColor() {
        return keyBackgroundColor;
    }

    public int getKeyTextColor() {
        return keyTextColor;
    }

    public int getKeyPressHighlightColor() {
        return keyPressHighlightColor;
    }
}
