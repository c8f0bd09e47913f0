// Stand-in for Google Measurement's service: answers a request for an app with the bundle it was given, once
// started.
package app.dispatch;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.List;

public class MeasurementService2 {
    public boolean initialized;
    public final List<String> requests = new ArrayList<>();

    public void ensureInitialized() {
        initialized = true;
    }

    public List<Bundle> handleRequest(Bundle bundle, zzr request) {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
        requests.add(request.a);
        List<Bundle> answer = new ArrayList<>();
        answer.add(bundle);
        return answer;
    }
}
