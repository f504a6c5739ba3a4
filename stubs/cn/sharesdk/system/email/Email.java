// Stand-in for the ShareSDK share service, which is not served: the platform's name and share parameters.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email {
    public static final String NAME = "Email";

    public static class ShareParams extends Platform.ShareParams {
    }
}
