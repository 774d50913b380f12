/*
 * Static helpers that load a bitmap or text from a uri or path. Opening streams and decoding text
 * go to ResourceStreams, while the bitmap and path-text helpers open the stream, read it and close
 * it themselves.
 */
package com.dorrobex.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class ResourceReader {

    /**
     * Returns null when the uri is null or empty, when no stream opens, or when any exception is
     * thrown, in which case the stack trace is printed.
     */
    public static final Bitmap loadBitmap(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                InputStream input = openStream(uri);
                if (input != null) {
                    Bitmap b = BitmapFactory.decodeStream(input);
                    input.close();
                    return b;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String readText(InputStream in) {
        // A null charset is passed on unchanged, so ResourceStreams chooses the decoding.
        return readTextWithCharset(in, null);
    }

    public static String readTextWithCharset(InputStream in, String charset) {
        return ResourceStreams.readTextWithCharset(in, charset);
    }

    public static String readPathText(String path, String charset) {
        return ResourceStreams.readPathText(path, charset);
    }

    public static InputStream openStream(String uri) throws IOException {
        return ResourceStreams.openStream(uri);
    }

    /**
     * Returns null when no stream opens or an IOException occurs, and the exception is dropped
     * silently; other exceptions still reach the caller.
     */
    public static String readTextFromPath(String path) {
        try {
            InputStream in = openStream(path);
            if (in != null) {
                String s = readText(in);

                in.close();
                return s;
            }
        } catch (IOException e) {
        }
        return null;
    }
}
