/*
 * Base for fragments that inflate their layout from getLayoutId and set up views in initViews.
 * rootView is assigned before initViews runs, so findChildView already works inside it.
 */
package com.lab.facelab.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment应该继承的类，与ui界面无关的方法可以提取到这里面
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews();


    public final <T extends View> T findChildView(int id)
    {
        // Calling this before onCreateView, while rootView is null, throws NullPointerException,
        // and a wrong T fails with ClassCastException at the caller.
        return rootView.findViewById(id);
    }
}
