/*
 * A plain value holder for a theme. LIGHT and DARK both use theme_0 with no image path and no
 * blur, and differ only in scrim alpha and isDark.
 */
package app.core.settings

/**
 * A screen theme: a bundled drawable named imageName, or else the image file at imagePath, blurred
 * by blurRadius when above 0, under a scrim of the given alpha (0 to 1).
 */
class AppTheme(
    @JvmField val imageName: String,
    @JvmField val imagePath: String,
    @JvmField val blurRadius: Int,
    @JvmField val alpha: Float,
    @JvmField val isDark: Boolean
) {
    companion object {
        @JvmField
        val LIGHT = AppTheme("theme_0", "", 0, 0.2f, false)

        @JvmField
        val DARK = AppTheme("theme_0", "", 0, 0.6f, true)
    }
}
