// Stand-in for the OM SDK partner build's ScriptInjector: puts a script at the start of an HTML document's head.
package com.iab.omid.library.mobilefuse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);

    /** After the opening head tag, else after the opening html tag, else at the very start. */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        for (Pattern pattern : new Pattern[] {HEAD, HTML}) {
            Matcher m = pattern.matcher(html);
            if (m.find()) {
                return html.substring(0, m.end()) + tag + html.substring(m.end());
            }
        }
        return tag + html;
    }
}
