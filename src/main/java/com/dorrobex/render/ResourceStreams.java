package com.dorrobex.render;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens and reads the app's assets ("file:///android_asset/..." or a path without a scheme),
 * files ("file:") and content ("content:").
 */
public class ResourceStreams {

    private static final String ASSET = "file:///android_asset/";

    /**
     * One static context for all callers; asset and content reads throw NullPointerException until
     * it is set.
     */
    private static Context context;

    /**
     * The context whose assets and content resolver are read; the first page host sets it.
     */
    public static void setContext(Context c) {
        context = c;
    }

    /**
     * Null for any other scheme.
     */
    public static InputStream openStream(String uri) throws IOException {
        Uri u = Uri.parse(uri);
        // Tested before the scheme, since this prefix parses with scheme "file" and must read from
        // assets, not disk.
        if (uri.startsWith(ASSET)) {
            return context.getAssets().open(uri.substring(ASSET.length()));
        } else if (u.getScheme() == null) {
            // A path with no scheme, such as "img/a.png", is an asset path.
            return context.getAssets().open(uri);
        } else if ("file".equals(u.getScheme())) {
            // Read from the file system by the URI's decoded path.
            return new FileInputStream(u.getPath());
        } else if ("content".equals(u.getScheme())) {
            return context.getContentResolver().openInputStream(u);
        }
        return null;
    }

    /**
     * The whole stream as text in the charset (UTF-8 when null), or null when it cannot be read.
     * The stream is left open.
     */
    public static String readTextWithCharset(InputStream in, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // An unknown charset throws UnsupportedEncodingException, an IOException, so null is
            // returned.
            return out.toString(charset == null ? "UTF-8" : charset);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readPathText(String path, String charset) {
        // try-with-resources closes the stream and skips closing when openStream returned null.
        try (InputStream in = openStream(path)) {
            return in == null ? null : readTextWithCharset(in, charset);
        } catch (IOException e) {
            return null;
        }
    }
}
