// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: a value it hands on.
package com.inmobi.media;

public class wz {
}
