package LanbeTix;

/**
 * The period after which a usage count starts again.
 */
enum LimitPeriod {
    /**
     * The two week periods differ only in the day that starts the week.
     */
    DAY, WEEK_START_SUNDAY, WEEK_START_MONDAY, MONTH
}
