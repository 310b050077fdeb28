// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * What can be added to a map (here only markers).
 */
public abstract class OverlayOptions {
}
