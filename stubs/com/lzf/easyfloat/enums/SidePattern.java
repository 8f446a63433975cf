// Stand-in for the floating-window library's side pattern (the library is not served).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Stays where it is dropped. */
    DEFAULT,
    /** Snaps to the nearer side edge when the drag ends. */
    RESULT_SIDE,
    /** Snaps to the nearer side edge when the drag ends. */
    AUTO_SIDE
}
