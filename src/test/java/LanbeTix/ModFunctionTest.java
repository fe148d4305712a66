/*
 * Checks ModFunction on text: the remainder keeps the dividend's sign, a missing parameter raises
 * an EvaluationException with a fixed message, and text that does not parse as a number yields
 * "0".
 */
package LanbeTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The mod function, its refusal and its fallbacks.
 */
public class ModFunctionTest {
    private final ModFunction mod = new ModFunction();

    @Test
    public void givesTheRemainderAsText() throws Exception {
        assertEquals("1", mod.evaluate("7", new String[] {"3"}));
        // The sign follows the dividend: -7 = -2 × 3 - 1.
        assertEquals("-1", mod.evaluate("-7", new String[] {"3"}));
        // Fractions work too: 7.5 = 3 × 2 + 1.5.
        assertEquals("1.5", mod.evaluate("7.5", new String[] {"2"}));
    }

    @Test
    public void refusesNoParameterAndFallsBackOnUnparsableText() throws Exception {
        try {
            mod.evaluate("7", new String[0]);
            fail();
        } catch (EvaluationException e) {
            assertEquals("mod: You must set one parameter.", e.getMessage());
        }
        // An unparsable divisor or dividend gives "0" instead of an exception.
        assertEquals("0", mod.evaluate("7", new String[] {"x"}));
        assertEquals("0", mod.evaluate("x", new String[] {"3"}));
    }
}
