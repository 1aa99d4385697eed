// Stand-in for the video-meeting client's string helpers. Kotlin, because a caller relies on the
// contract: after a false isEmptyOrNull the text is known to be non-null.
package us.zoom.proguard

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

object ZmStringUtils {
    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isEmptyOrNull(text: String?): Boolean {
        contract { returns(false) implies (text != null) }
        return text.isNullOrEmpty()
    }

    @JvmStatic
    fun isSameString(a: String?, b: String?): Boolean = a == b
}
