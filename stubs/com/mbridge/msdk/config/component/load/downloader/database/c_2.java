// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.mbridge.msdk.config.component.load.downloader.database;

public class c_2 {
    public interface a {
        void a(b_2 entry);
    }
}
