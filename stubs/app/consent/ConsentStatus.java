// Stand-in for Firebase Analytics' ConsentStatus (GRANTED is ordinal 0, DENIED 1).
package app.consent;

public enum ConsentStatus {
    GRANTED, DENIED
}
