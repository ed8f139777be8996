/*
 * Renders a row of category tabs and highlights the one whose position equals the public index
 * field. The selected tab is larger, in the main colour, medium weight and underlined; every other
 * tab is plain grey. Moving the highlight means changing index and having the rows bound again.
 */
package com.yc.countryphoto.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.countryphoto.R;
import com.yc.countryphoto.entity.OneTypeEntity;

import java.util.List;

public class OneTypeAdapter extends CommonRecyclerAdapter<OneTypeEntity> {
    /**
     * Starts at 0, so the first tab is highlighted until a caller changes it.
     */
    public int index = 0;

    public OneTypeAdapter(Context context, List<OneTypeEntity> mData) {
        super(context, mData, R.layout.fragment_one_type_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OneTypeEntity entity, int position) {
        TextView tv = holder.getView(R.id.tv_one_type_item);
        tv.setText(entity.name);
        // Both branches set every property because rows are recycled, and a row reused from the
        // selected tab would otherwise keep its highlight.
        if (index == position) {
            tv.setTextSize(16);
            tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            DataUtils.textMedium(tv,1);
            DrawableUtil.drawableBottom(tv, R.drawable.line_main);
        } else {
            tv.setTextSize(14);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            DataUtils.textMedium(tv,0);
            DrawableUtil.drawableBottom(tv, null);
        }

    }
}
