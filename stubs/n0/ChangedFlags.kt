// Stands in for androidx.compose.runtime's RecomposeScopeImplKt under its shortened (R8) name n0.a2_2;
// hands on to the real (published-internal) member.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package n0

object a2_2 {
    /** updateChangedFlags */
    fun a(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
