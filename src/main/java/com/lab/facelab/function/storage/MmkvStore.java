/*
 * Holds the default MMKV instance, opened once when the class loads, for shared key-value storage.
 */
package com.lab.facelab.function.storage;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 封装类
 */
public final class MmkvStore {

    private static MMKV mmkv = MMKV.defaultMMKV();

    public static MMKV getMmkv() {
        return mmkv;
    }

}
