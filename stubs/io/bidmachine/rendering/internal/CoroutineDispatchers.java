// Stand-in for the Rendering SDK's dispatchers: main runs on the main looper, io is Dispatchers.IO.
package io.bidmachine.rendering.internal;

import android.os.Handler;
import android.os.Looper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

public class CoroutineDispatchers {
    public final Lazy<CoroutineDispatcher> main = LazyKt.lazy(() -> {
        Handler handler = new Handler(Looper.getMainLooper());
        return ExecutorsKt.from(handler::post);
    });

    public CoroutineDispatcher io() {
        return Dispatchers.getIO();
    }

    public CoroutineDispatcher main() {
        return main.getValue();
    }
}
