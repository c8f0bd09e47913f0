/*
 * Adapts many different one-argument callbacks to the single Function1 interface. Each instance
 * stores one target object and an integer kind, and invoke switches on kind. Each branch casts the
 * target and the argument to the types that branch expects, forwards both to a static helper and
 * returns whatever it returns. There are nineteen numbered branches (0 to 18) plus a default, so
 * the kind chosen at construction must match the runtime types of the target and argument, or the
 * casts throw ClassCastException.
 */
package app.bidding;

import app.callback.CallbackHandle;
import app.callback.CallbackSource;

import com.inmobi.media.b70;
import com.inmobi.media.b8_2;
import com.inmobi.media.c1_2;
import com.inmobi.media.cp;
import com.inmobi.media.dy;
import com.inmobi.media.f1;
import com.inmobi.media.ix;
import com.inmobi.media.lo;
import com.inmobi.media.lt;
import com.inmobi.media.nd_2;
import com.inmobi.media.p6_2;
import com.inmobi.media.pe0;
import com.inmobi.media.pe_2;
import com.inmobi.media.pq;
import com.inmobi.media.qq;
import com.inmobi.media.rw;
import com.inmobi.media.sp;
import com.inmobi.media.te_2;
import com.inmobi.media.th;
import com.inmobi.media.ue_2;
import com.inmobi.media.wy;
import com.inmobi.media.wz;
import com.inmobi.media.ze_2;
import com.ogury.ad.OguryBidTokenListener;
import com.ogury.ad.OguryBidTokenProvider;
import com.ogury.ad.internal.dd_2;
import com.ogury.ad.internal.g;
import com.ogury.ad.internal.q8_2;
import com.ogury.ad.internal.s5_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DispatchFunction implements Function1 {

    /**
     * Fixed at construction, so one instance always forwards to the same helper. Values 0 to 18
     * select a numbered case; any other value, negatives included, runs the default case.
     */
    public final int kind;

    /**
     * Held as Object and cast only inside invoke, so its required type depends on kind. For
     * example, kind 6 expects an int array and kind 0 expects a listener.
     */
    public final Object target;

    public DispatchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The initializer argument is neither stored nor read. This overload always produces kind 1,
     * whose branch completes the given handle with null.
     */
    public DispatchFunction(CallbackHandle instance, CallbackSource initializer) {
        this.kind = 1;
        this.target = instance;
    }

    @Override
    public final Object invoke(Object p1) {
        // A null p1 passes each reference cast and reaches the helper as null, except for kind 2,
        // where unboxing the Boolean throws NullPointerException.
        switch (this.kind) {
            case 0: {
                OguryBidTokenListener listener = (OguryBidTokenListener) this.target;
                String token = (String) p1;
                // The incoming string is passed as the token, together with the stored listener.
                return OguryBidTokenProvider.b(listener, token);
            }
            case 1: {
                CallbackHandle resume = (CallbackHandle) this.target;
                // The throwable is only cast, never read. The handle is completed with null
                // whatever caused the call, and Unit is returned.
                Throwable ex = (Throwable) p1;
                resume.complete(null);
                return Unit.INSTANCE;
            }
            case 2: {
                b70 block = (b70) this.target;
                // booleanValue unboxes here, so a null argument fails before b70.a is called.
                boolean setup = ((Boolean) p1).booleanValue();
                return b70.a(block, setup);
            }
            case 3: {
                cp sync = (cp) this.target;
                dy response = (dy) p1;
                return cp.a(sync, response);
            }
            case 4: {
                f1 adActivity = (f1) this.target;
                c1_2 resumed = (c1_2) p1;
                return f1.a(adActivity, resumed);
            }
            case 5: {
                lo ad = (lo) this.target;
                ze_2 traceId = (ze_2) p1;
                return lo.a(ad, traceId);
            }
            case 6: {
                // This is the only case whose target is an array. Like kinds 11, 12 and 15, it
                // calls a helper on a different class from the target's own.
                int[] breakdown = (int[]) this.target;
                b8_2 clickId = (b8_2) p1;
                return lt.a(breakdown, clickId);
            }
            case 7: {
                nd_2 session = (nd_2) this.target;
                // Kinds 1, 7 and 17 all receive a Throwable. Only 7 and 17 forward it to their
                // helper.
                Throwable resume = (Throwable) p1;
                return nd_2.a(session, resume);
            }
            case 8: {
                p6_2 ad = (p6_2) this.target;
                ze_2 traceId = (ze_2) p1;
                return p6_2.a(ad, traceId);
            }
            case 9: {
                pe_2 callback = (pe_2) this.target;
                JSONObject payloadFields = (JSONObject) p1;
                return pe_2.a(callback, payloadFields);
            }
            case 10: {
                pe0 tracker = (pe0) this.target;
                b8_2 view = (b8_2) p1;
                return pe0.a(tracker, view);
            }
            case 11: {
                qq toast = (qq) this.target;
                c1_2 clickId = (c1_2) p1;
                return pq.a(toast, clickId);
            }
            case 12: {
                ix receiver = (ix) this.target;
                // The argument is boxed as a Short and is forwarded without unboxing, so null is
                // not rejected here.
                Short emitted = (Short) p1;
                return rw.a(receiver, emitted);
            }
            case 13: {
                sp coordinator = (sp) this.target;
                b8_2 traceId = (b8_2) p1;
                return sp.a(coordinator, traceId);
            }
            case 14: {
                te_2 telemetry = (te_2) this.target;
                String serializeTriggerEvents = (String) p1;
                return te_2.a(telemetry, serializeTriggerEvents);
            }
            case 15: {
                wz payload = (wz) this.target;
                b70 block = (b70) p1;
                return th.a(payload, block);
            }
            case 16: {
                ue_2 channels = (ue_2) this.target;
                JSONObject data = (JSONObject) p1;
                return ue_2.a(channels, data);
            }
            case 17: {
                wy entry = (wy) this.target;
                Throwable throwable = (Throwable) p1;
                return wy.a(entry, throwable);
            }
            case 18: {
                q8_2 configurationManager = (q8_2) this.target;
                dd_2 slotCount = (dd_2) p1;
                return q8_2.a(configurationManager, slotCount);
            }
            // Handles every kind outside 0 to 18. Its casts throw if the instance was built with a
            // kind meant for another case.
            default: {
                s5_2 session = (s5_2) this.target;
                g clickInfo = (g) p1;
                return s5_2.a(session, clickInfo);
            }
        }
    }
}
