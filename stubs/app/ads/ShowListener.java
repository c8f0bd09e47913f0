// Stand-in for an ad SDK's show-listener type the renamer placed under app.ads: passed on, nothing called.
package app.ads;

public interface ShowListener {}
