/*
 * Classifies url strings by their prefix. isLoadableUrl joins these checks and accepts any
 * non-empty url that matches one of them or parses to a Uri with a scheme.
 */
package com.dorrobex.render;

import android.net.Uri;

import java.util.regex.Pattern;

public final class UrlUtils {
    private static final Pattern ATTACHMENT_PATTERN = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isAndroidAsset(String url) {
        if (url != null && url.startsWith("file:///android_asset/")) {
            return true;
        }
        return false;
    }

    public static boolean isAndroidRes(String url) {
        if (url != null && url.startsWith("file:///android_res/")) {
            return true;
        }
        return false;
    }

    public static boolean isLocalFile(String url) {
        if (url != null && url.startsWith("file://")
                && !url.startsWith("file:///android_asset/")
                && !url.startsWith("file:///cookieless_proxy/")) {
            return true;
        }
        return false;
    }

    public static boolean isAboutUrl(String url) {
        if (url != null && url.startsWith("about:")) {
            return true;
        }
        return false;
    }

    public static boolean isJavascriptUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            return true;
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        if (url != null && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://")) {
            return true;
        }
        return false;
    }

    public static boolean isHttpsUrl(String url) {
        // Same as isHttpUrl with eight characters, so the length must be above 7.
        if (url != null && url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://")) {
            return true;
        }
        return false;
    }

    // A web url is a non-empty http or https url.
    public static boolean isWebUrl(String url) {
        if (url != null && url.length() != 0 && (isHttpUrl(url) || isHttpsUrl(url))) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for urls starting with "content:".
     */
    public static boolean isContentUrl(String url) {
        if (url != null && url.startsWith("content:")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the url parses to a Uri that has a scheme.
     */
    public static boolean hasUriScheme(String url) {
        try {
            // Parse failures count as having no scheme.
            Uri uri = Uri.parse(url);
            // Any exception during parsing, as well as a null Uri, gives false.
            return uri != null && uri.getScheme() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLoadableUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }

        return isAndroidAsset(url)
                || isAndroidRes(url)
                || isLocalFile(url)
                || isAboutUrl(url)
                || isHttpUrl(url)
                || isHttpsUrl(url)
                || isJavascriptUrl(url)
                || isContentUrl(url)
                || hasUriScheme(url);
    }
}
