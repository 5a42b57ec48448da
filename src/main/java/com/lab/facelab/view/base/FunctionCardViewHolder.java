/*
 * Base for card holders: createView inflates the shared home card layout into rootView, then calls
 * initViews so subclasses can look up child views through findView. bind later fills those views
 * from one item.
 */
package com.lab.facelab.view.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lab.facelab.R;

public abstract class FunctionCardViewHolder<T extends ItemTypeProvider> implements ViewCreator {
    protected View rootView;

    @Override
    public final View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_home_function_card, parent, false);
        initViews();
        return rootView;
    }

    public abstract void initViews();

    protected final <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    public abstract void bind(T data);
}
