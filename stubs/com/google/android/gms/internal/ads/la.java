// Stand-in for an SDK's visual-diff parameters (held by the rendering phase config).
package com.google.android.gms.internal.ads;

public class la {
}
