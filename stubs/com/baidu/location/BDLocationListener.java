// Stand-in for the Baidu location SDK, which is not served: only the members this app calls.
package com.baidu.location;

/** Receives the location fixes of a LocationClient, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
