// Stand-in for kotlinx.serialization's JsonConfiguration.
package jsonformat;

/**
 * Lacks several library settings, such as coerceInputValues and useArrayPolymorphism.
 */
public final class JsonCodecConfig {
    public final boolean encodeDefaults, ignoreUnknownKeys, lenient, allowStructuredMapKeys, prettyPrint, explicitNulls;
    public final String prettyPrintIndent, classDiscriminator;
    public final boolean useAlternativeNames;
    public final Object classDiscriminatorMode;

    /**
     * Arguments are positional; DEFAULT in JsonCodec relies on this order.
     */
    public JsonCodecConfig(boolean encodeDefaults, boolean ignoreUnknownKeys, boolean lenient, boolean allowStructuredMapKeys, boolean prettyPrint,
            boolean explicitNulls, String prettyPrintIndent, String classDiscriminator, boolean useAlternativeNames, Object classDiscriminatorMode) {
        this.encodeDefaults = encodeDefaults;
        this.ignoreUnknownKeys = ignoreUnknownKeys;
        this.lenient = lenient;
        this.allowStructuredMapKeys = allowStructuredMapKeys;
        this.prettyPrint = prettyPrint;
        this.explicitNulls = explicitNulls;
        this.prettyPrintIndent = prettyPrintIndent;
        this.classDiscriminator = classDiscriminator;
        this.useAlternativeNames = useAlternativeNames;
        this.classDiscriminatorMode = classDiscriminatorMode;
    }
}
