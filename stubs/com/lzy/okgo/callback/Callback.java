// Stand-in for OkGo 3.x, which is not served: only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
