// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.mbridge.msdk.config.component.load.downloader.core;

import com.mbridge.msdk.config.component.load.downloader.database.b_2;

import java.util.concurrent.CountDownLatch;

public class g {
    public static void a(g loader, CountDownLatch latch, b_2 entry) {
        latch.countDown();
    }
}
