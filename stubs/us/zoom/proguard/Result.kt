// Stand-in for the video-meeting client's load state: still loading, or loaded with data.
package us.zoom.proguard

sealed class Result<out T> {
    object Loading : Result<Nothing>()

    class Success<out T>(val data: T) : Result<T>()
}

/**
 * The client's helper that makes a `when` over a sealed type an expression, so the
 * compiler checks that every case is handled.
 */
val <T> T.exhaustive: T
    get() = this
