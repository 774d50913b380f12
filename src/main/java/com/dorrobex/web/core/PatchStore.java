/*
 * Finds patch scripts for a script bundle under the app's files directory and prunes folders left
 * by other app versions. Each patch path is directory/versionCode/hash-of-bundle-key/filename.
 */
package com.dorrobex.web.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorrobex.view.script.JsBundle;
import com.dorrobex.core.android.PatchManager;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PatchStore {

	final private Context context;
	final private File directory;
	final private List<PatchManager.IPatchInstallListener> listeners = new ArrayList<>();

	public PatchStore(Context activity, File patchDir) {
		this.context = activity;
		this.directory = patchDir;
	}

	public static File getPatchDirectory(Context context) {
		return new File(context.getFilesDir(), ".fusion/app-patch");
	}

	/**
	 * The value is the package's integer versionCode as a decimal string; a missing package is
	 * rethrown as an unchecked exception.
	 */
	static String getAppVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static String getVersionHash(JsBundle bundle) {
		// Lower-case hex of the key's hashCode: key "ab" hashes to 3105 and gives "c21", and
		// negative hashes give eight digits.
		return Integer.toHexString(bundle.getKey().hashCode());
	}

	public List<Uri> listPatchUris(JsBundle bundle) {

		List<Uri> patches = new ArrayList<>();

		Uri uri = Uri.fromFile(directory).buildUpon()
				.appendPath(getAppVersionCode(context))
				.appendPath(getVersionHash(bundle)).build();

		File externalPatchDir = new File(URI.create(uri.toString()));
		if (externalPatchDir.exists()) {
			String[] jsFilenames = externalPatchDir.list();
			// Names are sorted as text and the list is reversed at the end, so "002.js" comes
			// before "001.js"; a missing folder gives an empty list.
			Arrays.sort(jsFilenames);
			for (String filename : jsFilenames) {
				Uri filePath = uri.buildUpon().appendPath(filename).build();
				patches.add(filePath);
			}
		}

		Collections.reverse(patches);
		return patches;
	}

	/**
	 * Deletes every entry except the current version's folder, with all it holds.
	 */
	public void clearOldPatches() {

		File[] files = directory.listFiles();
		if (files != null) {

			String version = getAppVersionCode(context);

			for (File f : files) {
				// Folder names are compared with the version code as text.
				if (!f.getName().equals(version)) {
					deleteTree(f);
				}
			}
		}
	}

	private static void deleteTree(File f) {
		// Children are removed first because File.delete does not remove a non-empty directory.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		f.delete();
	}
}
