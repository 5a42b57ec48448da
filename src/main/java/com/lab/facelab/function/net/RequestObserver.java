/*
 * Base observer for one request that makes subscription and completion no-ops, so subclasses only
 * handle the value and the error.
 */
package com.lab.facelab.function.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: subclasses take its result in onNext and its failure in onError.
 */
public abstract class RequestObserver implements Observer<Object> {

    /**
     * The Disposable is not kept, so this observer has no handle to cancel its request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
