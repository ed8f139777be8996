package com.yc.countryphoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.countryphoto.Host;
import com.yc.countryphoto.R;
import com.yc.countryphoto.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndShowsTheFiveTabs() throws Exception {
        Host.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager main = activity.findViewById(R.id.vp_main);
        ViewGroup home = activity.findViewById(R.id.vp_one);
        // the first category's first page comes from the server stand-in
        assertTrue(Host.waitFor(() -> count(home.getChildAt(0).findViewById(R.id.rlv_refresh)) == 12, 5000));

        activity.findViewById(R.id.tv_main_two).performClick();
        assertEquals(1, main.getCurrentItem());
        assertTrue(((TextView) activity.findViewById(R.id.tv_main_two)).isSelected());
        assertTrue(Host.waitFor(() -> count(((ViewGroup) activity.findViewById(R.id.page_two)).getChildAt(0)) == 5, 5000));

        activity.findViewById(R.id.tv_main_three).performClick();
        Host.idle(100);
        assertEquals(JsonUtil.boutiques.size() + JsonUtil.news.size(), count(activity.findViewById(R.id.rlv_three)));

        activity.findViewById(R.id.tv_main_four).performClick();
        Host.idle(100);
        assertEquals(3, main.getCurrentItem());

        activity.findViewById(R.id.tv_main_me).performClick();
        Host.idle(100);
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.tv_me_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_me_name).getVisibility());
    }

    private static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }
}
