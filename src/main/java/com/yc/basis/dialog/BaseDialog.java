/*
 * Base for dialogs without a title; the subclass builds the content in initView. It holds an
 * optional result listener and has helpers to stretch or position the window.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected BaseDialogListener baseDialogListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Has to run before any content is set, which is why it is in the constructor rather than
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // initView runs on the first show, not in the constructor: subclass fields (PenmanDialog's list)
    // are not yet initialised during super(context)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected abstract void initView();

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.baseDialogListener = listener;
    }

    /**
     * Stretches the window to full width and keeps its current height.
     */
    public void setWidth() {
        getWindow().setLayout(MATCH_PARENT, getWindow().getAttributes().height);
    }

    public void setHeight() {
        getWindow().setLayout(getWindow().getAttributes().width, MATCH_PARENT);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        if (!isShowing()) show();
    }

    public void myDismiss() {
        if (isShowing()) dismiss();
    }
}
