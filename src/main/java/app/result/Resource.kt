/*
 * Wraps a value with its load state. The companion factories fix the status and, for errors, copy
 * the throwable's message, so an error built from a null throwable carries no message.
 */
package app.result

/** Ordinals are read by BasePlayerFragment: 1 is success, 2 is error. */
enum class ResourceStatus { STATE_LOADING, STATE_SUCCESS, STATE_ERROR }

/** A data state: loading, success with data, or error with its throwable and message. */
class Resource<out T>(
    @JvmField val status: ResourceStatus,
    @JvmField val data: T?,
    @JvmField val message: String? = null,
    @JvmField val error: Throwable? = null
) {
    companion object {
        fun <T> loading(data: T? = null) = Resource(ResourceStatus.STATE_LOADING, data)
        fun <T> success(data: T?) = Resource(ResourceStatus.STATE_SUCCESS, data)
        fun <T> error(error: Throwable?, data: T? = null) =
            Resource(ResourceStatus.STATE_ERROR, data, error?.message, error)
    }
}
