// Stand-in for Gson's ObjectConstructor: makes a new empty collection.
package construct;

public interface ObjectFactory {
    Object newCollection();
}
