// Stand-in for Ktor's body-saving plugin state: the skip key (a_4), the saved marker (b) and its logger (a).
package tc;

import io.ktor.util.AttributeKey;
import io.ktor.util.logging.KtorSimpleLoggerJvmKt;
import kotlin.Unit;
import org.slf4j.Logger;

public final class q_2 {
    public static final AttributeKey<Unit> a_4 = new AttributeKey<>("SkipSaveBody");
    public static final AttributeKey<Unit> b = new AttributeKey<>("ResponseBodySaved");

    public static Logger a() {
        return KtorSimpleLoggerJvmKt.KtorSimpleLogger("io.ktor.client.plugins.SaveBody");
    }
}
