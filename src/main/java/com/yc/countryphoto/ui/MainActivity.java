/*
 * Hosts five fragments in a pager driven by a row of five tab labels. Tapping a label jumps the
 * pager to that index, and every page change, from a tap or a swipe, recolours the labels.
 * fragments and tabIds are parallel arrays, so a new tab needs an entry in both at the same
 * position. initView must build the pager before initData attaches listeners to it.
 */
package com.yc.countryphoto.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.countryphoto.R;
import com.yc.countryphoto.ui.fragment.FourFragment;
import com.yc.countryphoto.ui.fragment.MeFragment;
import com.yc.countryphoto.ui.fragment.OneFragment;
import com.yc.countryphoto.ui.fragment.ThreeFragment;
import com.yc.countryphoto.ui.fragment.TwoFragment;

/**
 * Launcher: five tabs in a pager with a bottom bar. Only the shown tab is resumed, so each tab's
 * onResume runs when it is shown.
 */
public class MainActivity extends BasisBaseActivity {
    /**
     * Created once with the activity and handed to the adapter by index. Position i pairs with
     * tabIds[i].
     */
    private final Fragment[] fragments = {new OneFragment(), new TwoFragment(), new ThreeFragment(),
            new FourFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.tv_main_one, R.id.tv_main_two, R.id.tv_main_three,
            R.id.tv_main_four, R.id.tv_main_me};
    private ViewPagerFixed page;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        setTextBlack(true);
        page = findViewById(R.id.vp_main);
        // Pages that are not shown stay at STARTED, which is why MeBasisFragment's onResume
        // refresh runs each time the profile tab comes back.
        page.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // A limit equal to the page count keeps every fragment's view alive, so switching tabs
        // never rebuilds a page.
        page.setOffscreenPageLimit(fragments.length);
    }

    @Override
    protected void initData() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        page.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
        // The listener is not called for the initial page, so tab 0 is highlighted explicitly.
        setTab(0);
    }

    private void setTab(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            TextView tab = findViewById(tabIds[i]);
            tab.setSelected(i == position);
            // The selected state serves any state-based drawables on the label. The colour is set
            // directly: main_color for the current tab and color_999999 for the rest.
            tab.setTextColor(getResources().getColor(i == position ? R.color.main_color : R.color.color_999999));
        }
    }

    @Override
    public void baseClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            // Jumps without animation. Clicking the current tab reports no page change, so the
            // labels stay as they are.
            if (tabIds[i] == v.getId()) page.setCurrentItem(i, false);
        }
    }
}
