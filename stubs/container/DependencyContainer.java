// Stand-in for Firebase components' ComponentContainer.
package container;

public interface DependencyContainer {
    Object get(Class type);
}
