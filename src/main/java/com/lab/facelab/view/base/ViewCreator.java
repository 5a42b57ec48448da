package com.lab.facelab.view.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * BaseRecyclerAdapter uses the view right after this returns, so it must exist by then.
 */
public interface ViewCreator{
    /**
     * 创建View(此方法无异步操作)
     * @param parent 父容器
     * @return View
     */
    View createView(ViewGroup parent);
}
