/*
 * Base for fragments that inflate a layout given by the subclass, then run the subclass's view
 * setup and data loading once the view exists. Clicks it receives as a listener go to baseClick.
 * View lookups go through the inflated root. Requests to show or remove the load overlay are
 * passed to the hosting activity when it is a BasisBaseActivity and are ignored otherwise.
 */
package com.yc.basis.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Only works after onCreateView has stored rootView; before that, rootView is null.
     */
    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void showLoadLayout() {
        Activity activity = getActivity();
        if (activity instanceof BasisBaseActivity) ((BasisBaseActivity) activity).showLoadLayout();
    }

    public void removeLoadLayout() {
        Activity activity = getActivity();
        if (activity instanceof BasisBaseActivity) ((BasisBaseActivity) activity).removeLoadLayout();
    }
}
