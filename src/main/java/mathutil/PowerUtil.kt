/*
 * Integer power by repeated multiplication; an exp of zero or less yields 1.
 */
package mathutil

object PowerUtil {
    /** base raised to a non-negative exp, in whole numbers. */
    @JvmStatic
    fun pow(base: Int, exp: Int): Long {
        var result = 1L
        repeat(exp) { result *= base }
        return result
    }
}
