/*
 * Assembles the scripts a page needs: avm.js read from assets once and cached in a static field,
 * plus the page's own source, fetched over the web or through the image loader's code fetch. Both
 * come back in an insertion-ordered map with avm.js first. If either one is missing, a
 * RuntimeException is thrown.
 */
package com.dorrobex.web.core;

import com.dorrobex.image.ImageLoader;
import com.dorrobex.render.ResourceReader;
import com.dorrobex.render.UrlUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageSourceLoader {

	private static String avmScript = null;

	private String pageUrl;

	public PageSourceLoader(final String url) {
		pageUrl = url;
		// Only the first "contents:" is rewritten, wherever it appears in the string.
		pageUrl = pageUrl.replaceFirst("contents:", "file:");
	}

	/**
	 * Any failure is swallowed and yields null, which getPageContents reports as a missing page.
	 */
	private static String readContent(final String url) {
		String content = null;
		try {
			if (UrlUtils.isWebUrl(url)) {
				content = readFile(url);
			} else {
				content = ImageLoader.fetchCodeStatic(url);
			}
		} catch (Exception e) {
		}
		return content;
	}

	private static String readAsset(final String url) {
    	return ResourceReader.readTextFromPath(url);
	}

	private static String readFile(final String url) {
		String content = null;
		try {
            content = AsyncRunner.fetchText(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	private static void loadAvmScript() {
    	// A failed read leaves the field null, so the next call tries again.
    	if (avmScript == null) {
    		avmScript = readAsset(toUri("dist/avm.min.js"));
		}
	}

	private static String toUri(final String path) {

		String result = null;

		try {
			String uri = UrlUtils.isLoadableUrl(path) ? path : "file:///android_asset/" + path;
			URI asset = new URI(uri);
			result = asset.normalize().toString();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return result;
	}

	private String relativePath(final String fullPath) {
    	String path = fullPath;
		try {
			String[] arr = fullPath.split(File.separator);
			if (arr != null) {

				if (arr.length != 0) {
					if (arr.length <= 2) {
						path = arr[0] +
                               ((2 == arr.length) ? (
								       File.separator + arr[1]
							   ) : "");
					} else {
						path = arr[arr.length - 2] + File.separator + arr[arr.length - 1];
					}
				}
			}
		} catch (Exception e) {
		}

		return path;
	}

	public final Map<String, String> getPageContents() {

		Map<String, String> contents = new LinkedHashMap<>();

		loadAvmScript();
		if (avmScript != null) {
			contents.put("avm.js", avmScript);
		}

		if (contents.isEmpty()) {
			throw new RuntimeException("Could not load avm.js file from local!");
		}

		if (pageUrl != null) {
			String uri = toUri(pageUrl);
			String content = readContent(uri);
			if (content != null) {
				contents.put(relativePath(uri), content);
			}
		}

		// Fewer than two entries means the page read failed; a page whose key is "avm.js"
		// overwrites the script and also ends here.
		if (contents.size() < 2) {
			throw new RuntimeException("Could not find page content file!");
		}

		return contents;
	}

	public String getPageUrl() {
		return pageUrl;
	}
}
