// Stand-in for the Facebook SDK's codeless PathComponent.
package viewpaths;

public final class PathComponent {
    public String className, text, description, hint, tag;
    public int index, id, matchBitmask;
}
