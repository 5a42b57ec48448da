/*
 * An emptiness check in which a null list counts as empty.
 */
package com.lab.facelab.util;

import java.util.List;

public final class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
