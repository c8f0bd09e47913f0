// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.mbridge.msdk.config.component.load;

public class LoadCpt {
    public static void g(LoadCpt target, String name, com.mbridge.msdk.config.component.load.model.a model, com.mbridge.msdk.config.component.base.b_2 callback) {}
}
