package com.yc.countryphoto.ui;

import static android.Manifest.permission.*;
import static android.content.Intent.*;
import static android.view.View.*;
import static com.yc.countryphoto.Host.*;
import static com.yc.countryphoto.R.drawable.*;
import static com.yc.countryphoto.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.content.Intent;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.util.CollectUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    int sc = tv_photo_sc, xz = tv_photo_xz;
    String on = "已收藏" + xq_sc_s, off = "收藏" + xq_sc, got = "已下载" + xq_xz_s;

    @Test
    public void photoScreen() throws Exception {
        var m = start().get();
        item(v(m, rlv_refresh)).performClick();
        var it = shadowOf(m).getNextStartedActivity();
        PhotoActivity a = open(it), b;
        assertEquals(((PhotoEntity) it.getSerializableExtra("data")).name, s(a, tv_photo_name));
        assertNotEquals(0, a.getWindow().getAttributes().flags & 8192);
        w(() -> shadowOf(((ImageView) v(a, iv_photo)).getDrawable()).getCreatedFromResId() == 0);
        assertEquals(off, s(a, sc));
        c(a, sc);
        assertEquals(on + on, s(a, sc) + s(b = open(it), sc));
        c(b, tv_photo_fx);
        assertNotNull(shadowOf(b).getLastRequestedPermission());
        assertEquals(0, shownToastCount() + load(b));
        grant();
        c(a, xz);
        assertEquals(1, load(a));
        w(() -> shownToastCount() == 2 && load(a) == 0);
        assertEquals("下载成功" + got, getTextOfLatestToast() + s(a, xz));
        var uri = share(b);
        c(b, xz);
        assertEquals(uri, share(b));
        assertEquals("下载成功4", getTextOfLatestToast() + shownToastCount());
        for (String url : new String[]{"xy.html", "no.gif"}) {
            var f = open(new Intent().putExtra("data", pe(url)));
            c(f, xz);
            assertEquals(1, load(f));
            w(() -> load(f) == 0 && "下载失败".equals(getTextOfLatestToast()));
        }
    }

    @Test
    public void feedPage() throws Exception {
        var m = start().get();
        c(m, tv_main_two);
        View p = item(item(v(m, page_two)));
        for (String want : new String[]{on, off, on}) {
            c(p, sc);
            idle(50);
            assertEquals(want, s(p, sc));
        }
        c(p, xz);
        assertNotNull(shadowOf(m).getLastRequestedPermission());
        assertEquals(0, shownToastCount() + load(m));
        grant();
        var uri = share(p);
        assertEquals(got + 0, s(p, xz) + load(m));
        c(p, xz);
        assertEquals(uri, share(p));
        assertEquals("已保存到相册2", getTextOfLatestToast() + shownToastCount());
    }

    @Test
    public void collectionTab() throws Exception {
        var mc = start();
        var m = mc.get();
        c(m, tv_main_four);
        RecyclerView four = v(m, rlv_four);
        View empty = v(four.getParent(), tv_noMsg);
        assertEquals(VISIBLE, empty.getVisibility());
        for (int i = 0; i < 5; i++) CollectUtils.add(pe(i % 4 + ".jpg"));
        c(m, tv_main_me);
        c(m, tv_main_four);
        idle(200);
        assertEquals(GONE, empty.getVisibility());
        assertEquals(4, four.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) four.getLayoutManager()).getSpanCount());
        assertEquals(GONE, v(four.getChildAt(3), iv_one_page_item_vip).getVisibility());
        four.getChildAt(3).performClick();
        mc.pause();
        var p = open(shadowOf(m).getNextStartedActivity());
        assertEquals("3.jpg", s(p, tv_photo_name));
        c(p, sc);
        mc.resume();
        assertEquals(3, four.getAdapter().getItemCount());
    }

    ActivityController<MainActivity> start() throws Exception {
        server();
        CollectUtils.get().forEach(CollectUtils::delete);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    PhotoActivity open(Intent it) { return Robolectric.buildActivity(PhotoActivity.class, it).setup().get(); }
    void grant() { app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE); app.clearNextStartedActivities(); }
    PhotoEntity pe(String u) { var e = new PhotoEntity(); e.name = u; e.url = "http://app.example/" + u; return e; }
    void w(java.util.function.BooleanSupplier b) { assertTrue(waitFor(b, 5000)); }
    View item(View l) { ViewGroup g = (ViewGroup) l; w(() -> g.getChildCount() > 0); return g.getChildAt(0); }
    <T extends View> T v(Object r, int id) { return r instanceof View ? ((View) r).findViewById(id) : ((android.app.Activity) r).findViewById(id); }
    void c(Object r, int id) { v(r, id).performClick(); }
    int load(Object a) { return ((ViewGroup) v(a, android.R.id.content)).getChildCount() - 1; }

    String s(Object r, int id) {
        TextView t = v(r, id);
        var d = t.getCompoundDrawables()[1];
        return t.getText() + (d == null ? "" : "" + shadowOf(d).getCreatedFromResId());
    }

    String share(Object p) {
        c(p, tv_photo_fx);
        w(() -> app.peekNextStartedActivity() != null);
        idle(50);
        Intent send = app.getNextStartedActivity().getParcelableExtra(EXTRA_INTENT);
        String u = send.getAction() + send.getParcelableExtra(EXTRA_STREAM);
        assertTrue(u.startsWith(ACTION_SEND + "content://media/"));
        return u;
    }
}
