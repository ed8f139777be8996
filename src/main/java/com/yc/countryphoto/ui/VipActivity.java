/*
 * Runs the VIP purchase screen on top of BasisVipActivity. initView sets up three things: a
 * payment callback that passes WeChat order data or an Alipay order sign to the matching pay
 * helper, a grid of plans bound over the inherited mData, index and payType, and a retention
 * dialog. initData shows the login dialog when nobody is logged in. Otherwise it shows the cached
 * expiry time, asks the server for user info and redraws the time from the stored user on success.
 * Login events repeat that redraw. Every back path goes through back(), so non-VIP users see the
 * retention dialog before leaving.
 */
package com.yc.countryphoto.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.VipKeepDialog;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.countryphoto.R;
import com.yc.countryphoto.dialog.LoginDialog;
import com.yc.countryphoto.pay.WeChatPay;
import com.yc.countryphoto.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {
    private TextView vipName;//vip名字
    private TextView time;//时间
    private VipKeepDialog dialog;
    private GridView gv;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // typeListener is inherited. Every outcome, including error, removes the loading layout,
        // so the overlay does not stay up after a pay attempt.
        typeListener = new HttpVip.PayTypeListener() {

            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String orderSign) {
                ZFBPay.startAlipay(VipActivity.this, orderSign);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);

        zfbZf = findViewById(R.id.tv_vip_zfb);//支付宝价格（文字）
        wxZf = findViewById(R.id.tv_vip_wx);//微信价格（文字）

        wxZfLayout = findViewById(R.id.fl_vip_wx);//微信支付布局
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);//支付宝布局

        gv = findViewById(R.id.gv_vip);


        // Each cell reads the activity's current index and payType when it is bound, so a new
        // selection or pay type only shows once the grid is rebound.
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {

            @Override
            public void convert(ViewHolder vh, VipEntity vipEntity, int i) {
                View zzlayout = vh.getView(R.id.ll_vip_item);
                TextView name = vh.getView(R.id.tv_vip_item_name);

                TextView zfb = vh.getView(R.id.tv_vip_item_zfb);//zfb价格，文字
                TextView wx = vh.getView(R.id.tv_vip_item_wx);// wx价格，文字
                ImageView tjiv = vh.getView(R.id.iv_vip_tj);

                // Exactly one cell looks selected: the one whose position equals the chosen index.
                zzlayout.setSelected(i == VipActivity.this.index);
                name.setText(vipEntity.name);
                zfb.setText(DataUtils.getYuan() + vipEntity.zfbMoney);
                wx.setText(DataUtils.getYuan() + vipEntity.wxMoney);
                // A price shows only for the channels payType enables, so one, both or neither may
                // be visible.
                zfb.setVisibility(VipActivity.this.payType.isZfbPay ? View.VISIBLE : View.GONE);
                wx.setVisibility(VipActivity.this.payType.isWxPay ? View.VISIBLE : View.GONE);

                // This is a side effect of binding. The header vipName takes the name of the plan
                // whose id equals the user's vipId. If no plan matches, or user is null, the
                // header keeps its earlier text.
                if (user != null && !DataUtils.isEmpty(user.vipId)) {
                    if (user.vipId.equals(vipEntity.id)) {
                        vipName.setText(vipEntity.name);
                    }
                }

                // Only the last plan shows the recommend image. With 4 plans, only position 3
                // shows it.
                if (i == (VipActivity.this.mData.size() - 1)) {
                    tjiv.setVisibility(View.VISIBLE);
                } else {
                    tjiv.setVisibility(View.GONE);
                }

            }


        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> {
            setIndex(i);
        });

        // The dialog is built once and reused by every back(). Confirming it closes the activity.
        dialog = new VipKeepDialog(this);
        dialog.setBaseDialogListener(new BaseDialogListener() {

            @Override
            public void ok(Object type) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // When not logged in, user stays null until a successful login event fills it.
        if (!SPUtils.isLogin()) {
            LoginDialog.login(this);
        } else {
            user = SPUtils.getUser();
            // The cached user is shown first, so the expiry text appears before the network reply.
            setTimeText(user, time);

            HttpCommon.getUserInfo(new BaseHttpListener() {

                @Override
                public void success(Object o) {
                    // The user is read back from SPUtils rather than from the response object o.
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                // On failure the cached expiry text stays as it is.
                @Override
                public void error(String msg) {

                }
            });
        }

        // backLayout is inherited. The on-screen back button and onBackPressed share back().
        backLayout.setOnClickListener(view -> back());
    }


    /**
     * MAIN delivery is needed because the handler writes to views. On a failed login, user keeps
     * its previous value, which may be null, and the time text is redrawn with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        if ("1".equals(entity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
    }


    @Override
    public void baseClick(View view) {
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * VIP status is read from SPUtils at the moment of leaving, so a purchase made on this screen
     * lets the user leave without the dialog.
     */
    private void back() {
        if (!SPUtils.isVip()) {
            dialog.myShow();
        } else {
            finish();
        }
    }

    /**
     * This is the base class's login hook, and it opens the same dialog used by initData.
     */
    @Override
    protected void login() {
        LoginDialog.login(this);
    }
}
