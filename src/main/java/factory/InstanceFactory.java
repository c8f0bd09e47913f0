package factory;

import provider.InstanceProvider;

/** A provider that builds what it gives. */
public interface InstanceFactory extends InstanceProvider {
}
