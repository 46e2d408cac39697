// Stands in for androidx.compose.ui.Modifier under its shortened (R8) name e_2 (a_5 = the empty
// Modifier companion).
package androidx.compose.ui

object e_2 {
    val a_5: Modifier = Modifier
}
