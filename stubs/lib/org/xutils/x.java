// Stand-in for xUtils3's entry point (org.xutils.x): x.http() gives the HTTP client.
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    public static HttpManager http() {
        return HTTP;
    }
}
