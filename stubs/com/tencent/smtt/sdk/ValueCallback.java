// Stand-in for the Tencent X5 web SDK, which is not served: only the members this app calls.
package com.tencent.smtt.sdk;

/** Receives a value later (the file chooser's answer). */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
