/*
 * Adds pull-to-refresh and paging on scroll to BaseFragment. A pull or autoRefresh goes back to
 * page 1, and reaching the list's last item moves to the next page; both set the loading flag and
 * call the subclass's getData. The subclass is expected to pass httpListener to its request. The
 * answer then clears the loading flag, stops the spinner and reaches onSuccess, which is told
 * whether it was a refresh or a further page.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

/** Layout holds SwipeRefreshLayout srl_refresh (around a list) and TextView tv_noMsg. */
public abstract class BaseRefreshFragment extends BaseFragment {
    protected int pageIndex = 1;
    private boolean isRefresh = true;
    /**
     * Set while a request is out, so further scroll events don't start a second load-more; only
     * httpListener clears it.
     */
    private boolean loading;
    private SwipeRefreshLayout refreshLayout;
    private TextView noMsg;

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object data) {
            endLoading();
            onSuccess(isRefresh, data);
        }

        @Override
        public void error(String msg) {
            endLoading();
            onFailure(msg);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = findViewById(R.id.srl_refresh);
        noMsg = findViewById(R.id.tv_noMsg);
        refreshLayout.setOnRefreshListener(this::refresh);
        RecyclerView list = findList(refreshLayout);
        if (list == null) return;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dx == dy == 0 is the call made after a layout, not a scroll
                if (loading || (dx == 0 && dy == 0) || !(rv.getLayoutManager() instanceof LinearLayoutManager)) return;
                int count = rv.getLayoutManager().getItemCount();
                // Loads more only when the last adapter position is visible; with 10 items that is
                // position 9.
                if (count > 0 && ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Searches the refresh layout's tree depth-first and returns the first RecyclerView found;
     * when there is none, paging on scroll is not set up.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void refresh() {
        pageIndex = 1;
        isRefresh = true;
        loading = true;
        getData();
    }

    private void loadMore() {
        pageIndex++;
        isRefresh = false;
        loading = true;
        getData();
    }

    private void endLoading() {
        loading = false;
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    /**
     * Shows the spinner directly, because setRefreshing(true) does not fire the refresh listener,
     * then starts the page-1 load.
     */
    public void autoRefresh() {
        refreshLayout.setRefreshing(true);
        refresh();
    }

    public void showNoMessage() {
        noMsg.setVisibility(View.VISIBLE);
    }

    public void removeNoMessage() {
        noMsg.setVisibility(View.GONE);
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String msg);
}
