package app.util2;

/** The Android SDK version read from android.os.Build.VERSION.SDK_INT, or null off Android. */
public final class SdkVersion {
    public static final Integer value = read();

    private static Integer read() {
        try {
            Object sdk = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return sdk instanceof Integer ? (Integer) sdk : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
