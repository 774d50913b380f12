package com.dorrobex.deepengine;

import com.dorrobex.deepengine.apiadapt.FetcherIntercept;

/**
 * App-wide settings of the runtime: the fetcher that loads images and code, and whether this is a
 * debug build. The app sets both when it starts.
 */
public class AppContext {

    /**
     * One instance for the whole process, created when the class loads.
     */
    private static final AppContext instance = new AppContext();

    private FetcherIntercept fetcher;
    /**
     * False, and fetcher null, until the app sets them.
     */
    private boolean debuggable;

    public static AppContext get() {
        return instance;
    }

    public static boolean debuggable() {
        // Static shortcut to the same instance's flag.
        return instance.debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public FetcherIntercept getFetcher() {
        return fetcher;
    }

    public void setFetcher(FetcherIntercept fetcher) {
        this.fetcher = fetcher;
    }
}
