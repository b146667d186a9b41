/*
 * Stand-in for the tablet platform SDK's FontType (the platform's font families; no registry
 * serves the SDK).
 */
package com.zalnerex.provider.core.font;

public enum FontType {
    SANS_REGULAR,
    SANS_MEDIUM,
    SANS_BOLD,
    SERIF_REGULAR,
    SERIF_BOLD,
    DIN_REGULAR,
    DIN_MEDIUM,
    DIN_BOLD,
    DIN_BLACK_ITALIC,
    BRUSH_SCRIPT_MT_ITALIC
}
