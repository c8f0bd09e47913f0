/*
 * Groups a track with its LifecycleTracker, its TrackOutput and a sampleIndex counter.
 */
package app.media.mp4;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.TrueHdSampleRechunker;
import com.google.android.exoplayer2.extractor.mp4.Track;

/**
 * Only tracks whose sample MIME type is audio/true-hd get a TrueHdSampleRechunker; for all others
 * rechunker is null, so any use must allow for that.
 */
public final class TrackBundle {    public final Track track;    public final LifecycleTracker fragment;    public final TrackOutput output;    public final TrueHdSampleRechunker rechunker;    public int sampleIndex;    public TrackBundle(Track track, LifecycleTracker fragment,            TrackOutput output) {        this.track = track;        this.fragment = fragment;        this.output = output;        boolean trueHd = "audio/true-hd"                .equals(track.format.sampleMimeType);        this.rechunker = trueHd                ? new TrueHdSampleRechunker() : null;    }}
