// Stand-in for Material Dialogs 0.9 com.afollestad.materialdialogs.DialogAction.
package com.afollestad.materialdialogs;

/**
 * The library's DialogAction also has NEUTRAL, which this stub lacks.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
