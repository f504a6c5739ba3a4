/*
 * Customises ShareSDK's authorization page so that, on creation, its logo mark is hidden.
 */
package com.welvador.calendar.sharesdk;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAuthorizeAdapter extends AuthorizeAdapter {

    /**
     * 不显示ShareSDK的图片标记
     */
    @Override
    public void onCreate() {
        // 隐藏标记
        hideShareSDKLogo();
        b();
    }
}
