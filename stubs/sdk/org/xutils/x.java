// Stand-in for xUtils3's org.xutils.x: the entry point that the app initialises and asks for its HTTP manager.
package org.xutils;

import android.app.Application;

public final class x {
    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {
        /** Starts the HTTP manager when the application starts. */
        public static void init(Application app) {
            http();
        }
    }
}
