package com.lorreza.symmetry.symmetryapplication.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections to the app's servers. The system property symmetry.server, when set (for
 * example http://127.0.0.1:8080), takes the place of every server URL's scheme and host, so runs
 * and tests reach a server on this machine while the URLs in the code stay as written.
 */
public class HttpUtil {
    public static final String SERVER_PROPERTY = "symmetry.server";

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        int hostStart = url == null ? -1 : url.indexOf("://");
        if (server == null || server.length() == 0 || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(resolve(url)).openConnection();
    }

    public static HttpURLConnection openHttpsConnection(String url) throws IOException {
        return openHttpConnection(url);
    }
}
