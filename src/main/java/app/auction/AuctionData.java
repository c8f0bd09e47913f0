package app.auction;

import kotlin.coroutines.CoroutineContext;

/** A segment of waiting cells: the cell at an index is cancelled in a context. */
public interface AuctionData {
    void cancelAt(int index, CoroutineContext context);
}
