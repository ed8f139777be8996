/*
 * Confirm dialog with a message and ok/cancel buttons whose texts can be set before or after the
 * first show. Ok calls the listener with null, and either button closes the dialog.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private String desc;
    private String ok;
    private TextView descView;
    private TextView okView;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.basis_dialog_common);
        descView = findViewById(R.id.tv_dialog_desc);
        okView = findViewById(R.id.tv_dialog_ok);
        okView.setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        // Applies texts that setDesc or setOk stored before the views existed.
        showTexts();
    }

    // Texts may be set before the first show, when the views do not exist yet.
    private void showTexts() {
        if (descView != null && desc != null) descView.setText(desc);
        if (okView != null && ok != null) okView.setText(ok);
    }

    public void setDesc(String desc) {
        this.desc = desc;
        showTexts();
    }

    public void setOk(String ok) {
        this.ok = ok;
        showTexts();
    }

    @Override
    public void onClick(View v) {
        // Any other click, which is cancel, only closes the dialog.
        if (v.getId() == R.id.tv_dialog_ok && baseDialogListener != null) {
            baseDialogListener.ok(null);
        }
        myDismiss();
    }
}
