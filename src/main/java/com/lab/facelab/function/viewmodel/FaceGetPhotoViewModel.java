/*
 * Turns a photo-pick event into a compressed image path for later screens. onPhotoGet gets
 * PhotoPickerFragment's result through EventBus on a background thread and resolves a local file:
 * the camera's saved path, or the picked image copied into the cache. It then compresses that file
 * with Luban and stores the output path under key_compress_photo_path. photoState reports 1 at
 * start, 3 on success, and 2 when nothing was picked or compression fails. Once permission is
 * granted, the two permission actions open the picker in gallery or camera mode.
 */
package com.lab.facelab.function.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.lab.facelab.function.config.PhotoPickerFragment;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.eventbus.SubscriberRegistrar;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.util.BitmapUtil;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.Action;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 照片获取界面通用数据类型
 */
public class FaceGetPhotoViewModel extends AndroidViewModel {

    public MutableLiveData<Integer> photoState = new MutableLiveData<>();

    public FaceGetPhotoViewModel(Application application) {
        super(application);
        // 注册EventBus监听
        SubscriberRegistrar.register(this);
    }

    /**
     * 获取照片结果，图片获取失败就结束任务
     * @param pickResult 照片获取结果
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPhotoGet(final PhotoPickerFragment.PickResult pickResult) {
        // 没有选择图片且不是拍照模式 结束
        if (pickResult.uri == null && !pickResult.fromCamera) {
            // postValue is used rather than setValue because this subscriber runs on an EventBus
            // background thread.
            photoState.postValue(2);
            return;
        }
        photoState.postValue(1);
        // 如果是拍照 拿到的就是相机本来路径
        String path;
        if (pickResult.fromCamera) {
            MMKV mmkv = MmkvStore.getMmkv();
            // This is null if nothing was stored under that key, and a null path is then handed to
            // Luban as is.
            path = mmkv.decodeString("key_take_photo_path", null);
        } else {
            // 需要存到这个地方
            path = StoragePaths.getCacheDir() + "/cache.jpg";
            // 选择模式 则需要将图片存储到本地
            Bitmap bitmap = BitmapUtil.loadBitmap(getApplication(), pickResult.uri);
            // The copy always goes to the same cache.jpg, so each pick overwrites the previous
            // one.
            BitmapUtil.saveBitmap(bitmap, path);
        }
        // ignoreBy(500) sets Luban's size threshold below which a file is left uncompressed. The
        // filter rejects empty paths and GIFs, comparing in lower case so that ".GIF" matches too.
        Luban.with(getApplication()).load(path).ignoreBy(500).filter(new CompressionPredicate() {
            @Override
            public final boolean apply(String path) {
                if (TextUtils.isEmpty(path)) return false;

                String lowerCasePath = path.toLowerCase();
                if (lowerCasePath.endsWith(".gif")) return false;

                return true;
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(File file) {
                // 保存压缩后的文件路径
                new StringBuilder("Compress file finish:").append(file.getPath());
                String path = file.getPath();
                MmkvStore.getMmkv().encode("key_compress_photo_path", path);
                // Unlike the postValue calls above, setValue here requires Luban to deliver this
                // callback on the main thread.
                photoState.setValue(3);
            }

            @Override
            public final void onError(Throwable e) {
                photoState.setValue(2);
            }
        }).launch();
    }


    /**
     * Undoes the registration made in the constructor, so a cleared ViewModel no longer receives
     * pick events.
     */
    @Override
    protected void onCleared() {
        // 移除EventBus监听
        EventBus.getDefault().unregister(this);
    }

    public static final class GalleryPermissionAction implements Action<List<String>> {
        final WeakReference reference;
        final FaceGetPhotoViewModel model;

        public GalleryPermissionAction(FaceGetPhotoViewModel model,WeakReference reference) {
            this.model = model;
            this.reference=reference;
        }

        @Override
        public final void onAction(List<String> permissions) {
            // The activity is held weakly, and if it has been collected the picker is not shown.
            // The referent must be an AppCompatActivity or the cast fails.
            if(reference.get()!=null) {
                PhotoPickerFragment.show((AppCompatActivity) reference.get(), false);
            }
        }
    }

    /**
     * Same as GalleryPermissionAction, but it passes true to the picker, which then takes a photo.
     */
    public static final class CameraPermissionAction implements Action<List<String>> {
        final FaceGetPhotoViewModel model;
        final WeakReference reference;

        public CameraPermissionAction(FaceGetPhotoViewModel model,WeakReference reference) {
            this.model = model;
            this.reference=reference;
        }

        @Override
        public final void onAction(List<String> permissions) {
            if(reference.get()!=null) {
                PhotoPickerFragment.show((AppCompatActivity) reference.get(), true);
            }
        }
    }
}
