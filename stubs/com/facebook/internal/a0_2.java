// Stand-in for R8-merged helpers under Facebook's package: a media-source base, kotlin.time Duration factories on its raw Long form, and hashing.
package com.facebook.internal;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import kotlin.time.DurationUnit;

public class a0_2 {
    static final long MAX_NANOS = 4611686018426999999L;
    static final long MAX_MILLIS = 4611686018427387903L;

    // A duration of nanoseconds: the value shifted left, low bit 0.
    public static long s(long nanos) {
        return nanos << 1;
    }

    // A duration of milliseconds: the value shifted left, low bit 1.
    public static long q(long millis) {
        return (millis << 1) + 1;
    }

    public static long X(long value, DurationUnit unit) {
        TimeUnit source = TimeUnit.valueOf(unit.name());
        long maxInUnit = source.convert(MAX_NANOS, TimeUnit.NANOSECONDS);
        if (-maxInUnit <= value && value <= maxInUnit) return s(source.toNanos(value));
        return q(Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, source.toMillis(value))));
    }

    // Protobuf Struct helpers: a string field, a number field, the struct as a Value, a string wrapper.
    public static void Q(com.google.protobuf.Struct.Builder builder, String key, String value) {
        builder.putFields(key, com.google.protobuf.Value.newBuilder().setStringValue(value).build());
    }

    public static void P(com.google.protobuf.Struct.Builder builder, String key, double value) {
        builder.putFields(key, com.google.protobuf.Value.newBuilder().setNumberValue(value).build());
    }

    public static com.google.protobuf.Value a0(com.google.protobuf.Struct.Builder builder) {
        return com.google.protobuf.Value.newBuilder().setStructValue(builder).build();
    }

    public static com.google.protobuf.StringValue Z(String value) {
        return com.google.protobuf.StringValue.of(value);
    }

    public static String T(String value) {
        return value == null ? "" : value;
    }

    // Lower-case hex SHA-256 of the UTF-8 bytes.
    public static String h(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
