/*
 * Book tab: a two-column grid of boutique books followed by news books taken from JsonUtil. A
 * header button opens PenmanDialog, and its confirmed PenmanEntity opens PenmanActivity. Tapping a
 * book checks the book's isVip flag. Free books open DetailsActivity at once. VIP books first need
 * a WeChat login, then VIP status, and otherwise show a dialog leading to VipActivity.
 */
package com.yc.countryphoto.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.countryphoto.R;
import com.yc.countryphoto.adapter.ThreeAdapter;
import com.yc.countryphoto.dialog.PenmanDialog;
import com.yc.countryphoto.entity.BookEntity;
import com.yc.countryphoto.entity.PenmanEntity;
import com.yc.countryphoto.pay.WeChatPay;
import com.yc.countryphoto.ui.DetailsActivity;
import com.yc.countryphoto.ui.PenmanActivity;
import com.yc.countryphoto.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ThreeFragment extends BaseFragment {
    private RecyclerView rlv;
    private List<BookEntity> mData=new ArrayList<>();
    private ThreeAdapter adapter;
    private PenmanDialog penmanDialog;

    @Override
    protected void initView() {
        //设置状态栏的高度
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.fl_three_title));

        penmanDialog = new PenmanDialog(getActivity());
        penmanDialog.setBaseDialogListener(new BaseDialogListener() {

            @Override
            public void ok(Object type) {

                // ok's argument is cast to PenmanEntity, the type this dialog is expected to pass
                // back.
                PenmanEntity entity = (PenmanEntity)type;

                Intent aty=new Intent(getContext(), PenmanActivity.class);
                aty.putExtra("PenmanEntity",entity);
                startActivity(aty);
            }
        });

        rlv=findViewById(R.id.rlv_three);
        rlv.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Boutiques come first and then news, so a tapped position indexes this combined list.
        mData.addAll(JsonUtil.boutiques);
        mData.addAll(JsonUtil.news);
        adapter=new ThreeAdapter(getContext(),mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_three_sfj).setOnClickListener(this);
        adapter.setRecyclerOnIntemClickListener((v, possion) -> {
            // Access is gated per item by its isVip flag, not by its position.
            if (mData.get(possion).isVip) {
                if (!SPUtils.isLogin()) {
                    // Logged-out users go to WeChat login here rather than to LoginDialog.
                    WeChatPay.weChatLogin(getContext());
                } else if (!SPUtils.isVip()) {
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setDesc("非VIP用户无法查看该资源，开通VIP无限查看哦~");
                    dialog.setOk("前往开通");
                    // Confirming runs ThreeFragmentListener, which starts VipActivity.
                    dialog.setBaseDialogListener(new ThreeFragmentListener(this));

                    dialog.myShow();
                } else {
                    Intent aty = new Intent(getContext(), DetailsActivity.class);
                    aty.putExtra("BookEntity", mData.get(possion));
                    startActivity(aty);
                }
            }else{
                Intent aty = new Intent(getContext(), DetailsActivity.class);
                aty.putExtra("BookEntity", mData.get(possion));
                startActivity(aty);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_three;
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_three_sfj:
                penmanDialog.myShow();
                break;
        }
    }
}
