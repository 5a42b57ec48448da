/*
 * Reads the screen size cached in ScreenUtils and reports it as a two-element array.
 */
package com.lab.facelab.util;

import com.lab.facelab.view.custom.ScreenUtils;

/**
 * The size a full-screen page takes: {width, height}, or null while the screen size is unknown.
 */
public final class LayoutSizeReader {

    public static int[] getLayoutSize() {
        // A zero or negative value in either dimension counts as unknown, which yields null.
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            return null;
        }
        return new int[]{ScreenUtils.screenWidth, ScreenUtils.screenHeight};
    }
}
