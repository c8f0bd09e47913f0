/*
 * A Runnable that makes one no-argument call on the player, selected by kind, so that the call can
 * be queued and run later.
 */
package app.exoplayer;

/**
 * Supported empty commands.
 */
public final class ExoPlayerVoidCommand implements Runnable {

    public final int kind;

    public final com.elvovia.ad.internal.movie.exoplayer.a player;

    public ExoPlayerVoidCommand(com.elvovia.ad.internal.movie.exoplayer.a player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void run() {
        // Kinds 0 to 5 call c, f, e, d, g and h in that order. Any other value, negatives
        // included, calls b.
        switch (this.kind) {
            case 0: {
                this.player.c();
                break;
            }
            case 1: {
                this.player.f();
                break;
            }
            case 2: {
                this.player.e();
                break;
            }
            case 3: {
                this.player.d();
                break;
            }
            case 4: {
                this.player.g();
                break;
            }
            case 5: {
                this.player.h();
                break;
            }
            default: {
                this.player.b();
            }
        }
    }
}
