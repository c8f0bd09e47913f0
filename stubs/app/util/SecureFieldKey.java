// Stand-in for a Facebook conversions-API gateway type under its shrunk name, held by SectionCustomEventFieldMapping.
package app.util;

public final class SecureFieldKey {
}
