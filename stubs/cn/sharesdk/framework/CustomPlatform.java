// Stand-in for the ShareSDK (Mob) SDK, which is not served: only the members this app calls.
package cn.sharesdk.framework;

/** Marks platforms the app adds itself; the app only tests for it with instanceof. */
public abstract class CustomPlatform extends Platform {
    protected CustomPlatform(String name) {
        super(name);
    }
}
