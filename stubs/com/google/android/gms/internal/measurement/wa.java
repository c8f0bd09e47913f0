// Stand-in for Measurement's event listener.
package com.google.android.gms.internal.measurement;

public class wa {
}
