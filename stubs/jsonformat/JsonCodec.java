// Stand-in for kotlinx.serialization's Json; DEFAULT has the library's default settings.
package jsonformat;

import serialmodules.SerialModules;

/**
 * Fewer settings than the library's Json; mode is a plain string.
 */
public class JsonCodec {
    public static final JsonCodec DEFAULT = new JsonCodec(
            new JsonCodecConfig(false, false, false, false, false, true, "    ", "type", true, "POLYMORPHIC"), SerialModules.EMPTY);
    public final JsonCodecConfig configuration;
    public final SerialModules serializersModule;

    public JsonCodec(JsonCodecConfig configuration, SerialModules serializersModule) {
        this.configuration = configuration;
        this.serializersModule = serializersModule;
    }
}
