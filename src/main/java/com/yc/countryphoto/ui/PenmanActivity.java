/*
 * Lists the BookEntity items of one PenmanEntity, received under "PenmanEntity", in a two-column
 * grid, with the title set to the penman's name. JsonUtil.getPenman builds the list from the
 * entity. A tap on an item opens DetailsActivity. Items marked isVip first require a login, then
 * VIP status; a non-VIP user gets a dialog that leads to VipActivity.
 */
package com.yc.countryphoto.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.R;
import com.yc.countryphoto.adapter.ThreeAdapter;
import com.yc.countryphoto.entity.BookEntity;
import com.yc.countryphoto.entity.PenmanEntity;
import com.yc.countryphoto.pay.WeChatPay;
import com.yc.countryphoto.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PenmanActivity extends BasisBaseActivity {

    private RecyclerView rlv;

    private ThreeAdapter adapter;
    private List<BookEntity> mData = new ArrayList<>();

    private PenmanEntity entity;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_penman);

        entity = (PenmanEntity) getIntent().getSerializableExtra("PenmanEntity");

        rlv = findViewById(R.id.rlv_penman);
        rlv.setLayoutManager(new GridLayoutManager(this, 2));

        // The list is filled before the adapter is created, so the grid shows all items on its
        // first layout.
        mData.addAll(JsonUtil.getPenman(entity));
        rlv.setAdapter(adapter = new ThreeAdapter(this, mData));
    }

    @Override
    protected void initData() {
        setTitleText(entity.name);
        // Non-VIP items skip both checks. For VIP items, login is checked before VIP status, and
        // each failed check returns without opening the details.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (mData.get(position).isVip) {
                if (!SPUtils.isLogin()) {
                    // A user who is not logged in is sent to WeChat login instead of seeing the
                    // item.
                    WeChatPay.weChatLogin(this);
                    return;
                }
                if (!SPUtils.isVip()) {
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.setDesc("非VIP用户无法查看该资源，开通VIP无限查看哦~");
                    commonDialog.setOk("前往开通");
                    commonDialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object object) {
                            startActivity(new Intent(getApplicationContext(), VipActivity.class));
                        }
                    });
                    commonDialog.myShow();
                    return;
                }
            }
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            // The key must match the one DetailsActivity reads with getSerializableExtra.
            intent.putExtra("BookEntity", mData.get(position));
            startActivity(intent);

        });
    }

    @Override
    public void baseClick(View v) {

    }
}
