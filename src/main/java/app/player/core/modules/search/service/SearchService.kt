/*
 * Fetches songs and suggestion texts from the music server over HTTP GET and parses the JSON with
 * Gson. search and topSongs share songs, which marks every result online; suggest turns a string
 * array into SearchItems.
 */
package app.player.core.modules.search.service

import app.model.Song
import app.player.core.data.country.CountryConfig
import app.player.core.modules.content.model.SearchItem
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the online music service: search, suggestions and top charts. Its base URL is the
 * system property music.server.url (the start host points it at the music server it runs).
 */
class SearchService(base: String = System.getProperty("music.server.url", "http://127.0.0.1:8080/")) {
    private val baseUrl = base.trimEnd('/') + "/"
    private val gson = Gson()

    /** Songs whose title or artist contains text. */
    fun search(text: String): List<Song> = songs("search?q=" + URLEncoder.encode(text, "UTF-8"))

    /** Suggested search texts for what was typed. */
    fun suggest(text: String): List<SearchItem> =
        gson.fromJson(get("suggest?q=" + URLEncoder.encode(text, "UTF-8")), Array<String>::class.java).map { SearchItem(it) }

    /** The top chart of the country, by default the one in use. */
    @JvmOverloads
    fun topSongs(country: String = CountryConfig.currentCountry): List<Song> = songs("top?country=$country")

    /**
     * The JSON has to be an array of Song objects; isOnline is forced true for every one.
     */
    private fun songs(path: String): List<Song> =
        gson.fromJson(get(path), Array<Song>::class.java).onEach { it.isOnline = true }.toList()

    private fun get(path: String): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            // Any status but 200 throws, so callers get an IOException rather than an error body.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect()
        }
    }
}
