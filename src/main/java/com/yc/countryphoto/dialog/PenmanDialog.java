/*
 * Side panel anchored to the right that lists name entries copied from JsonUtil and hands the
 * tapped entry back through the BaseDialog listener. The list is rebuilt inside initView, and a
 * tap closes the panel straight after reporting the chosen entity.
 */
package com.yc.countryphoto.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialog;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.PenmanEntity;
import com.yc.countryphoto.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PenmanDialog extends BaseDialog {
    private List<PenmanEntity> mData = new ArrayList<>();
    private RecyclerView rlv;
    private CommonRecyclerAdapter adapter;

    public PenmanDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_penman);
        setHeight();
        setGravity(Gravity.RIGHT);
        rlv = findViewById(R.id.rlv_penman);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        // Clearing first keeps a second initView from appending the same entries twice.
        mData.clear();
        // Copies the references present right now, so entries added to the source list later do
        // not appear until the view is built again.
        mData.addAll(JsonUtil.penmanEntities);
        adapter = new CommonRecyclerAdapter<PenmanEntity>(context, mData, R.layout.dialog_penman_item) {
            @Override
            public void convert(RecyclerViewHolder holder, PenmanEntity entity, int position) {
                TextView tv = holder.getView(R.id.tv_penman_item_name);
                tv.setText(entity.name);
            }
        };
        rlv.setAdapter(adapter);
        // The position indexes mData, the same list the adapter shows, so the entity passed on is
        // exactly the one tapped.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            baseDialogListener.ok(mData.get(position));
            myDismiss();
        });
    }
}
