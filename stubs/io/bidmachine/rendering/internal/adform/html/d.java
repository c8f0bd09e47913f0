// Stand-in for BidMachine's obfuscated HTML ad form.
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.util.i_2;

public class d extends io.bidmachine.rendering.internal.adform.a {
    public i_2 error;
    public boolean ready;

    public void G(i_2 error) { this.error = error; }

    public void r() { ready = true; }
}
