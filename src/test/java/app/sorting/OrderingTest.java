/*
 * Pins the comparison helpers: null sorts before any value, compareWith tries its selectors in
 * turn, and the float max and min take any number of arguments. The second test checks the message
 * that requirePositive throws with.
 */
package app.sorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.util.Preconditions;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

public class OrderingTest {
    @Test
    public void comparesPicksMaxMinAndOrdersNaturally() {
        assertTrue(Ordering.compareValues(1, 2) < 0);
        assertTrue(Ordering.compareValues(null, "a") < 0);
        assertEquals(0, Ordering.compareValues(null, null));

        Function1<Object, Comparable<?>> byLength = s -> ((String) s).length();
        Function1<Object, Comparable<?>> byText = s -> (String) s;
        // byLength alone decides here: length 2 against length 1 gives a positive result.
        assertTrue(Ordering.compareWith("bb", "a", byLength) > 0);
        // Both strings have length 2, so byLength ties and byText decides; ab comes before ba,
        // giving a negative result.
        assertTrue(Ordering.compareWith("ab", "ba", byLength, byText) < 0);

        List<String> words = new ArrayList<>(List.of("c", "a", "b"));
        words.sort(Ordering.naturalOrder());
        assertEquals(List.of("a", "b", "c"), words);

        assertEquals(5f, Ordering.maxFloat(1f, 5f, 3f), 0f);
        // A single argument is returned as it is.
        assertEquals(1f, Ordering.maxFloat(1f), 0f);
        assertEquals(-2f, Ordering.minFloat(1f, -2f, 3f), 0f);
        assertEquals("b", Ordering.maxComparable("a", "b"));
    }

    @Test
    public void requirePositiveRefusesZeroAndBelow() {
        assertEquals(3, Preconditions.requirePositive(3, "count"));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> Preconditions.requirePositive(0, "count"));
        // The message holds the name as given, count, and the rejected value, 0.
        assertEquals("count > 0 required but it was 0", error.getMessage());
    }
}
