package com.lab.facelab.function.storage;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 封装类
 */
public final class MmkvStore {

    private static MMKV mmkv = MMKV.a();

    public static MMKV getMmkv() {
        return mmkv;
    }

}
