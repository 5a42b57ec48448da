/*
 * Runs tasks either on the main thread or on one shared background thread, using Handlers built
 * when the class loads. postWithLifecycle ties a delayed main-thread task to a LifecycleOwner
 * through CommonLifeResolver. Once the owner reaches ON_DESTROY, the task is taken off the queue.
 */
package com.lab.facelab.function.scheduler;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 主线程计时器任务与工作线程任务的调度工具
 */
public final class TaskExecutor {

    private static Handler workerHandler;
    private static Handler mainHandler;
    private static Map<String, Runnable> pendingTasks;

    static {
        pendingTasks = Collections.synchronizedMap(new HashMap<>());
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread workerThread = new HandlerThread("TaskExecutor");
        workerThread.start();
        // The worker HandlerThread is started once and not quit here, so postOnWorker tasks run
        // one at a time in the order posted.
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * 主线程执行的计时器任务，使用Activity或类似Activity身份构建的持有者的生命周期捕获管理任务
     *
     * @param task 实际任务
     * @param delayMillis 延迟
     * @param owner 生命周期持有者
     */
    public static void postWithLifecycle(final Runnable task, long delayMillis, LifecycleOwner owner) {
        CommonLifeResolver.Callback resolverCallback = new CommonLifeResolver.Callback() {
            @Override
            public final void onRelease() {
                // removeCallbacks drops every pending post of this same Runnable on mainHandler; a
                // task that already ran is unaffected.
                mainHandler.removeCallbacks(task);
                Log.d("TaskExecutor", "One Task was removed.");
            }
        };
        Lifecycle lifecycle = owner.getLifecycle();
        CommonLifeResolver.LifeOwnerResolver ownerResolver = new CommonLifeResolver.LifeOwnerResolver(resolverCallback);
        // The observer is added before posting, so a destroy during the delay still cancels the
        // task.
        lifecycle.addObserver(ownerResolver);
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * 工作线程执行的任务
     *
     * @param task 实际任务
     */
    public static void postOnWorker(final Runnable task) {
        // A zero delay queues the task at the current time, the same as a plain post.
        workerHandler.postDelayed(task, 0);
    }
}
