package com.dorrobex.web.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrobex.render.ResourceStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Runs work off the main thread and hands its result back on the main thread.
 */
public class AsyncRunner {

    /**
     * doInBackground runs on a worker thread, onPostExecute with its result on the main thread.
     */
    public interface AsyncCallback {

        Object doInBackground();

        void onPostExecute(Object result);
    }

    /**
     * An exception thrown by doInBackground is thrown again on the main thread.
     */
    public static void execute(final AsyncCallback callback) {
        // Built on the calling thread but bound to the main looper, so results always land on the
        // main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                Object result = callback.doInBackground();
                // onPostExecute runs only when doInBackground returned normally.
                main.post(() -> callback.onPostExecute(result));
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are passed on. An Error ends the worker alone, and
                // onPostExecute is never called.
                main.post(() -> {
                    throw e;
                });
            }
        });
        // A daemon worker does not keep the process alive for unfinished work.
        worker.setDaemon(true);
        worker.start();
    }

    public static InputStream openStream(String url) throws IOException {
        // Blocks on the network, which Android refuses on the main thread.
        return new URL(url).openStream();
    }

    /**
     * The body of the url as UTF-8 text.
     */
    public static String fetchText(String url) throws IOException {
        try (InputStream in = openStream(url)) {
            return ResourceStreams.readTextWithCharset(in, "UTF-8");
        }
    }
}
