/*
 * Base activity that runs the subclass's initView, which has to set the content view, then finds
 * the shared title bar's back button and makes it finish the activity, then runs initData. Clicks
 * go to baseClick. The status bar text colour and the title can be set. A dimmed progress overlay
 * is built lazily and is attached to or removed from the content root on the UI thread.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;

public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    /** The back button of the shared title bar, when the layout includes it. */
    protected View backLayout;
    private FrameLayout loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Has to come after initView: before the content view is set, the lookup finds nothing and
        // there is no back handling.
        backLayout = findViewById(R.id.fl_title_1);
        if (backLayout != null) {
            backLayout.setOnClickListener(v -> finish());
        }
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /** true: dark status bar text (for light backgrounds); false: light text. */
    public void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        // Clears only the light-status-bar bit and keeps every other flag, then sets the bit again
        // only for true.
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.tv_title_1);
        if (tv != null) tv.setText(title);
    }

    /** Covers the content with a progress overlay that eats touches; callable from any thread. */
    public void showLoadLayout() {
        runOnUiThread(() -> {
            // The overlay is created once and reused; the parent check stops repeated calls from
            // adding it twice, which would throw.
            if (loadLayout == null) {
                loadLayout = new FrameLayout(this);
                loadLayout.setClickable(true);
                loadLayout.setBackgroundColor(0x33000000);
                loadLayout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            if (loadLayout.getParent() == null) {
                ViewGroup content = findViewById(android.R.id.content);
                content.addView(loadLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void removeLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout != null && loadLayout.getParent() != null) {
                ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
            }
        });
    }
}
