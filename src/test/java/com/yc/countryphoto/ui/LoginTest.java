/*
 * Robolectric tests of the login chooser dialog, SMS phone login, the login screen's input checks
 * and agreement links, and the profile tab's VIP row, run against the local server. Most tests
 * build MainActivity through me() and open the profile tab. The field a always holds the activity
 * being driven, and the helpers read its views and started intents. The test object subscribes to
 * EventBus only around the successful login, recording LoginEventEntity flags in events.
 */
package com.yc.countryphoto.ui;

import static com.yc.countryphoto.R.drawable.*;
import static com.yc.countryphoto.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import com.yc.basis.entity.*;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.*;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Flags of the LoginEventEntity posts received while subscribed.
     */
    final List<String> events = new ArrayList<>();
    Activity a;

    public LoginTest() throws Exception {
        // Runs for each test instance, so the proxy is set before any activity is built.
        Host.server();
    }

    @Subscribe
    public void on(LoginEventEntity e) {
        events.add(e.flag);
    }

    @Test
    public void chooser() {
        me();
        int[] ids = {iv_login_qq, iv_login_wx, iv_login_sj, iv_dialog_cancel};
        // Of the four buttons, the first two only toast, the phone option starts LoginActivity and
        // cancel does neither. Every click must close the dialog.
        String[] toasts = {"QQ登录暂不可用", "您还未安装微信客户端", null, null};
        for (int i = 0; i < 4; i++) {
            // Cleared each round so a toast from the previous round cannot meet a null
            // expectation.
            ShadowToast.reset();
            Dialog d = dialog();
            WindowManager.LayoutParams p = d.getWindow().getAttributes();
            // The chooser is a full-width sheet (-1 is MATCH_PARENT) at the bottom of the screen.
            assertTrue(d.isShowing() && p.width == -1 && p.gravity == Gravity.BOTTOM);
            d.findViewById(ids[i]).performClick();
            Host.idle(50);
            assertFalse(d.isShowing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i == 2 ? LoginActivity.class.getName() : null, started());
        }
    }

    @Test
    public void phoneLogin() {
        String ph = "13700137000";
        me();
        dialog().findViewById(iv_login_sj).performClick();
        // Replays the phone option's intent into a real LoginActivity, which becomes a.
        a = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        tap(tv_login_send, "发送成功", ph);
        // After sending, the button is disabled and shows a seconds countdown, for example
        // "false59S".
        assertTrue(send().matches("false\\d+S"));
        // Advancing the main looper clock by 60 s ends the countdown and re-enables the button
        // with its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("true获取", send());
        String code = Host.server.codeFor(ph);
        v(tv_login_xy).performClick();
        // The wrong code is whichever of 000000 and 111111 differs from the real one, and it keeps
        // the screen open.
        tap(tv_login_dl, "验证码错误", ph, code.equals("000000") ? "111111" : "000000");
        assertFalse(a.isFinishing());
        // Subscribed only for the successful login, so exactly one event with flag "1" is
        // recorded.
        EventBus.getDefault().register(this);
        tap(tv_login_dl, "登录成功", ph, code);
        EventBus.getDefault().unregister(this);
        assertEquals(List.of("1"), events);
        assertTrue(a.isFinishing());
        me();
        // The name is 用户 plus the phone's last four digits, 7000, and the button label switches to
        // 退出登录.
        assertEquals("用户7000退出登录", s(tv_me_name) + s(tv_me_login));
        // The avatar loads asynchronously, so this waits until it is no longer the default
        // drawable.
        assertTrue(Host.waitFor(() -> photo() != user_default, 5000));
        // Logging out from the profile redraws at once: 未登录 and the default photo.
        v(tv_me_login).performClick();
        assertEquals("未登录登录", s(tv_me_name) + s(tv_me_login));
        assertEquals(user_default, photo());
    }

    @Test
    public void loginRules() {
        SPUtils.setAgree(true);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView xy = v(tv_login_xy);
        Spanned t = (Spanned) xy.getText();
        // The range 0..99 covers the agreement text. The first clickable and colour spans mark
        // 用户协议 and the second ones mark 隐私政策.
        ClickableSpan[] cs = t.getSpans(0, 99, ClickableSpan.class);
        ForegroundColorSpan[] fs = t.getSpans(0, 99, ForegroundColorSpan.class);
        for (int i = 0; i < 2; i++) {
            String w = i == 0 ? "用户协议" : "隐私政策";
            assertEquals(w + w + a.getColor(R.color.main_color), w(t, cs[i]) + w(t, fs[i]) + fs[i].getForegroundColor());
            cs[i].onClick(xy);
            // A link opens a VIEW intent with no component, so started() gives the action plus the
            // URL.
            assertEquals("android.intent.action.VIEWhttp://app.example/" + (i == 0 ? "xy" : "ys") + ".html", started());
        }
        // Even with the stored agree flag true, the box starts as login_n and flips on each click.
        // Three clicks leave it on login_y, so the agreement does not block the input checks that
        // follow.
        for (int d : new int[]{login_n, login_y, login_n}) {
            assertEquals(d, shadowOf(xy.getCompoundDrawables()[0]).getCreatedFromResId());
            xy.performClick();
        }
        // Ten digits fail the phone check for both buttons. With a letter, send gives a different
        // message and leaves the button enabled.
        tap(tv_login_send, "请输入正确的手机号", "1360013600");
        tap(tv_login_dl, "请输入正确的手机号");
        tap(tv_login_send, "手机号错误", "1360013600a");
        assertEquals("true获取", send());
        // A valid phone with an empty code fails the code check.
        tap(tv_login_dl, "请输入正确的验证码", "13600136000");
        // Unchecks the box so that valid input is stopped only by the agreement check.
        xy.performClick();
        tap(tv_login_dl, "请先阅读和同意协议", "13600136000", "123456");
    }

    @Test
    public void vipRow() {
        // 4102488000 s is noon UTC on 2100-01-01, so the expiry date reads the same in most time
        // zones. Ads start switched off.
        User u = new User();
        u.vipId = "2";
        u.time = 4102488000L;
        SPUtils.setUser(u);
        SPUtils.setToken("t");
        SPUtils.setAd(false);
        me();
        View kg = v(iv_me_vip_kg);
        assertEquals("会员中心   到期时间:2100-01-01", s(tv_me_vip));
        // The switch's selected state follows the ad flag, off here.
        assertFalse(kg.isSelected());
        // As a VIP, the click flips the ad flag to true.
        kg.performClick();
        assertTrue(kg.isSelected() && SPUtils.getAd());
        v(tv_me_vip).performClick();
        assertEquals(VipActivity.class.getName(), started());
        // After logout isVip is false, so the switch click is ignored and the row falls back to
        // 会员中心. The ad flag stays true because logout keeps it.
        v(tv_me_login).performClick();
        kg.performClick();
        assertEquals("会员中心", s(tv_me_vip));
        assertFalse(kg.isSelected() || !SPUtils.getAd());
    }

    private void me() {
        // Builds a fresh MainActivity as a, then idles 50 ms after opening the profile tab so its
        // onResume has drawn both rows.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        v(tv_main_me).performClick();
        Host.idle(50);
    }

    private Dialog dialog() {
        // While logged out, the login text opens the chooser dialog.
        v(tv_me_login).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private String started() {
        var in = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its class name and an implicit one its action plus data URI.
        // The result is null when nothing was started.
        return in == null ? null : in.getComponent() == null ? in.getAction() + in.getData() : in.getComponent().getClassName();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private String send() {
        // Enabled flag followed by the label, for example "true获取".
        return v(tv_login_send).isEnabled() + s(tv_login_send);
    }

    private String s(int id) {
        return "" + this.<TextView>v(id).getText();
    }

    private int photo() {
        // The resource id the avatar drawable came from, or -1 for a loaded image.
        return shadowOf(this.<ImageView>v(iv_me_photo).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id, String toast, String... t) {
        // The first text goes into the phone field and any later text into the code field. Toasts
        // are then cleared, and the click must produce the expected toast within 5 s, which is
        // also the failure message.
        for (int i = 0; i < t.length; i++) this.<TextView>v(i == 0 ? et_login_phone : et_login_yzm).setText(t[i]);
        ShadowToast.reset();
        v(id).performClick();
        assertTrue(toast, Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private String w(Spanned t, Object o) {
        // The text a span covers.
        return "" + t.subSequence(t.getSpanStart(o), t.getSpanEnd(o));
    }
}
