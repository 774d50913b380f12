/*
 * Turns an image path into a Drawable handed to a LoadCallback, and a code path into its text.
 * Paths starting with "http" go straight to the app-wide fetcher. The android-drawable scheme is
 * looked up among the app's drawable resources and answered at once. Other relative paths are made
 * absolute first. Each fetcher request is wrapped in an ImageRequestTarget that stays in
 * pendingTargets until it reports back. Code is read through the fetcher's interceptor first, with
 * ResourceReader as fallback.
 */
package com.dorrobex.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.deepengine.apiadapt.CodeRequest;
import com.dorrobex.deepengine.apiadapt.CodeResponse;
import com.dorrobex.deepengine.apiadapt.FetcherIntercept;
import com.dorrobex.deepengine.apiadapt.ImageRequest;
import com.dorrobex.deepengine.apiadapt.ImageResponse;
import com.dorrobex.engine.util.ResourceException;
import com.dorrobex.render.ResourceReader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    /**
     * The ordinal is sent to the fetcher as scaleMethod, so DENSITY is 0 and PHYSICAL is 1;
     * reordering the constants changes what requests carry.
     */
    public enum ScaleType {

        DENSITY,

        //physical scaling
        PHYSICAL
    }

    private ActivityCallback host;
    private FetcherIntercept fetcher;

    /**
     * Shared with every ImageRequestTarget made here, which removes itself when its result
     * arrives.
     */
    private List<ImageTarget> pendingTargets;
    private int placeholderRes;

    public ImageLoader(ActivityCallback host) {
        this.host = host;
        init();
    }


    /**
     * Non-positive sizes become 0; others are truncated to whole dp before the host converts them,
     * so 12.7 is sent as dpToPx(12).
     */
    private int toPixels(Number dp) {
        float value = dp.floatValue();
        return value <= 0 ? 0 : host.dpToPx((int) value);
    }


    private Uri resolveUri(String path, Uri uri) {
        if (!uri.isAbsolute()) {
            if (isInternalPath(path)) { //如果是本地文件
                uri = Uri.parse("file://" + path);
            } else {
                uri = host.getConfig().resolve(path);
            }
        }
        return uri;
    }

    public static class LoadOptions {
        public final String url;
        public Number width = 0;
        public Number height = 0;
        public boolean thumbnail = true;
        public float scaleFactor ;

        public LoadOptions(String url) {
            this.url = url;
        }
    }

    public interface LoadCallback {
        void onLoaded(Drawable drawable);
        void onFailed(Drawable drawable);
    }

    public static LoadOptions options(String url) {
        return new LoadOptions(url);
    }


    /**
     * A null or unsuccessful interceptor response falls back to reading the URI's string form with
     * ResourceReader.
     */
    private String fetchCode(Uri uri) {
        CodeRequest codeRequest = new CodeRequest(uri);
        CodeResponse codeResponse = fetcher.shouldInterceptCode(codeRequest);
        String code;
        if (codeResponse != null && codeResponse.isSuccess()) {
            code = codeResponse.getData();
        } else {
            code = ResourceReader.readTextFromPath(uri.toString());
        }
        return code;
    }


    private void load(Uri uri, LoadOptions options, LoadCallback callback, ScaleType scaleType) {
        String url = uri.toString();
        // The target joins the pending list before the scheme check; android-drawable loads answer
        // the callback directly, so they take it out again.
        ImageRequestTarget pendingTarget = createTarget(url, callback);
        if (url.startsWith("http")) {
            loadRemoteRequest(uri, options, pendingTarget, scaleType);
        } else {
            // A relative path has no scheme, so getScheme() returns null and the path is resolved
            // below.
            String scheme = uri.getScheme();
            if ("android-drawable".equals(scheme)) { //sys drawable
                pendingTargets.remove(pendingTarget);
                loadLocal(uri.getHost(), callback);
            } else {
                uri = resolveUri(url, uri);
                loadRemote(uri, options, pendingTarget, scaleType);
            }
        }
    }

    /**
     * Rejects a null or empty url before any parsing.
     */
    private static void checkPath(LoadOptions options) {
        if (TextUtils.isEmpty(options.url)) {
            throw new IllegalArgumentException("The image path is empty.");
        }
    }

    /**
     * Answers synchronously on the calling thread. getIdentifier returns 0 for an unknown name,
     * and getDrawable(0) throws NotFoundException, so a missing drawable ends in onFailed.
     */
    private void loadLocal(String name, LoadCallback callback) {
        Resources resources = host.getContext().getResources();
        try {
            int id = resources.getIdentifier(name, "drawable",
                    host.getContext().getPackageName());
            Drawable drawable = resources.getDrawable(id);
            callback.onLoaded(drawable);
        } catch (Resources.NotFoundException e) {
            // placeholderRes is never assigned here, so it stays 0 and no drawable is given.
            Drawable drawable = placeholderRes != 0 ? resources.getDrawable(placeholderRes) : null;
            callback.onFailed(drawable);
        }
    }

    /**
     * Targets compare equal by url and callback, so a later remove of an equal target drops the
     * first matching entry.
     */
    private ImageRequestTarget createTarget(String url, LoadCallback callback) {

        Resources resources = host.getContext().getResources();

        ImageRequestTarget ret = new ImageRequestTarget(resources, pendingTargets, url, callback);
        pendingTargets.add(ret);
        return ret;
    }

    private void init() {
        pendingTargets = new ArrayList<ImageTarget>();
        // The fetcher is read from the AppContext singleton once; if it is null, image loads are
        // only logged and dropped.
        fetcher = AppContext.get().getFetcher();
    }

    public void release(){

    }


    private void loadRemoteRequest(Uri uri, LoadOptions options, ImageRequestTarget target, ScaleType scaleType) {
        if (fetcher == null) {
            Log.w("", "loadr remote image failed, no BitmapFetcher found！");
            // Returning here calls neither callback method, and the target remains in
            // pendingTargets.
            return;
        }

        ImageResponse imageResponse = new ImageResponse(target);
        ImageRequest imageRequest = new ImageRequest(uri);
        imageRequest.width = toPixels(options.width);
        imageRequest.height = toPixels(options.height);
        imageRequest.scaleFactor = options.scaleFactor;
        imageRequest.thumbnail = options.thumbnail;
        // A null scaleType is sent as 0, the same as DENSITY.
        imageRequest.scaleMethod = scaleType!=null? scaleType.ordinal():0;
        fetcher.requestImage(imageRequest, imageResponse);
    }


    public final void load(LoadOptions options, LoadCallback callback) {
        load(options, callback, ScaleType.DENSITY);
    }

    /**
     * Width and height stay in dp on the options; the request gets them in pixels, so the same
     * LoadOptions can be used again.
     */
    public void load(LoadOptions options, LoadCallback callback, ScaleType scaleType) {
        checkPath(options);
        Uri uri = Uri.parse(options.url);
        load(uri, options, callback, scaleType);
    }

    /**
     * Unlike loadCode, this takes the fetcher from AppContext on each call and does not resolve
     * relative paths before reading.
     */
    public static String fetchCodeStatic(String path) {
        Uri uri = Uri.parse(path);
        CodeRequest codeRequest = new CodeRequest(uri);
        CodeResponse codeResponse = AppContext.get().getFetcher().shouldInterceptCode(codeRequest);
        String code;
        if (codeResponse != null && codeResponse.isSuccess()) {
            code = codeResponse.getData();
        } else {
            code = ResourceReader.readTextFromPath(uri.toString());
        }
        return code;
    }


    /**
     * Rejects any path starting with "http", https included, with ResourceException; other paths
     * are resolved like image paths and then read.
     */
    public final String loadCode(String path) {
        if (path.startsWith("http")) {
            throw new ResourceException("loadCode Do not support http res for " + path);
        }
        Uri uri = Uri.parse(path);
        uri = resolveUri(path, uri);
        return fetchCode(uri);
    }


    /**
     * A plain string prefix test against the absolute paths of the files and cache directories.
     */
    private boolean isInternalPath(String path) {
        return path.startsWith(host.getContext().getFilesDir().getAbsolutePath())
                || path.startsWith(host.getContext().getCacheDir().getAbsolutePath());
    }


    private void loadRemote(Uri uri, LoadOptions options, ImageRequestTarget target, ScaleType scaleType) {
        loadRemoteRequest(uri, options, target, scaleType);
    }
}
