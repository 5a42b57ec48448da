/* Stand-in for Luban (top.zibin.luban, not served here): it really compresses images to JPEG in the
   app cache; files under ignoreBy KB and paths the filter refuses pass on unchanged. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    /** Longest side of a compressed image. */
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder filter(CompressionPredicate compressionPredicate) {
            predicate = compressionPredicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener compressListener) {
            listener = compressListener;
            return this;
        }

        /** Compresses off the caller's thread; the listener hears back on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            // An empty path list gives no callback here, unlike Luban, which reports an error to
            // the listener.
            for (final String path : paths) {
                main.post(() -> listener.onStart());
                AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                    try {
                        File result = compress(path);
                        main.post(() -> listener.onSuccess(result));
                    } catch (IOException e) {
                        main.post(() -> listener.onError(e));
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (!source.isFile()) {
                throw new IOException("No image at " + path);
            }
            if (source.length() <= ((long) ignoreBy << 10)) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // The sample size here only doubles until the longest side is at most 1280 pixels,
            // unlike Luban, which picks it from the image's aspect ratio and longest side.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // No EXIF orientation is applied here, unlike Luban, which rotates JPEGs upright
            // before saving.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
