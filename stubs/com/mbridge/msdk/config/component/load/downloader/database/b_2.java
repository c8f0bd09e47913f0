// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.mbridge.msdk.config.component.load.downloader.database;

public class b_2 {}
