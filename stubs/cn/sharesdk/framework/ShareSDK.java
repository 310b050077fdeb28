// Stand-in for the ShareSDK (Mob) SDK, which is not served: only the members this app calls.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    /** Test hook: a copy of the params of every share, in order. */
    public static final List<Platform.ShareParams> sent = new ArrayList<Platform.ShareParams>();
    /** Test hook: the platform name of each entry in {@link #sent}. */
    public static final List<String> sentTo = new ArrayList<String>();

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();
    private static final Platform[] LIST = {
            new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(), new ShortMessage()
    };

    static {
        for (Platform p : LIST) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    /** Returns the one Platform kept for this name. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name);
            PLATFORMS.put(name, p);
        }
        return p;
    }

    public static Platform[] getPlatformList() {
        return LIST.clone();
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        // No web authorization happens here, so there are no cookies.
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        sent.add(params);
        sentTo.add(platform.getName());
    }
}
