/*
 * Fills the profile part of MeBasisFragment. setUser hides one divider and one row, then shows
 * either the default avatar with a login label or the stored user's photo and name with a logout
 * label. setVipText writes the VIP entry text and switch state. The login and startVipActivity
 * hooks open LoginDialog and VipActivity.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.R;
import com.yc.countryphoto.dialog.LoginDialog;
import com.yc.countryphoto.ui.VipActivity;

public class MeFragment extends MeBasisFragment {
    @Override
    protected void setUser() {
        findViewById(R.id.view_line_me).setVisibility(View.GONE);
        findViewById(R.id.tv_me_gg).setVisibility(View.GONE);

        // Here the logged-in state is judged by a non-empty stored token, while login() below asks
        // SPUtils.isLogin.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // The switch follows the stored getAd value only for VIP users; for non-VIP users it
            // is always unselected.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // Only a time above 1000 counts as a real expiry and is formatted as yyyy-MM-dd. A
            // time of 0 shows the plain label.
            if (time > 1000) {
                vip.setText("会员中心   到期时间:"+DataUtils.timeToData(time,"yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }

    }

    @Override
    protected void login() {
        // The login dialog opens only when not logged in. When already logged in, this override
        // does nothing.
        if (!SPUtils.isLogin()) {
            LoginDialog.login(getActivity());
        }
    }

    @Override
    protected void startVipActivity() {
        Intent aty = new Intent(getContext(), VipActivity.class);
        startActivity(aty);
    }
}
