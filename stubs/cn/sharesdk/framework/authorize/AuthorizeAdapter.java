// Stand-in for the ShareSDK share service, which is not served: no authorize page is shown.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    protected void hideShareSDKLogo() {
    }

    protected void b() {
    }
}
