// Stand-in for Firebase components' ComponentFactory.
package components;

import container.DependencyContainer;

public interface InstanceFactory {
    Object create(DependencyContainer container);
}
