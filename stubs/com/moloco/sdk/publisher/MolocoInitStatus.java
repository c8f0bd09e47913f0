// Stand-in for Moloco's MolocoInitStatus (public API): holds nothing the callers use.
package com.moloco.sdk.publisher;

public class MolocoInitStatus {}
