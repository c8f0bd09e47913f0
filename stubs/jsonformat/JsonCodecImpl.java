// Stand-in for kotlinx.serialization's JsonImpl.
package jsonformat;

import serialmodules.SerialModules;

/**
 * Adds nothing beyond JsonCodec.
 */
public final class JsonCodecImpl extends JsonCodec {
    public JsonCodecImpl(JsonCodecConfig configuration, SerialModules serializersModule) {
        super(configuration, serializersModule);
    }
}
