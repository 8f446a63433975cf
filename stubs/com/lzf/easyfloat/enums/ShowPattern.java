// Stand-in for the floating-window library's show pattern (the library is not served).
package com.lzf.easyfloat.enums;

/**
 * EasyFloat also defines foreground-only, background-only and current-activity patterns; this stub
 * has only ALL_TIME.
 */
public enum ShowPattern {
    /** The window stays up over every app; the only pattern the plugin uses. */
    ALL_TIME
}
