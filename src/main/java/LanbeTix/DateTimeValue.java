/*
 * Stores the calendar and clock fields of a date or date-time as plain ints with no checks, plus
 * mutable extra nanoseconds, an offset from UTC in seconds and a kind number. getNanos joins
 * millis and extra nanos into one count, and setOffset folds hours, minutes and seconds into one
 * second count.
 */
package LanbeTix;

/**
 * A date, or a date and time with nanos, at an offset from UTC. Kind 1 is a date alone.
 */
public class DateTimeValue {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;
    private final int millis;
    /**
     * Added to millis times one million by getNanos; it starts at 0.
     */
    private int extraNanos;
    private int offsetSeconds;
    private int kind;

    public DateTimeValue(int year, int month, int day) {
        this(year, month, day, 0, 0, 0, 0);
        // Set after the delegated call because this(...) must come first; the seven-argument
        // constructor leaves kind at 0.
        this.kind = 1;
    }

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int millis) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millis = millis;
    }

    public int getYear() {
        return this.year;
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getSecond() {
        return this.second;
    }

    public int getNanos() {
        // Example: millis 123 and extra nanos 456 give 123000456.
        return this.millis * 1000000 + this.extraNanos;
    }

    public void setExtraNanos(int extraNanos) {
        this.extraNanos = extraNanos;
    }

    public void setOffset(int hours, int minutes, int seconds) {
        // Example: setOffset(-5, -30, 0) gives -19800; each part keeps its own sign, so (-5, 30,
        // 0) gives -16200.
        this.offsetSeconds = hours * 3600 + minutes * 60 + seconds;
    }

    public int getOffsetSeconds() {
        return this.offsetSeconds;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return this.kind;
    }
}
