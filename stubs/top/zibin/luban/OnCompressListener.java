/* Stand-in for Luban (top.zibin.luban, not served here): it really compresses images to JPEG in the
   app cache; files under ignoreBy KB and paths the filter refuses pass on unchanged. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
