/*
 * Wraps a loading, error or success state together with an error code or a payload, each built by
 * one of the three static factories.
 */
package com.lab.facelab.entity.request;

public final class Resource<T> {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_SUCCESS = 3;

    public int status;
    /**
     * Set only by error; it stays 0 for loading and success.
     */
    public int code;
    /**
     * Set only by success and null otherwise; it is also null on success if null was passed.
     */
    public T data;

    public static <T> Resource<T> loading() {
        Resource<T> resource = new Resource<>();
        resource.status = STATUS_LOADING;
        return resource;
    }

    public static <T> Resource<T> error(int code) {
        Resource<T> resource = new Resource<>();
        resource.code = code;
        resource.status = STATUS_ERROR;
        return resource;
    }


    public static <T> Resource<T> success(T data) {
        Resource<T> resource = new Resource<>();
        resource.data = data;
        resource.status = STATUS_SUCCESS;
        return resource;
    }
}
