/*
 * Turns lifecycle and view-attachment events into a one-shot Callback. LifeOwnerResolver can
 * listen as a lifecycle observer or as a view attach listener; on ON_DESTROY or on detach it
 * unregisters itself and then calls Callback.onRelease.
 */
package com.lab.facelab.function.scheduler;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

/**
 * 感知组件生命周期管理（Activity/Fragment/View）的工具
 */
public final class CommonLifeResolver {

    public static class LifeOwnerResolver implements GenericLifecycleObserver, View.OnAttachStateChangeListener
    {
        private CommonLifeResolver.Callback callback;

        LifeOwnerResolver(CommonLifeResolver.Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event)
        {
            // Every lifecycle event arrives here, but only ON_DESTROY acts. The observer is
            // removed first so that no later event reaches it.
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                release();
            }
        }

        @Override
        public void onViewAttachedToWindow(View view)
        {
        }

        @Override
        public void onViewDetachedFromWindow(View view)
        {
            view.removeOnAttachStateChangeListener(this);
            release();
        }

        private void release()
        {
            callback.onRelease();
            // Dropping the callback lets whatever it captures be collected once the resolver is
            // released.
            callback = null;
        }
    }

    public interface Callback {
        void onRelease();
    }

}
