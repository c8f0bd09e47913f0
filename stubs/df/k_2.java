// Stand-in for kotlinx-serialization-json's JsonException under its R8 name (the real class is internal to its module).
package df;

public final class k_2 extends kotlinx.serialization.SerializationException {
    public k_2(String message) {
        super(message);
    }
}
