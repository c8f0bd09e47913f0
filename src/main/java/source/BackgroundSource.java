package source;

/** What a load is bound to while it runs (its request delegate). */
public interface BackgroundSource {
}
