/*
 * Checks a matcher that records entered objects in order and decides whether an object fits a
 * filter by appended name, 1-based position and an optional predicate. Entered objects build up in
 * one matcher until reset, so positions count from the first enter.
 */
package LanbeTix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Selecting entered objects by name, index and condition.
 */
public class TargetMatcherTest {
    private final TargetMatcher matcher = new TargetMatcher();

    /**
     * The entered object is returned so it can be passed to matches.
     */
    private DbObject enter(String name) {
        DbObject o = new DbObject(name);
        matcher.enter(o);
        return o;
    }

    @Test
    public void selectsByNameAndIndex() {
        matcher.appendName("col");
        enter("t1:col");
        enter("t1:id");
        DbObject third = enter("t2:col");
        // Among names ending in ":col", t2:col is the second, so index 2 matches and index 1,
        // which is t1:col, does not.
        assertTrue(matcher.matches(third, new ObjectFilter("col", 2, null)));
        assertFalse(matcher.matches(third, new ObjectFilter("col", 1, null)));
        // With no name, the position counts all entered objects, and t2:col is the third.
        assertTrue(matcher.matches(third, new ObjectFilter(null, 3, null)));
        assertFalse(matcher.matches(third, new ObjectFilter(null, 2, null)));
    }

    @Test
    public void refusesOtherNamesConditionsAndEarlierObjects() {
        DbObject first = enter("t1:col");
        DbObject joined = enter("tblcol");
        // "tblcol" contains "col" without the ":" separator and is refused.
        assertFalse(matcher.matches(joined, new ObjectFilter("col", 0, null)));
        // The first object is no longer the latest entered and is refused even with no name and
        // index 0.
        assertFalse(matcher.matches(first, new ObjectFilter(null, 0, null)));
        assertTrue(matcher.matches(joined, new ObjectFilter(null, 0, o -> o.getName().startsWith("tbl"))));
        assertFalse(matcher.matches(joined, new ObjectFilter(null, 0, o -> false)));

        // After reset, the two appended parts form the full name "t2:col", which only the exact
        // object matches, so it is index 1 even though it is entered second.
        matcher.reset();
        matcher.appendName("t2");
        matcher.appendName("col");
        enter("t1:col");
        DbObject exact = enter("t2:col");
        assertTrue(matcher.matches(exact, new ObjectFilter("t2:col", 1, null)));
    }
}
