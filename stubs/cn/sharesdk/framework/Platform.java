// Stand-in for the ShareSDK (Mob) SDK, which is not served: only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One share/login platform. Sharing is recorded in {@link ShareSDK#sent} and reported as
 * complete; logging in fails, as there is no account on this machine.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** Action passed to the listener for a share. */
    public static final int ACTION_SHARE = 9;
    /** Action passed to the listener for showUser. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Records a copy of the params in ShareSDK.sent and reports completion to the listener. */
    public void share(ShareParams params) {
        ShareSDK.record(this, new ShareParams(params));
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** There is no account here, so the listener always gets an error. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no such account here"));
        }
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isSSODisable() {
        return ssoDisabled;
    }

    public void removeAccount(boolean removeCookie) {
        // No account is ever stored.
    }

    public PlatformDb getDb() {
        return db;
    }

    /** What a share sends; every value set is kept and can be read back. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String siteUrl;
        private String url;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String site;
        private int shareType;

        public ShareParams() {
        }

        ShareParams(ShareParams from) {
            title = from.title;
            titleUrl = from.titleUrl;
            siteUrl = from.siteUrl;
            url = from.url;
            text = from.text;
            imageUrl = from.imageUrl;
            imagePath = from.imagePath;
            site = from.site;
            shareType = from.shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSite() {
            return site;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
