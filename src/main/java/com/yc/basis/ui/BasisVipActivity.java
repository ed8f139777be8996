/*
 * Loads the VIP plans together with the enabled pay channels, shows the prices of the selected
 * plan, and starts an order when a channel is tapped. A tap while logged out goes to the
 * subclass's login; otherwise the selected plan is ordered through typeListener. A payment result
 * arrives as a PayEntity event: its message is toasted and, on success, the user is reloaded and
 * the list redrawn.
 */
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** VIP plans and their purchase; the subclass's initView sets the views, adapter and typeListener. */
public abstract class BasisVipActivity extends BasisBaseActivity {
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf;
    protected TextView wxZf;
    protected View wxZfLayout;
    protected View zfbZfLayout;
    protected BaseAdapter adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * Position of the selected plan in mData; it is set through setIndex, which also updates the
     * prices.
     */
    protected int index;
    protected PayTypeEntity payType = new PayTypeEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life, so a payment result posted while it is open is
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        wxZfLayout.setOnClickListener(v -> pay("wx"));
        zfbZfLayout.setOnClickListener(v -> pay("zfb"));
        HttpVip.vipList(payType, new BaseHttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object object) {
                mData.clear();
                mData.addAll((List<VipEntity>) object);
                // An empty answer only redraws the list; otherwise the first plan is selected,
                // which also shows the channels and prices.
                if (mData.isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {
                    setIndex(0);
                }
            }

            @Override
            public void error(String msg) {
                MyLog.e("vip list: " + msg);
            }
        });
    }

    private void pay(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        if (mData.isEmpty()) return;
        showLoadLayout();
        HttpVip.order(mData.get(index).id, type, typeListener);
    }

    protected void setIndex(int i) {
        index = i;
        adapter.notifyDataSetChanged();
        VipEntity entity = mData.get(i);
        zfbZf.setText(DataUtils.getYuan() + entity.zfbMoney);
        wxZf.setText(DataUtils.getYuan() + entity.wxMoney);
        // Channel visibility is set only when a plan is selected, so it depends on vipList having
        // filled payType first, as it does before calling setIndex(0).
        wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
        zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
    }

    /**
     * time is in seconds, hence the multiplication by 1000 before comparing with the clock; for
     * example, 1700000000 becomes 1700000000000 ms. A user with no vipId, or whose time is above
     * 1000 and has passed, gets the no-VIP text.
     */
    protected void setTimeText(User user, TextView tv) {
        if (user == null) {
            tv.setText("未登录");
        } else if (DataUtils.isEmpty(user.vipId)
                || (user.time > 1000 && user.time * 1000 <= System.currentTimeMillis())) {
            tv.setText("未开通会员");
        } else if (user.time <= 1000) {
            // Reached only with a vipId and a time of 1000 or less, which means no end.
            tv.setText("永久会员");
        } else {
            tv.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        Toaster.toast(entity.msg);
        // Only this exact message counts as success; any other message is only toasted.
        if ("支付成功".equals(entity.msg)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    // Redraws the list after the stored user has been updated.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(String msg) {
                    MyLog.e("user info after pay: " + msg);
                }
            });
        }
    }

    protected abstract void login();
}
