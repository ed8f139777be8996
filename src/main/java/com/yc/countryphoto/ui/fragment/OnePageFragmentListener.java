/*
 * Dialog callback that, on confirm, starts VipActivity using the context of the OnePageFragment it
 * was given.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;

import com.yc.basis.dialog.BaseDialogListener;
import com.yc.countryphoto.ui.VipActivity;

class OnePageFragmentListener extends BaseDialogListener {
    final OnePageFragment fragment;

    OnePageFragmentListener(OnePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void ok(Object type) {
        Intent it = new Intent(fragment.getContext(), VipActivity.class);
        fragment.startActivity(it);
    }
}
