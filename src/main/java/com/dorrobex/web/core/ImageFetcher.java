/*
 * Loads bitmaps for the rendering engine through its fetch interception hook, keeping decoded
 * bitmaps in a 30-entry LRU cache keyed by URL string. Non-http requests are answered
 * synchronously from the cache or the resource reader. Http requests are checked against the cache
 * and otherwise downloaded and decoded in a background task. Results reach the caller's response
 * on the main looper through deliver, with a flag saying whether they came from the cache.
 */
package com.dorrobex.web.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.LruCache;
import com.dorrobex.render.ResourceReader;
import com.dorrobex.deepengine.apiadapt.CodeRequest;
import com.dorrobex.deepengine.apiadapt.CodeResponse;
import com.dorrobex.deepengine.apiadapt.FetcherIntercept;
import com.dorrobex.deepengine.apiadapt.ImageRequest;
import com.dorrobex.deepengine.apiadapt.ImageResponse;

import java.io.InputStream;

/**
 * Image load class
 */

public class ImageFetcher implements FetcherIntercept {

    /**
     * Shared instance created by getInstance; only the context passed on the first call is kept,
     * and later contexts are ignored.
     */
    private static ImageFetcher instance;
    private LruCache<String, Bitmap> bitmapCache;
    private Context context;

    public ImageFetcher(Context context) {
        setContext(context);
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    public static ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    private void cacheBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    /**
     * A cache hit is delivered at once with cached set to true; a miss runs fetchBitmap in the
     * background and hands its result to onBitmap after execution, with cached false.
     */
    private void loadImageAsync(final String url, final ImageCallback callback) {
        final Bitmap b = getCachedBitmap(url);
        if (b != null) {
            deliver(callback, b, true);
        } else {
            AsyncRunner.execute(new AsyncRunner.AsyncCallback() {

                public Bitmap fetchBitmap() {
                    try {
                        Bitmap bmp;
                        // Paths starting with "file" go through loadBitmap, which checks the cache
                        // again; others are streamed and decoded, with try-with-resources closing
                        // the stream.
                        if (url.startsWith("file")){
                            bmp = loadBitmap(context, url);
                        } else {
                            try (InputStream is = AsyncRunner.openStream(url)) {
                                bmp = BitmapFactory.decodeStream(is);
                            }
                        }
                        // A null decode skips caching, so a later request for the same URL tries
                        // again; any exception also ends in null, which deliver turns into
                        // onFailed(0).
                        if (bmp != null) {
                            cacheBitmap(url, bmp);
                            return bmp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        deliver(callback, bitmap, false);
                    } else {
                        deliver(callback, null, false);
                    }
                }

                @Override
                public void onPostExecute(Object result) {
                    onBitmap((Bitmap) result);
                }

                @Override
                public Object doInBackground() {
                    return fetchBitmap();
                }

            });
        }
    }

    private void setContext(Context ct) {
        context = ct;
        // With LruCache's default sizing each entry counts as one, so the limit is 30 bitmaps
        // whatever their memory size.
        if (bitmapCache == null) bitmapCache = new LruCache<String, Bitmap>(30);
    }

    public Bitmap loadBitmap(Context ct, String url) {
        Bitmap b = getCachedBitmap(url);
        if (b == null) {
            b = ResourceReader.loadBitmap(url);
            if (b != null) {
                cacheBitmap(url, b);
            }
        }
        return b;
    }

    public void deliver(final ImageCallback callback, final Bitmap b, final boolean cached) {
        // On the main thread the callback runs inline; on any other thread it is posted to the
        // main looper with a 5 ms delay, so callbacks run on the main thread in both cases.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                if (b != null) {
                    callback.onLoaded(b, cached);
                } else {
                    callback.onFailed(0);
                }
            }
        } else {
            Message m = new Message();
            m.obj = b;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        if (b != null) {
                            callback.onLoaded(b, cached);
                        } else {
                            callback.onFailed(0);
                        }
                    }
                }

            }, 5L);
        }
    }

    @Override
    public CodeResponse shouldInterceptCode(CodeRequest request) {
        return null;
    }

    @Override
    public Bitmap getLocalImage(ImageRequest request) {
        // The request's string form serves as both the resource path and the cache key.
        return loadBitmap(context, request.toString());
    }

    @Override
    public void requestImage(ImageRequest request, final ImageResponse response) {
        final String url = request.toString();
        // Anything not starting with "http" is answered synchronously on the calling thread.
        if (!url.startsWith("http")) {
            Bitmap bitmap = getLocalImage(request);
            if (bitmap != null) {
                response.onSuccess(bitmap);
            } else {
                response.onFailed(null);
            }
            return;
        }

        loadImageAsync(url, new ImageCallback(){

            @Override
            public void onFailed(int state) {
                response.onFailed(null);
                Logger.logVerboseTag("app3c", "load image failed: " + url);
            }

            @Override
            public void onLoaded(Bitmap bitmap, boolean isCached) {
                response.onSuccess(bitmap);
                Logger.logInfoTag("app3c", "load image suc: " + url + ", cached=" + isCached);
            }

        });
    }

    /**
     * Async bitmap callback
     */
    interface ImageCallback {

        /**
         * Called when the url image failed to load
         */
        void onFailed(int state);

        /**
         * Called when the url image is loaded
         */
        void onLoaded(Bitmap bitmap, boolean cached);

    }

}
