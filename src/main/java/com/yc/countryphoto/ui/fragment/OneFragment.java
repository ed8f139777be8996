/*
 * Home tab: a horizontal category strip above a ViewPager that holds one OnePageFragment per
 * category. The strip and the pages are both built from mData in the same order, so strip position
 * i is always page i. Selection is kept in step both ways. Swiping a page sets adapter.index and
 * centres that tab, and tapping a tab sets the page and centres the tab. The banner opens login
 * when logged out and VipActivity otherwise.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.widget.CenterLayoutManager;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.countryphoto.R;
import com.yc.countryphoto.adapter.OneTypeAdapter;
import com.yc.countryphoto.dialog.LoginDialog;
import com.yc.countryphoto.entity.OneTypeEntity;
import com.yc.countryphoto.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {
    protected List<BaseFragment> fragments = new ArrayList<>();
    protected FragmentPagerAdapter pagerAdapter;
    private RecyclerView rlv;
    private List<OneTypeEntity> mData = new ArrayList<>();
    private OneTypeAdapter adapter;
    private CenterLayoutManager manager;
    private ViewPagerFixed page;

    @Override
    protected void initView() {
        //设置状态栏的高度
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        findViewById(R.id.iv_one_banner).setOnClickListener(this);

        rlv = findViewById(R.id.rlv_one_type);
        manager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rlv.setLayoutManager(manager);
        // The second value is the category id. Each page sends it to HttpData.chList, and the
        // order of these lines is the tab order.
        mData.add(new OneTypeEntity("4K", "2"));
        mData.add(new OneTypeEntity("8K", "3"));
        mData.add(new OneTypeEntity("书法", "4"));
        mData.add(new OneTypeEntity("国画", "5"));
        mData.add(new OneTypeEntity("插画", "6"));
        mData.add(new OneTypeEntity("油画", "7"));
        mData.add(new OneTypeEntity("风景", "8"));

        adapter = new OneTypeAdapter(getContext(), mData);
        rlv.setAdapter(adapter);

        // One page fragment is made per category before the pager adapter exists, so
        // getItem(position) can index fragments directly.
        for (int i = 0; i < mData.size(); i++) {
            OnePageFragment f = new OnePageFragment();
            f.setId(mData.get(i).id);
            fragments.add(f);
        }
        page = findViewById(R.id.vp_one);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        // OnePageFragment loads in onResume, so each category fetches when it first becomes
        // current.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed whenever the adapter
                // is notified.
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                // The count comes from mData, which must stay the same size as fragments, or
                // getItem goes out of range.
                return mData.size();
            }
        };

        page.setAdapter(pagerAdapter);
        // The limit equals the category count (7 here), so every page stays alive and keeps its
        // loaded list when swiped away.
        page.setOffscreenPageLimit(mData.size());
        page.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                adapter.index = i;
                adapter.notifyDataSetChanged();
                manager.smoothScrollToPosition(rlv, new RecyclerView.State(), i);
            }
        });

    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((v, possion) -> {
            // Tapping the tab that is already selected does nothing, which avoids a redundant
            // refresh and scroll.
            if (adapter.index != possion) {
                adapter.index = possion;
                adapter.notifyDataSetChanged();
                page.setCurrentItem(possion);

                manager.smoothScrollToPosition(rlv, new RecyclerView.State(), possion);
            }
        });
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_one_banner:
                // The banner builds and shows a LoginDialog directly instead of using
                // LoginDialog.login.
                if (!SPUtils.isLogin()) {
                    LoginDialog dialog = new LoginDialog(getActivity());
                    dialog.myShow();
                } else {
                    Intent it = new Intent(getContext(), VipActivity.class);
                    startActivity(it);
                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }
}
