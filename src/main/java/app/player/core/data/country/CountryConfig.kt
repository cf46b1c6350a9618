/*
 * Holds the chart countries and the current one as a global; SearchService.topSongs reads
 * currentCountry at each call.
 */
package app.player.core.data.country

/** The countries the charts are served for, and the one in use. */
object CountryConfig {
    @JvmField
    val supportedCountries = listOf("US", "GB", "CA", "AU", "IN", "DE", "FR", "ES", "IT", "BR", "MX", "JP", "KR")

    @JvmField
    var currentCountry = "GB"
}
