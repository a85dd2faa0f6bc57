/*
 * Declares the single callback that receives each dialog event as a DialogMessage.
 */
package com.leon.base.dialog;

public interface OnDialogListener {
    void onClick(DialogMessage dialogMessage);
}
