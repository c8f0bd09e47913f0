// Stand-in for a fragment of the Ogury SDK's obfuscated code, called only from a merged dispatch class: a value it hands on.
package com.ogury.ad.internal;

public class we_2 {
}
