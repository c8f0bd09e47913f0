// Stand-in for an ad SDK's ad-event listener: each event carries its bundle.
package adevents;

import android.os.Bundle;

public interface AdEventListener {
    void onDismissed(Bundle data);

    void onError(Bundle data);

    void onShown(Bundle data);
}
