// Stand-in for the ShareSDK share service: share() keeps what it was handed and reports it completed.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams shareParams;

    Platform(String name) {
        this.name = name;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, whose share() hands the content to the platform and reports the outcome
     * later, this stub sends nothing. It calls onComplete at once with action 0 and an empty
     * result.
     */
    public void share(ShareParams params) {
        shareParams = params;
        if (listener != null) {
            listener.onComplete(this, 0, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String imageUrl;
        public String url;
        public String titleUrl;
        public String site;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
