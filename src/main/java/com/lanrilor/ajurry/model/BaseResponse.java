package com.lanrilor.ajurry.model;

import com.google.gson.annotations.Expose;

/**
 * The server's answer: its own success flag and the data asked for.
 */
public class BaseResponse<T> {
    @Expose
    boolean success;

    @Expose
    T data;

    public BaseResponse(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
