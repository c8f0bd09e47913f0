package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** An upload request: url (d), gzip body (f), plain length (c) and the md5 hex of the plain body (e). */
public final class rf {
    public final Object d;
    public final Object f;
    public final int c;
    public final Object e;

    public rf(String url, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body);
        }
        d = url;
        f = out.toByteArray();
        c = body.length;
        try {
            e = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException ex) {
            throw new IOException(ex);
        }
    }
}
