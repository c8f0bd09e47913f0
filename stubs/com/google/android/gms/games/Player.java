// Stand-in for Play Games v2's Player: H() is getPlayerId.
package com.google.android.gms.games;

public final class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String H() {
        return playerId;
    }
}
