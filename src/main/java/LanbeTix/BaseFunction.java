package LanbeTix;

/**
 * Base of the formula functions.
 */
public abstract class BaseFunction {
}
