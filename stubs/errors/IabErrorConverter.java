// Stand-in for BidMachine's IabError-to-AdError converter, under an invented package.
package errors;

import io.bidmachine.iab.IabError;
import io.bidmachine.utils.AdError;

public final class IabErrorConverter {
    public static AdError toAdError(IabError error) { return new AdError(error.code, error.message); }
}
