/* Stand-in for ExoPlayer 2.9 (not served here): player state moves reach the listeners; nothing is decoded or drawn. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Opens a "rawresource:///<id>" uri: the raw resource must exist. */
public final class RawResourceDataSource implements DataSource {
    private final Context context;
    private Uri uri;
    private InputStream in;

    public RawResourceDataSource(Context context) {
        this.context = context;
    }

    public long open(DataSpec dataSpec) throws RawResourceDataSourceException {
        try {
            in = context.getResources().openRawResource(Integer.parseInt(dataSpec.uri.getLastPathSegment()));
            uri = dataSpec.uri;
            return in.available();
        } catch (RuntimeException | IOException e) {
            throw new RawResourceDataSourceException(e);
        }
    }

    public Uri getUri() {
        return uri;
    }

    /** Releases the resource that open holds; the uri goes with it. */
    public void close() throws RawResourceDataSourceException {
        uri = null;
        try {
            in.close();
        } catch (IOException e) {
            throw new RawResourceDataSourceException(e);
        }
    }

    public static final class RawResourceDataSourceException extends IOException {
        RawResourceDataSourceException(Exception cause) {
            super(cause);
        }
    }
}
