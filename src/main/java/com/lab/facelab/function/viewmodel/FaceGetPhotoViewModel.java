package com.lab.facelab.function.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;
import android.graphics.Bitmap;
import android.text.TextUtils;

import b.a.a.b_2;
import b.a.a.e;
import b.a.a.e$a_2$1;
import b.a.a.f;

import com.lab.facelab.function.config.PhotoPickerFragment;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.eventbus.SubscriberRegistrar;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.util.BitmapUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;

import java.io.File;

/**
 * 照片获取界面通用数据类型
 */
public class FaceGetPhotoViewModel extends AndroidViewModel {

    public m<Integer> photoState = new m<>();

    public FaceGetPhotoViewModel(Application application) {
        super(application);
        // 注册EventBus监听
        SubscriberRegistrar.register(this);
    }

    /**
     * 获取照片结果，图片获取失败就结束任务
     * @param pickResult 照片获取结果
     */
    @org.greenrobot.eventbus.m(a = ThreadMode.BACKGROUND)
    public void onPhotoGet(final PhotoPickerFragment.PickResult pickResult) {
        // 没有选择图片且不是拍照模式 结束
        if (pickResult.uri == null && !pickResult.fromCamera) {
            photoState.postValue(2);
            return;
        }
        // State 1 is posted before the slow load, save and compression steps.
        photoState.postValue(1);
        // 如果是拍照 拿到的就是相机本来路径
        String path;
        if (pickResult.fromCamera) {
            MMKV mmkv = MmkvStore.getMmkv();
            // Yields null if the camera path was never stored.
            path = mmkv.decodeString(mmkv.nativeHandle, "key_take_photo_path", null);
        } else {
            // 需要存到这个地方
            path = StoragePaths.getCacheDir() + "/cache.jpg";
            // 选择模式 则需要将图片存储到本地
            Bitmap bitmap = BitmapUtil.loadBitmap(this.a, pickResult.uri);
            BitmapUtil.saveBitmap(bitmap, path);
        }
        e.a_2 cmb = e.a(this.a);
        cmb.g.add(new e$a_2$1(cmb, path));
        cmb.c = 500;
        cmb.f = new b_2() {
            @Override
            public final boolean a(String path) {
                if (TextUtils.isEmpty(path)) return false;

                String lowerCasePath = path.toLowerCase();
                if (lowerCasePath.endsWith(".gif")) return false;

                return true;
            }
        };
        cmb.e = new f() {
            @Override
            public final void a(File file) {
                // 保存压缩后的文件路径
                new StringBuilder("Compress file finish:").append(file.getPath());
                String path = file.getPath();
                // This key is read back by FacePhotoCropActivity to load the photo for cropping.
                MmkvStore.getMmkv().a("key_compress_photo_path", path);
                // State 3 is set only after the path is stored, so observers reading the key see
                // the new file.
                photoState.setValue(3);
            }

            @Override
            public final void a() {
                // Compression failure ends the task with the same state 2 as an empty pick.
                photoState.setValue(2);
            }
        };
        e lb = new e(cmb, (byte) 0);
        e.a(lb, cmb.a);
    }


    @Override
    protected void onCleared() {
        // 移除EventBus监听
        c.a().a(this);
    }
}
