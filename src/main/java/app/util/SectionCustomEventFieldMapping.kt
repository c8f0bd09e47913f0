/*
 * Pairs an optional keyed section with a required secure field key.
 */
package app.util

data class SectionCustomEventFieldMapping(
	@JvmField val section: KeyedValue?,
	@JvmField val field: SecureFieldKey
) {
}
