// Stand-in for Cronet's obfuscated version extractor: which value it reports.
package org.chromium.net.impl;

public class d {
    public int c;
}
