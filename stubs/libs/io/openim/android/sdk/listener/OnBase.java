// Stand-in for OpenIM's result callback (io.openim.android.sdk.listener), which no registry here serves:
// how the stand-in client reports the outcome of a login or a send.
package io.openim.android.sdk.listener;

public interface OnBase<T> {
    void onError(int code, String error);

    void onSuccess(T data);
}
