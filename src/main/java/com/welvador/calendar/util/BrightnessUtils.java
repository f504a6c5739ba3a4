/*
 * Reads the system brightness settings and overrides the brightness of the current Activity's
 * window. setNight uses this to switch between a dimmed night level and the normal level. Changes
 * affect only that window, not the system setting.
 */
package com.welvador.calendar.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessUtils {

    //1.得到系统是否处于自动背光模式

    public static boolean isAutoBrightness(Activity activity){

        boolean automicBrightness = false;

        final ContentResolver cr = activity.getContentResolver();

        try {

	        // A missing setting is logged and treated as manual mode.
	        automicBrightness=android.provider.Settings.System.getInt(cr,android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE)

	                ==android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

        } catch (android.provider.Settings.SettingNotFoundException e) {

            e.printStackTrace();

        }

        return automicBrightness;

    }

    //2.获取当前的背光值

    public static int getBrightness(Activity activity){

        int nowBrightnessValue = 0;

        ContentResolver resolver = activity.getContentResolver();

        try {

            // A missing setting leaves the value at 0.
            nowBrightnessValue = android.provider.Settings.System.getInt(

                    resolver, Settings.System.SCREEN_BRIGHTNESS);

        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();

        }

        return nowBrightnessValue;

    }

    //3.设置APP当前页面的背光

    public static void setBrightness(Activity activity, int value){

        Window localWindow = activity.getWindow();

        WindowManager.LayoutParams params = localWindow.getAttributes();

        // Maps the 0 to 255 system scale onto the window's 0 to 1 range; for example 128 becomes
        // about 0.5, and -1 gives a negative value, which the platform treats as following the
        // user's preferred brightness.
        params.screenBrightness =value / 255f;

        activity.getWindow().setAttributes(params);

    }

    	/*

     * 来设置当前窗体的亮度值

     */

    public static void setNight(Activity ma,boolean isNight){

        if(isAutoBrightness(ma)){

            if(isNight){

                setBrightness(ma, 0);

            }else{

                setBrightness(ma, -1);
                /*注释：
                 * 0 -> 表示黑暗效果。
				 * -1 -> 表示是明亮效果
				 */

            }

        }else{ //非系统自动模式，采用递进方式降低

            if(isNight){

                // Night in manual mode uses a sixth of the system value, for example 120 becomes
                // 20, about 0.08 of full brightness.
                setBrightness(ma, getBrightness(ma)/6);

            }else{

                setBrightness(ma, getBrightness(ma));

            }

        }

    }
}
