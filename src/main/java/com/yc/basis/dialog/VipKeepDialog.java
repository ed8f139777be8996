/*
 * Dialog that asks whether to leave or stay: leave calls the listener with null, and both choices
 * close it.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;

import com.yc.basis.R;

public class VipKeepDialog extends BaseDialog implements View.OnClickListener {

    public VipKeepDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_vip_keep);
        findViewById(R.id.tv_keep_leave).setOnClickListener(this);
        findViewById(R.id.tv_keep_stay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only leave reports to the listener; stay just closes.
        if (v.getId() == R.id.tv_keep_leave && baseDialogListener != null) {
            baseDialogListener.ok(null);
        }
        myDismiss();
    }
}
