package com.yc.countryphoto.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.dialog.VipKeepDialog;
import com.yc.basis.entity.*;
import com.yc.basis.http.*;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.*;
import com.yc.countryphoto.dialog.LoginDialog;

import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    static String P = "月度会员¥18¥18年度会员¥68¥68永久会员¥128¥128!";
    ActivityController<VipActivity> c;

    @After
    public void end() {
        if (c != null) c.destroy();
    }

    @Test
    public void loggedOutLogsInOverVipScreen() throws Exception {
        View a = open(R.id.tv_main_me, R.id.tv_me_vip);
        go();
        var login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        is("*" + P, () -> t(a, R.id.gv_vip));
        a.findViewById(R.id.fl_vip_zfb).performClick();
        assertNotSame(login, ShadowDialog.getLatestDialog());
        login("13800007001");
        toast("登录成功");
        assertEquals("未开通会员", t(a, R.id.tv_vip_time));
        EventBus.getDefault().post(new LoginEventEntity("0"));
        toast("登录失败");
    }

    @Test
    public void vipSeesPlanAndLeaves() throws Exception {
        vip("2", 4102488000L);
        SPUtils.setToken("unknown");
        View a = open(R.id.tv_main_one, R.id.iv_one_banner);
        assertTrue(t(a, R.id.tv_vip_time).startsWith("到期时间:2100"));
        go();
        toast("请先登录");
        is("年度会员", () -> t(a, R.id.tv_vip_name));
        ShadowToast.reset();
        a.findViewById(R.id.fl_vip_wx).performClick();
        assertEquals(2, content(a));
        toast("请先登录");
        assertEquals(1, content(a));
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void selectsPaysAndKeeps() throws Exception {
        login("13800007002");
        assertTrue(Host.waitFor(SPUtils::isLogin, 5000));
        vip("3", 0);
        View a = open(R.id.tv_main_me, R.id.tv_me_vip);
        assertEquals("永久会员", t(a, R.id.tv_vip_time));
        go();
        is("未开通会员", () -> t(a, R.id.tv_vip_time));
        GridView g = a.findViewById(R.id.gv_vip);
        is("*" + P, () -> t(a, R.id.gv_vip));
        g.performItemClick(g.getChildAt(1), 1, 1);
        is(P.replace("年", "*年"), () -> t(a, R.id.gv_vip));
        assertEquals("¥68¥68", t(a, R.id.tv_vip_wx) + t(a, R.id.tv_vip_zfb));
        a.findViewById(R.id.fl_vip_wx).performClick();
        toast("您还未安装微信客户端");
        assertEquals(1, content(a));
        a.findViewById(R.id.fl_vip_zfb).performClick();
        toast("支付失败");
        assertEquals(1, content(a));
        vip("3", 0);
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", "9000");
        try {
            a.findViewById(R.id.fl_vip_zfb).performClick();
            toast("支付成功");
        } finally {
            ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", "6001");
        }
        assertTrue(Host.waitFor(() -> !SPUtils.isVip(), 5000));
        c.get().onBackPressed();
        var keep = ShadowDialog.getLatestDialog();
        assertTrue(keep instanceof VipKeepDialog && keep.isShowing());
        keep.findViewById(R.id.tv_keep_stay).performClick();
        assertFalse(keep.isShowing() || c.get().isFinishing());
        a.findViewById(R.id.fl_title_1).performClick();
        assertTrue(keep.isShowing());
        keep.findViewById(R.id.tv_keep_leave).performClick();
        assertTrue(c.get().isFinishing());
    }

    private View open(int tab, int button) throws Exception {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        Host.idle(50);
        main.findViewById(button).performClick();
        c = Robolectric.buildActivity(VipActivity.class, shadowOf(main).getNextStartedActivity()).create();
        return c.get().getWindow().getDecorView();
    }

    private void go() {
        c.start().postCreate(null).resume().visible();
    }

    private static void login(String phone) throws Exception {
        Host.server();
        HttpCommon.sms(phone, new BaseHttpListener() {
            public void success(Object o) {
                if (o instanceof String) HttpCommon.mobileLogin(phone, Host.server.codeFor(phone), this);
            }

            public void error(String m) {
            }
        });
    }

    private static void vip(String id, long time) {
        User u = new User();
        u.vipId = id;
        u.time = time;
        SPUtils.setUser(u);
    }

    private static void is(String s, Supplier<String> f) {
        Host.waitFor(() -> s.equals(f.get()), 5000);
        assertEquals(s, f.get());
    }

    private static void toast(String s) {
        is(s, ShadowToast::getTextOfLatestToast);
    }

    private static int content(View a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount();
    }

    private static String t(View r, int id) {
        return t(r.findViewById(id));
    }

    private static String t(View v) {
        String s = v.isSelected() ? "*" : "";
        if (v.getVisibility() != 0) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ImageView) return "!";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); ) s += t(((ViewGroup) v).getChildAt(i++));
        return s;
    }
}
