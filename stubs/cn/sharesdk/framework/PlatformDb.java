// Stand-in for the ShareSDK (Mob) SDK, which is not served: only the members this app calls.
package cn.sharesdk.framework;

/** Stored account data of a platform; there is never an account here. */
public class PlatformDb {
    public String getUserId() {
        return null;
    }
}
