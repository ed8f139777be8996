/*
 * Shows the user's collected photos in a three-column grid. The list is rebuilt from CollectUtils
 * in each onResume, so items collected or removed elsewhere appear when the tab is shown again. An
 * empty list hides the grid and shows the no-message text. Tapping a photo opens PhotoActivity
 * with that PhotoEntity as the "data" extra.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.countryphoto.R;
import com.yc.countryphoto.adapter.OneAdapter;
import com.yc.countryphoto.entity.PhotoEntity;
import com.yc.countryphoto.ui.PhotoActivity;
import com.yc.countryphoto.util.CollectUtils;

import java.util.ArrayList;
import java.util.List;

public class FourFragment extends BaseFragment {
    private TextView noMsg;
    private RecyclerView rlv;
    private List<PhotoEntity> mData = new ArrayList<>();
    private OneAdapter adapter;

    @Override
    protected void initView() {
        //设置状态栏的高度
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_four_title));
        noMsg = findViewById(R.id.tv_noMsg);


        rlv=findViewById(R.id.rlv_four);
        rlv.setLayoutManager(new GridLayoutManager(getContext(),3));
        adapter=new OneAdapter(getActivity(),mData);
        adapter.isVip = false;
        rlv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((v, possion) -> {
            Intent aty=new Intent(getContext(), PhotoActivity.class);
            // The adapter was built on this same mData list, so an adapter position indexes the
            // right entity here.
            aty.putExtra("data",mData.get(possion));
            startActivity(aty);
        });
    }

    private void loadData() {
        // The list is cleared and refilled in place rather than replaced. The adapter keeps the
        // list reference it was given, so a new list would never show.
        mData.clear();
        mData.addAll(CollectUtils.get());
        adapter.notifyDataSetChanged();

        if (mData.size() == 0) {
            noMsg.setVisibility(View.VISIBLE);
            rlv.setVisibility(View.GONE);
        } else {
            noMsg.setVisibility(View.GONE);
            rlv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens on every resume rather than once in initData, which keeps the grid in
        // step with the stored collection.
        loadData();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_four;
    }

    @Override
    public void baseClick(View v) {
    }
}
