package com.melsatia.org.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import hzkj.hzkj_data_library.base.properties.HzPropertiesKt;

/**
 * Requests of the old (org) screens. They build their address from the kinder domain or from
 * req_url; the request goes to the server address setting (hzkj_settings.properties) with the
 * address's path and query. An empty body makes a GET, any other a form POST of the body.
 */
public class NetWorkUtils {
    private static final String SERVER_KEY = "_hz_kinder_server_url";

    /** The server address setting, ending with "/". */
    public static String req_url = HzPropertiesKt._get_hz_interface(SERVER_KEY) + "/";

    /** The server's answer (JSON text); throws when the server can't be reached or answers an HTTP error. */
    public static String request(String url, String body) throws IOException {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        String file = slash < 0 ? "/" : url.substring(slash);
        URL target = new URL(HzPropertiesKt._get_hz_interface(SERVER_KEY) + escape(file));
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (body != null && body.length() > 0) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException(target + ": HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Percent-encodes what may not stand in an address as it is (spaces, quotes, "#", braces, non-ASCII), as Android's client does. */
    private static String escape(String file) {
        StringBuilder out = new StringBuilder();
        for (byte b : file.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"#<>\\^`{|}".indexOf(c) >= 0) {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
