/*
 * Caches display size and density once, in a static block that runs on first use of the class and
 * needs GlobalApplication's instance. dpToPx converts using the cached density.
 */
package com.lab.facelab.view.custom;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lab.facelab.GlobalApplication;

import java.lang.reflect.Method;

public final class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    private static float scaledDensity;
    private static Class displayClass;
    public static int realHeight;

    static{
        DisplayMetrics dm = GlobalApplication.getInstance().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;

        WindowManager windowManager = (WindowManager)GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            try{
                // getRealSize is called by reflection, and its height includes system decorations
                // that heightPixels may leave out. Any failure falls back to screenHeight. If no
                // WindowManager is returned, realHeight stays 0.
                if(displayClass == null){
                    displayClass = Class.forName("android.view.Display");
                }
                Point windowSize = new Point();
                Method getRealSize = displayClass.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, windowSize);
                realHeight = windowSize.y;
            }catch(Exception e){
                realHeight = screenHeight;
            }
        }
    }

    public static int dpToPx(float dp){
       // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives
       // 14.25, which is cast to 14.
       return (int)(dp * density + 0.5f);
    }
}
