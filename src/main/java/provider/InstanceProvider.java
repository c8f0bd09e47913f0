package provider;

/** Gives an instance each time it is asked. */
public interface InstanceProvider {
    Object get();
}
