/*
 * Immutable key record; only the key code can be read back, and the feedback code uses it to
 * choose a tone.
 */
package com.solravex.imemodule.entity.keyboard;

/**
 * A key of the keyboard: its Android key code, its label and its name.
 */
public class SoftKey {
    private final int keyCode;
    private final String keyLabel;
    private final String keyName;

    public SoftKey(int keyCode, String keyLabel, String keyName) {
        this.keyCode = keyCode;
        this.keyLabel = keyLabel;
        this.keyName = keyName;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
