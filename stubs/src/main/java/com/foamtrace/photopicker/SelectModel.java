/*
 * Stand-in for the foamtrace photo picker (not served here): pick one picture or several.
 */
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
