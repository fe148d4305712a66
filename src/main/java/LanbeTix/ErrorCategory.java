package LanbeTix;

/**
 * Where an error comes from.
 */
enum ErrorCategory {
    /**
     * The name of the category appears in messages built by ErrorBuilder.
     */
    DATA_SOURCE, CORE
}
