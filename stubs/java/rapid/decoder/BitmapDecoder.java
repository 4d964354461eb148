// Stand-in for RapidDecoder's BitmapDecoder (rapid.decoder), which cannot be had here: decodes a whole image
// from a content Uri or from bytes with BitmapFactory, no scaling.
package rapid.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

    private final Context context;
    private final Uri uri;
    private final byte[] bytes;

    private BitmapDecoder(Context context, Uri uri, byte[] bytes) {
        this.context = context;
        this.uri = uri;
        this.bytes = bytes;
    }

    public static BitmapDecoder from(Context context, Uri uri) {
        return new BitmapDecoder(context, uri, null);
    }

    public static BitmapDecoder from(byte[] bytes) {
        return new BitmapDecoder(null, null, bytes);
    }

    /** The decoded image, or null if it cannot be read or decoded. */
    public Bitmap decode() {
        if (bytes != null) return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
