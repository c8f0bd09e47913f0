// Stand-in for Moloco's MediationInfo (public API): holds nothing the callers use.
package com.moloco.sdk.publisher;

public class MediationInfo {}
