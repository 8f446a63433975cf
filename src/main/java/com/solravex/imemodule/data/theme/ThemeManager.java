/*
 * Singleton that builds one fixed Theme when the class loads and hands that same object to every
 * caller; nothing can replace it.
 */
package com.solravex.imemodule.data.theme;

/**
 * Holds the keyboard's active theme: white keys with black labels, and the chosen key lit in the
 * keyboard's light blue.
 */
public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    /**
     * Each value starts with the byte FF, which is full alpha, so all three colours are opaque.
     */
    private final Theme activeTheme = new Theme(0xFFFFFFFF, 0xFF000000, 0xFFBDEFFF);

    private ThemeManager() {
    }

    public Theme getActiveTheme() {
        return activeTheme;
    }
}
