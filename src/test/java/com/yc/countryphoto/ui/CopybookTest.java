/*
 * Robolectric tests of the third tab's copybook list, the calligrapher picker and the reader
 * screen, run against the local server. Each test builds a fresh MainActivity through tab().
 * Expected values are joined into one string per assertion, so a single comparison covers counts,
 * titles and badge flags. gate() walks the VIP gate on a list. A free book opens at once. A
 * logged-out VIP tap only toasts that WeChat is missing. After an SMS login the tap shows a dialog
 * leading to VipActivity, and once the stored user has a vipId the book opens.
 */
package com.yc.countryphoto.ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.*;
import com.yc.countryphoto.entity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CopybookTest {
    @Test
    public void copybooksTab() throws Exception {
        RecyclerView rv = tab().findViewById(R.id.rlv_three);
        String s = grid(rv);
        // Appends 1 for each item whose VIP badge is shown, else 0. Items 3-5 and 10-13 (0-based)
        // are marked.
        for (int i = 0; i < 14; i++) s += item(rv, i).findViewById(R.id.vip_jb).isShown() ? 1 : 0;
        // Span count 2 and 14 items, then the badge flags, then row 0's title, author and badge 0.
        assertEquals("2 14 00011100001111玄秘塔碑柳公权0", s + row(rv, 0));
        // Waits up to 5 s for the first cover to leave its placeholder. A drawable not created
        // from a resource id reports -1.
        assertTrue(Host.waitFor(() -> shadowOf(((ImageView) item(rv, 0).findViewById(R.id.iv_three_item_icon)).getDrawable()).getCreatedFromResId() == -1, 5000));
        // Item 0 is free and item 3 is VIP, matching the badge flags above.
        gate(rv, 0, "玄秘塔碑", 3, "兰亭序");
    }

    @Test
    public void calligraphers() throws Exception {
        tab().findViewById(R.id.tv_three_sfj).performClick();
        var d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.rlv_penman);
        // Gravity 5 is Gravity.RIGHT and height -1 is MATCH_PARENT, so the picker is a full-height
        // panel at the right edge.
        String s = "" + d.getWindow().getAttributes().gravity + d.getWindow().getAttributes().height;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) s += ((TextView) item(rv, i)).getText();
        assertEquals("5-1怀素柳公权米芾欧阳询苏轼王羲之颜真卿赵孟頫", s);
        // Index 5 in the listed order is 王羲之.
        tap(rv, 5);
        // The started intent is replayed into a real PenmanActivity so its list can be read.
        rv = Robolectric.buildActivity(PenmanActivity.class, next()).setup().get().findViewById(R.id.rlv_penman);
        // Title, span 2 and 2 items, then row 0 with badge 1 and row 1 with badge 0.
        assertEquals("王羲之2 2 兰亭序王羲之1十七帖王羲之0", t(rv.getRootView(), R.id.tv_title_1) + grid(rv) + row(rv, 0) + row(rv, 1));
        // Here row 1 is free and row 0 is VIP, the reverse of the copybook tab's order.
        gate(rv, 1, "十七帖", 0, "兰亭序");
    }

    @Test
    public void reader() throws Exception {
        // Opening item 0 passes its BookEntity, and DetailsActivity is rebuilt from that intent.
        tap(tab().findViewById(R.id.rlv_three), 0);
        var d = Robolectric.buildActivity(DetailsActivity.class, next()).setup().get();
        ViewPager vp = d.findViewById(R.id.vp_details);
        TextView n = d.findViewById(R.id.tv_details_number);
        // Records 3 pages and the counter 1/3 on the first page. Moving to page 2 should make it
        // 3/3.
        String s = vp.getAdapter().getCount() + "" + n.getText();
        vp.setCurrentItem(2);
        // Without storage permission, save only requests it, and the last-requested check sees
        // that request.
        d.findViewById(R.id.tv_details_save).performClick();
        // Clicking fl_title_1 finishes the activity.
        d.findViewById(R.id.fl_title_1).performClick();
        assertEquals("31/33/3truetrue", s + n.getText() + (shadowOf(d).getLastRequestedPermission() != null) + d.isFinishing());
        var b = new BookEntity();
        b.photo.add("http://media.example/a.jpg");
        // The second url is one the save is expected to fail on.
        b.photo.add("http://media.example/missing");
        d = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("BookEntity", b)).setup().get();
        // Permissions are granted after setup, so the save clicks below go ahead with saving.
        shadowOf(d.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Page 1 fails and inserts nothing. Page 0 then saves, and the insert count for the
        // content resolver reaches exactly 1.
        save(d, 1, "保存失败", 0);
        save(d, 0, "已保存到相册。", 1);
    }

    /**
     * Taps the free row and the VIP row in the logged-out, logged-in and VIP states, asserting
     * what each tap opens.
     */
    static void gate(RecyclerView rv, int free, String freeBook, int vip, String vipBook) {
        tap(rv, free); opened(freeBook);
        // Clears earlier dialogs so the check below sees null when the VIP tap shows none.
        ShadowDialog.reset();
        tap(rv, vip);
        // Logged out, a VIP tap toasts that WeChat is missing, starts no activity and shows no
        // dialog.
        assertEquals("您还未安装微信客户端nullnull", ShadowToast.getTextOfLatestToast() + next() + ShadowDialog.getLatestDialog());
        String p = "13800000005";
        // The same listener is reused. Only a String result starts mobileLogin with the code the
        // server issued for this number, so a reply of another type ends the chain.
        HttpCommon.sms(p, new BaseHttpListener() {
            public void success(Object o) { if (o instanceof String) HttpCommon.mobileLogin(p, Host.server.codeFor(p), this); }
            public void error(String m) {}
        });
        // Login finishes asynchronously, so this waits until a user is stored.
        assertTrue(Host.waitFor(SPUtils::isLogin, 5000));
        tap(rv, vip);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok);
        // Logged in without VIP, the tap shows a dialog whose confirm button starts VipActivity.
        ok.performClick();
        assertEquals("前往开通.ui.VipActivity", ok.getText() + next().getComponent().getShortClassName());
        // Giving the stored user a vipId lets the same VIP row open its book.
        var u = SPUtils.getUser(); u.vipId = "3"; SPUtils.setUser(u);
        tap(rv, vip); opened(vipBook);
    }

    /**
     * Moves to a page and clicks save, then waits up to 5 s for the given toast. It checks the
     * cumulative number of inserts through the content resolver.
     */
    static void save(DetailsActivity d, int page, String toast, int saved) {
        ((ViewPager) d.findViewById(R.id.vp_details)).setCurrentItem(page);
        d.findViewById(R.id.tv_details_save).performClick();
        assertTrue(Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(saved, shadowOf(d.getContentResolver()).getInsertStatements().size());
    }

    static MainActivity tab() throws Exception {
        // The proxy is set before the activity is built, then the third tab is selected.
        Host.server();
        var a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tv_main_three).performClick(); return a;
    }

    static View item(RecyclerView rv, int i) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out the row. Without
        // that, findViewHolderForAdapterPosition could return null.
        rv.scrollToPosition(i); ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void tap(RecyclerView rv, int i) { item(rv, i).performClick(); Host.idle(100); }

    static String t(View v, int id) { return ((TextView) v.findViewById(id)).getText() + ""; }

    /**
     * Requires a GridLayoutManager. For span 2 and 14 items it gives "2 14 ".
     */
    static String grid(RecyclerView rv) { return ((GridLayoutManager) rv.getLayoutManager()).getSpanCount() + " " + rv.getAdapter().getItemCount() + " "; }

    static String row(RecyclerView rv, int i) {
        // Title, author, then 1 if the VIP badge is shown, else 0.
        View v = item(rv, i); return t(v, R.id.tv_three_item_title) + t(v, R.id.tv_three_item_name) + (v.findViewById(R.id.vip_jb).isShown() ? 1 : 0);
    }

    /**
     * Takes the next started intent from the queue, so each call consumes one. It returns null
     * when none is pending.
     */
    static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    static void opened(String book) {
        Intent i = next();
        // Compares the target activity and the BookEntity title, for example
        // ".ui.DetailsActivity玄秘塔碑".
        assertEquals(".ui.DetailsActivity" + book, i.getComponent().getShortClassName() + ((BookEntity) i.getSerializableExtra("BookEntity")).title);
    }
}
