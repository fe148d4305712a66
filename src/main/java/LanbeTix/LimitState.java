package LanbeTix;

/**
 * The count and the yyyy-MM-dd date held in a limit file; the date is null when it has none.
 */
class LimitState {
    /**
     * Not final, so holders can update count and date in place.
     */
    int count;
    String date;

    LimitState(int count, String date) {
        this.count = count;
        this.date = date;
    }
}
