// Stand-in for Play Games v2's service binder proxy.
package gms;

import com.google.android.gms.internal.measurement.l6_2;

public abstract class GamesServiceProxy extends l6_2 {
}
