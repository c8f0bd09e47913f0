/*
 * A Runnable that later calls one of two player methods with the stored position, chosen by kind.
 */
package app.exoplayer;

/**
 * Supported commands requiring long argument.
 */
public final class ExoPlayerLongCommand implements Runnable {

    public final int kind;

    public final com.elvovia.ad.internal.movie.exoplayer.a player;

    public final long position;

    public ExoPlayerLongCommand(com.elvovia.ad.internal.movie.exoplayer.a player, long position, int kind) {
        this.kind = kind;
        this.player = player;
        this.position = position;
    }

    @Override
    public final void run() {
        // Kind 0 calls b. Every other value, including negatives, falls to the default branch and
        // calls a.
        switch (this.kind) {
            case 0: {
                this.player.b(this.position);
                break;
            }
            default: {
                this.player.a(this.position);
            }
        }
    }
}
