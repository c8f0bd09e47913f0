package app.crashlytics.session;

/** Receives the consent dialog's answer: TRUE, FALSE, or null when it closed without one. */
public interface ConsentListener {
    void onConsentResult(Boolean allowed);
}
