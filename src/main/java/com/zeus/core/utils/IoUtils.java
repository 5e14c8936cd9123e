/*
 * Two stream helpers: a close that ignores nulls and failures, and a read of a whole stream into a
 * UTF-8 string.
 */
package com.zeus.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped, so callers can use this in finally blocks.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The bytes are decoded only after all are read, so a multi-byte character split across
        // two 1024-byte reads still decodes whole.
        return new String(out.toByteArray(), "UTF-8");
    }
}
