// Stand-in for Moloco's MolocoInitializationListener (public API): declares nothing the callers use.
package com.moloco.sdk.publisher;

public interface MolocoInitializationListener {}
