/*
 * The mutable state of one ad show, from loading to result: one flag for each stage reached, the
 * ids that tie it to its command, load, placement and level session, and its price quotes.
 */
package app.ads;

/** One ad show, from request to result. */
public final class AdShowRequest {
    public AdLoader2 loadedAd;
    public boolean displayed;
    public long displayedAtMs;
    public boolean hidden;
    public boolean finished;
    public boolean rewarded;
    public boolean rewardEarned;
    public boolean revenueRecorded;
    public boolean impressionRecorded;
    /**
     * Every string id starts as an empty string rather than null.
     */
    public String requestId = "";
    public String commandId = "";
    public String loadAttemptId = "";
    public String loadRequestId = "";
    public String placement = "";
    public String rewardContext = "";
    public String levelSessionId = "";
    public int levelId;
    public String showId = "";
    public String presentationId = "";
    public int candidateCount;
    /**
     * Both USD quotes start at -1 until a value is assigned.
     */
    public double originalQuoteUsd = -1;
    public double tierQuoteUsd = -1;
    public com.google.android.gms.internal.ads.e0_2 leaveStats;
}
