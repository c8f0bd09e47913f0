// Stand-in for kotlinx.serialization's PolymorphismValidator.
package jsonchecks;

public final class PolymorphismCollector {
}
