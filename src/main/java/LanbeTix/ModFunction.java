/*
 * Computes the remainder of the input value divided by the first parameter, using BigDecimal, and
 * returns it formatted as text.
 */
package LanbeTix;

import java.math.BigDecimal;

/**
 * Perform the % operation.
 */
public class ModFunction extends BaseFunction implements Function {

    @Override
    public String evaluate(String value, String[] params)
    throws EvaluationException {
        if (params.length < 1) {
            throw new EvaluationException(Messages.nameOf(this),
                    "You must set one parameter.");
        }
        // The remainder keeps the dividend's sign, so value -7 with parameter 3 gives -1; a
        // parameter parsing to zero raises ArithmeticException.
        return NumberUtils.format(
                NumberUtils.parse(value, BigDecimal.ZERO).remainder(NumberUtils.parse(
                        params[0], BigDecimal.ONE)));
    }
    
}
