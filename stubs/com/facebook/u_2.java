// Stand-in for an SDK's viewability-tracker parameters (held by the rendering phase config).
package com.facebook;

public class u_2 {
}
