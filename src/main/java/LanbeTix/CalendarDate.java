/*
 * Wraps a LocalDate and converts it to and from pattern text and java.util.Date, reading a Date in
 * the system default zone and writing one at midnight in that zone. A parse failure is rethrown as
 * an EvaluationException, so callers handle one checked type.
 */
package LanbeTix;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * A calendar day, in the default time zone.
 */
class CalendarDate {
    private final LocalDate date;

    private CalendarDate(LocalDate date) {
        this.date = date;
    }

    static CalendarDate now() {
        return new CalendarDate(LocalDate.now());
    }

    static CalendarDate parse(String text, String pattern) throws EvaluationException {
        try {
            return new CalendarDate(LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern)));
        } catch (DateTimeParseException e) {
            // The resulting message reads "parse: " followed by the parser's own message.
            throw new EvaluationException("parse", e.getMessage());
        }
    }

    static CalendarDate fromDate(Date d) {
        // The instant is read in the system default zone, so the same Date can give a different
        // day on a machine set to another zone.
        return new CalendarDate(d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    public String format(String pattern) {
        return this.date.format(DateTimeFormatter.ofPattern(pattern));
    }

    public int getYear() {
        return this.date.getYear();
    }

    public int getMonth() {
        return this.date.getMonthValue();
    }

    public int getDay() {
        return this.date.getDayOfMonth();
    }

    public Date toDate() {
        // This is midnight at the start of the day in the default zone, so fromDate on the result
        // gives back this day while that zone is unchanged.
        return Date.from(this.date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
