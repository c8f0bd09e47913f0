// Stand-in for an ad SDK's media request type the renamer placed under app.media: passed on, nothing called.
package app.media;

public class MediaRequest {}
