// Stand-in for kotlinx.serialization's JsonBuilder.
package jsonformat;

import serialmodules.SerialModules;

/**
 * All fields start false or null.
 */
public final class JsonCodecBuilder {
    public boolean encodeDefaults, explicitNulls, ignoreUnknownKeys, lenient, prettyPrint, useAlternativeNames, allowStructuredMapKeys;
    public String prettyPrintIndent, classDiscriminator;
    public Object classDiscriminatorMode;
    public SerialModules serializersModule;
}
