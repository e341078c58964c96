package com.afollestad.materialdialogs;

/**
 * Stand-in for Material Dialogs' button kinds.
 */
public enum b_2 {
    POSITIVE,
    NEGATIVE
}
