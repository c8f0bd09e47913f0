// Stand-in for media3's Subtitle (BidMachine's copy).
package io.bidmachine.media3.extractor.text;

import io.bidmachine.media3.common.text.b_2;
import java.util.List;

public interface e {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<b_2> getCues(long timeUs);
}
