package app.ads;

import org.json.JSONObject;

public final class AdTierPolicy {

    public static final com.google.android.exoplayer2.b_2 DEFAULT_POLICY =
            new com.google.android.exoplayer2.b_2(false, "unassigned", "legacy");
    public com.google.android.exoplayer2.b_2 current;
    public com.google.android.exoplayer2.b_2 pending;
    public String source;

    public String label;

    public final boolean applyResponse(String responseBody, String source) {
        com.google.android.exoplayer2.b_2 policy = null;
        if (responseBody == null || responseBody.length() > 2048) {
            return false;
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            // The instanceof checks reject values of the wrong type, such as "1" sent as a string.
            // A missing key makes get throw, and the catch turns that into false.
            if (response.get("schema_version") instanceof Integer
                    && response.getInt("schema_version") == 1
                    && response.get("round") instanceof Integer
                    && response.getInt("round") == 1
                    && "android_ad_tier_policy_v1".equals(response.get("experiment_id"))
                    && response.get("enabled") instanceof Boolean) {

                boolean enabled = response.getBoolean("enabled");
                String variant = response.getString("variant");
                String assignedPolicy = response.getString("policy");

                // Only three combinations pass: disabled with unassigned/legacy, which reuses
                // DEFAULT_POLICY; enabled with control/legacy; and enabled with
                // treatment/optimized_v2. For example, enabled control with optimized_v2 leaves
                // policy null and returns false.
                if (!enabled) {
                    if ("unassigned".equals(variant) && "legacy".equals(assignedPolicy)) {
                        policy = DEFAULT_POLICY;
                    }
                } else if (("control".equals(variant) && "legacy".equals(assignedPolicy))
                        || ("treatment".equals(variant) && "optimized_v2".equals(assignedPolicy))) {
                    policy = new com.google.android.exoplayer2.b_2(true, variant, assignedPolicy);
                }
            }
        } catch (Exception ignored) {
            return false;
        }

        if (policy == null) {
            return false;
        }

        // The caller's source is recorded when c, d or e differ from the current policy, or when
        // the stored source is "bundled". current is replaced in either case.
        if (current.c != policy.c
                || !((String) current.d).equals(policy.d)
                || !((String) current.e).equals(policy.e)
                || "bundled".equals(this.source)) {
            this.source = source;
        }
        current = policy;
        return true;
    }
}
