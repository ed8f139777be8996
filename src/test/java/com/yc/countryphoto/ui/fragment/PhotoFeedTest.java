package com.yc.countryphoto.ui.fragment;

import static android.Manifest.permission.*;
import static com.yc.countryphoto.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.*;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.ui.*;
import com.yc.countryphoto.util.CollectUtils;
import java.util.function.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest {
    final String ON = "true16.0truetrue", VIP = ".ui.VipActivity";
    MainActivity a;
    OneFragment one;

    void start() throws Exception {
        Host.server();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        one = (OneFragment) a.getSupportFragmentManager().getFragments().get(0);
        w(() -> n(0) == 12);
    }

    <T extends View> T v(int i, int id) { return one.fragments.get(i).getView().findViewById(id); }
    int n(int i) { return n(v(i, rlv_refresh)); }
    void id(int i, String c) { ((OnePageFragment) one.fragments.get(i)).setId(c); }
    View item(int k) { return ((RecyclerView) v(0, rlv_refresh)).getChildAt(k); }
    int vis(int k) { return item(k).findViewById(iv_one_page_item_vip).getVisibility(); }
    int n(View v) { return ((RecyclerView) v).getAdapter().getItemCount(); }
    void w(BooleanSupplier c) { assertTrue(Host.waitFor(c, 5000)); }
    String tx(View v) { return "" + ((TextView) v).getText(); }
    Intent go(View v) { v.performClick(); return shadowOf(a).getNextStartedActivity(); }
    String ph(View v) { return ((PhotoEntity) go(v).getSerializableExtra("data")).name; }
    String cls(View v) { return go(v).getComponent().getShortClassName(); }
    int sw(ViewPager2 p, int i) { p.setCurrentItem(i); Host.idle(300); return p.getCurrentItem(); }

    View d(int id) {
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(id) != null);
        d.dismiss();
        return d.findViewById(id);
    }

    String tab(RecyclerView t, int i) {
        var v = (TextView) t.getLayoutManager().findViewByPosition(i);
        return "" + (v.getCurrentTextColor() == a.getColor(R.color.main_color)) + v.getTextSize()
                + v.getPaint().isFakeBoldText() + (v.getCompoundDrawables()[3] != null);
    }

    // what a pull-down calls
    void pull(int i) { ((SwipeRefreshLayout.OnRefreshListener) getField(v(i, srl_refresh), "mListener")).onRefresh(); }

    void login() {
        var ph = "" + (13800000000L + System.nanoTime() % 99999999);
        var l = new BaseHttpListener() { public void success(Object o) { } public void error(String e) { } };
        HttpCommon.sms(ph, l);
        w(() -> Host.server.codeFor(ph) != null);
        HttpCommon.mobileLogin(ph, Host.server.codeFor(ph), l);
        w(SPUtils::isLogin);
    }

    void vip() { var u = SPUtils.getUser(); u.vipId = "3"; SPUtils.setUser(u); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCategories() throws Exception {
        start();
        RecyclerView t = a.findViewById(rlv_one_type);
        ViewPager vp = a.findViewById(vp_one);
        assertEquals(7 + ON + "80", n(t) + tab(t, 0) + vis(2) + vis(3));
        t.getChildAt(2).performClick();
        w(() -> n(2) == 4);
        assertEquals(2 + "false14.0falsefalse" + ON, vp.getCurrentItem() + tab(t, 0) + tab(t, 2));
        assertEquals(0, n(3));
        vp.setCurrentItem(5);
        w(() -> tab(t, 5).equals(ON));
        RecyclerView g = v(0, rlv_refresh);
        g.scrollBy(0, 5000);
        w(() -> n(0) == 15);
        g.scrollBy(0, 5000);
        Host.idle(300);
        assertEquals(15, n(0));
        pull(0);
        w(() -> n(0) == 12);
        id(0, null);
        pull(0);
        w(() -> "缺少分类".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12 8", n(0) + " " + v(0, tv_noMsg).getVisibility());
        id(6, "9");
        vp.setCurrentItem(6);
        w(() -> v(6, tv_noMsg).isShown());
    }

    @Test
    public void homeGating() throws Exception {
        start();
        assertEquals("油菜花海", ph(item(0)));
        assertNull(go(item(3)));
        d(iv_login_sj);
        View banner = a.findViewById(iv_one_banner);
        assertNull(go(banner));
        d(iv_login_sj);
        login();
        item(3).performClick();
        View ok = d(tv_dialog_ok);
        assertEquals("立即开通", tx(ok));
        assertEquals(VIP, cls(ok));
        assertEquals(VIP, cls(banner));
        vip();
        assertEquals("麦田金秋", ph(item(5)));
    }

    @Test
    public void feed() throws Exception {
        CollectUtils.get().forEach(CollectUtils::delete);
        start();
        a.findViewById(tv_main_two).performClick();
        ViewPager2 vp = a.findViewById(page_two);
        var rv = (RecyclerView) vp.getChildAt(0);
        IntFunction<View> p = id -> rv.getChildAt(0).findViewById(id);
        w(() -> n(rv) == 5);
        assertEquals("乡间小路", tx(p.apply(tv_photo_name)));
        p.apply(tv_photo_sc).performClick();
        w(() -> tx(p.apply(tv_photo_sc)).equals("已收藏"));
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        p.apply(tv_photo_xz).performClick();
        w(() -> tx(p.apply(tv_photo_xz)).equals("已下载"));
        assertEquals(Intent.ACTION_CHOOSER, go(p.apply(tv_photo_fx)).getAction());
        assertEquals(0, sw(vp, 1));
        d(iv_login_sj);
        login();
        assertEquals(0, sw(vp, 1));
        assertEquals(VIP, cls(d(tv_dialog_ok)));
        vip();
        assertEquals(4, sw(vp, 4));
        assertNotEquals("1", "" + getField(a.getSupportFragmentManager().getFragments().get(1), "pageIndex"));
    }
}
