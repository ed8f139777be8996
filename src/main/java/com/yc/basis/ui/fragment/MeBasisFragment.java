/*
 * Base for the profile tab. It inflates one fixed layout, binds the photo, name, login, VIP text
 * and ad-switch views, and sends their clicks to baseClick. initData attaches listeners to the
 * views bound in initView, so initView must run first. Subclasses decide how the user and VIP rows
 * are drawn, how login starts and which VIP screen opens. onResume redraws both rows, so a login
 * or purchase made on another screen shows on return.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected ImageView vipKg;
    protected TextView userName;
    protected TextView login;
    protected TextView vip;

    @Override
    protected int setLayout() {
        return R.layout.basis_fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_vip_kg);
    }

    @Override
    protected void initData() {
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            // The login text toggles. With a stored user, a click logs out and redraws both rows
            // at once, because onResume will not run again here. Otherwise the subclass starts a
            // login.
            if (SPUtils.isLogin()) {
                SPUtils.logout();
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_vip_kg && SPUtils.isVip()) {
            SPUtils.setAd(!SPUtils.getAd());
            setVipText();
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
