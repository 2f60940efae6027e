/*
 * Downloads a url into a file in the given folder, named after the url's last path segment, and
 * returns the file's path, or null after any exception. DOWNLOAD_IMAGE_DIR is a folder under the
 * public Pictures directory.
 */
package com.melsatia.org.util.photo;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CcFileUtil {
    /** Where saved pictures go: the phone's Pictures folder. */
    public static final String DOWNLOAD_IMAGE_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/melsatia/";

    /** Downloads the url into dir (blocking); the saved file's path, or null when it failed. */
    public static String downloadFile(String url, String dir) {
        // The query and fragment are cut off before the last segment is taken, so a url ending in
        // /img/b.png?w=1 gives b.png.
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            // A url ending in a slash leaves no segment, so the current time in milliseconds names
            // a .jpg file instead.
            name = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
