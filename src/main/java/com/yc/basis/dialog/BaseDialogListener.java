/*
 * Callback that a dialog fires for its confirming choice, with an optional result object.
 */
package com.yc.basis.dialog;

public abstract class BaseDialogListener {
    public abstract void ok(Object object);
}
