/*
 * Wraps one int-argument call on the player so that it can be queued and run later as a Runnable.
 * kind picks which of five player methods receives the stored index.
 */
package app.exoplayer;

/**
 * Supported commands requiring integer argument.
 */
public final class ExoPlayerIntCommand implements Runnable {

    public final int kind;

    public final com.elvovia.ad.internal.movie.exoplayer.a player;

    public final int index;

    public ExoPlayerIntCommand(com.elvovia.ad.internal.movie.exoplayer.a player, int index, int kind) {
        this.kind = kind;
        this.player = player;
        this.index = index;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 call e, b, a and d respectively. Every other kind, negatives included,
        // calls c.
        switch (this.kind) {
            case 0: {
                this.player.e(this.index);
                break;
            }
            case 1: {
                this.player.b(this.index);
                break;
            }
            case 2: {
                this.player.a(this.index);
                break;
            }
            case 3: {
                this.player.d(this.index);
                break;
            }
            default: {
                this.player.c(this.index);
            }
        }
    }
}
