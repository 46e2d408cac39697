// Stands in for androidx.compose.ui.Modifier under its shortened (R8) name e_2 (a_5 = the Modifier
// companion, the empty modifier).
package androidx.compose.ui

typealias e_2 = Modifier

val Modifier.Companion.a_5: Modifier get() = Modifier
