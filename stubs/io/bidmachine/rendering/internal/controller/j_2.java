// Stand-in for BidMachine's obfuscated ad form listener: b is its controller.
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.internal.adform.a;
import io.bidmachine.util.i_2;

public class j_2 {
    public Controller b = new Controller();

    public void c(a adForm) {}

    public void d(a adForm, i_2 error) {}

    public void e(a adForm, i_2 error) {}

    public static final class Controller {
        public Object b;
        public ExpandListener w_2;
    }

    public interface ExpandListener {
        void a();

        void e();
    }
}
