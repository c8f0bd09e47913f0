// Stand-in for BidMachine's VAST Verification tag: vendor attribute, JavaScript resource, parameters.
package io.bidmachine.iab.vast.tags;

import java.util.HashMap;
import java.util.Map;

public class VerificationTag {
    public final Map<String, String> attributes = new HashMap<>();
    public JavaScriptResourceTag javaScriptResource;
    public String verificationParameters;

    public String getAttributeValue(String name) { return attributes.get(name); }

    public static class JavaScriptResourceTag {
        public final String text;

        public JavaScriptResourceTag(String text) { this.text = text; }
    }
}
