/*
 * Two byte transforms used in pairs: en_deCodeV2 switches between raw bytes and Base64 without
 * line breaks, and compress and decompressv2 wrap and unwrap gzip, all in memory.
 */
package com.branozo.jelly.purchase;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The BI gateway's transport: the JSON is encoded with en_deCodeV2, then gzipped.
 */
public class SomeUtils {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close must come before toByteArray, because it flushes the last deflated block and
        // writes the gzip trailer.
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] decompressv2(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Encodes (encode true) or decodes (encode false) the protocol's Base64 text form.
     */
    public static byte[] en_deCodeV2(byte[] data, boolean encode) {
        return encode ? Base64.encode(data, Base64.NO_WRAP) : Base64.decode(data, Base64.NO_WRAP);
    }
}
