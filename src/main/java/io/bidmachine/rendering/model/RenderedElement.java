/*
 * Immutable holder for one rendered element: its scale, its render source, a j_2 track and a
 * derived direct flag.
 */
package io.bidmachine.rendering.model;

import io.bidmachine.media3.extractor.mp4.j_2;

public final class RenderedElement {

    public final float scale;
    public final RenderSource source;
    public final j_2 track;
    public final boolean direct;

    public RenderedElement(float scale,
                           RenderSource source,
                           j_2 track) {
        this.scale = scale;
        this.source = source;
        this.track = track;
        // True only when source is a ColorFill whose color reports direct. Any other source, null
        // included, gives false because instanceof fails.
        this.direct = (source instanceof ColorFill) && ((ColorFill) source).getColor().direct;
    }

}
