/*
 * Counts uses in memory and, on commit, folds them into a two-line file of date and count,
 * refusing use once the stored count has reached the limit for the current day, week or month.
 * commit takes a file lock, reads the file, starts a new period at count 0 with today's date when
 * the stored date lies in an earlier one, checks the limit and writes the sum back. A limit of 0
 * creates no lock and sets no file, so increment and commit do nothing; a negative limit keeps
 * counting without ever refusing.
 */
package LanbeTix;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

class UsageLimiter implements UsageCounter {
    private int limit = 0;
    private LimitPeriod period;
    /**
     * Uses since the last write; cleared only after they are written.
     */
    private AtomicInteger count = new AtomicInteger(0);
    private String filePath;
    private FileLock lock;

    UsageLimiter(String filePath, int limit, LimitPeriod period) throws EvaluationException {
        this.limit = limit;
        this.period = period;
        if (this.limit != 0) {
            this.lock = new FileLock(1, filePath.hashCode() + "");
            // An empty path or one that fails to resolve leaves filePath null, which turns
            // counting off.
            this.resolveFile(filePath);
        }
    }

    @Override
    public void increment() {
        if (filePath == null) {
            return;
        }

        count.getAndIncrement();
    }

    @Override
    public void commit() throws EvaluationException {
        if (filePath == null) {
            return;
        }

        lock.lock();
        try {
            LimitState state = readState();
            int used = countUsage(state);

            // The test uses the stored count before this commit's pending uses are added: limit 10
            // with 10 stored fails, while 9 stored with 5 pending writes 14.
            if (limit > 0 && used >= limit) {
                String pe = null;
                if (period == LimitPeriod.DAY) {
                    pe = "day";
                } else if (period == LimitPeriod.MONTH) {
                    pe = "month";
                } else {
                    pe = "week";
                }

                throw ErrorBuilder.create(new DriverError(ErrorCategory.DATA_SOURCE, 262148,
                        Messages.format("Query limit exceeded. Current: {0}, Limit: {1}/{2}", new String[] {used + "", limit + "", pe })));
            }

            // Writes when there is something to add, or when the file had no date, so the first
            // commit records today's date.
            if (count.get() > 0 || state.date == null) {
                writeState(state.count + count.get(), state.date);
                count.set(0);
            }
        } finally {
            lock.unlock();
        }
    }

    private void resolveFile(String filePath) {
        if (Messages.isEmpty(filePath)) {
            return;
        }

        String fullPath = Messages.resolvePath(filePath);
        if (!Messages.isEmpty(fullPath)) {
            this.filePath = fullPath;
        } else {
            this.filePath = null;
        }
    }

    private int countUsage(LimitState state) throws LimitException {
        // Without a period or a stored date the count never resets by time.
        if (period == null || state.date == null) {
            return state.count;
        }

        try {
            CalendarDate lastSavedDate = parseDate(state.date);
            CalendarDate now = CalendarDate.now();
            boolean isNewPeriod = false;

            // An unparsable date starts a new period.
            if (lastSavedDate == null) {
                isNewPeriod = true;
            } else {
                switch (period) {
                    case DAY:
                        isNewPeriod = lastSavedDate.getYear() != now.getYear() || lastSavedDate.getMonth() != now.getMonth()
                                || lastSavedDate.getDay() != now.getDay();
                        break;
                    // Weeks compare by the date of their first day, so two dates in one week give
                    // equal starts.
                    case WEEK_START_SUNDAY:
                        CalendarDate lastWeekStart = startOfWeekSunday(lastSavedDate);
                        CalendarDate nowWeekStart = startOfWeekSunday(now);
                        isNewPeriod = lastWeekStart.getYear() != nowWeekStart.getYear()
                                || lastWeekStart.getMonth() != nowWeekStart.getMonth()
                                || lastWeekStart.getDay() != nowWeekStart.getDay();
                        break;
                    case WEEK_START_MONDAY:
                        CalendarDate lastWeekStartMon = startOfWeekMonday(lastSavedDate);
                        CalendarDate nowWeekStartMon = startOfWeekMonday(now);
                        isNewPeriod = lastWeekStartMon.getYear() != nowWeekStartMon.getYear()
                                || lastWeekStartMon.getMonth() != nowWeekStartMon.getMonth()
                                || lastWeekStartMon.getDay() != nowWeekStartMon.getDay();
                        break;
                    case MONTH:
                        isNewPeriod = lastSavedDate.getYear() != now.getYear() || lastSavedDate.getMonth() != now.getMonth();
                        break;
                }
            }

            if (isNewPeriod) {
                // The reset is written at once, while commit still holds the lock, and state
                // follows it, so that commit adds to the new period's count and date.
                state.count = 0;
                state.date = formatDate(now);
                writeState(state.count, state.date);
                return 0;
            } else {
                return state.count;
            }
        } catch (LimitException e) {
            throw e;
        }
    }

    private void writeState(int count, String pd) throws LimitException {
        String pdn = pd;
        // An empty date is replaced with today's, so the file always gets a date line.
        if (Messages.isEmpty(pd)) {
            pdn = formatDate(CalendarDate.now());
        }

        try {
            // Layout read back by readState: date line, newline, count.
            Messages.writeFile(pdn + "\n" + count, filePath, false, "UTF-8");
        } catch (EvaluationException e) {
            throw ErrorBuilder.create(new DriverError(ErrorCategory.CORE,
                    Messages.formatArg("Writing limit file is failed. Message: {0}", Messages.messageOf(e))));
        }
    }

    private CalendarDate startOfWeekMonday(CalendarDate date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date.toDate());
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int dw = cal.get(Calendar.DAY_OF_WEEK);
        // Days back to Monday, with Calendar's Sunday = 1 to Saturday = 7: Sunday goes back 6,
        // Wednesday 2, Monday 0.
        int dm = (dw == Calendar.SUNDAY) ? 6 : (dw - Calendar.MONDAY);
        cal.add(Calendar.DATE, -dm);
        return CalendarDate.fromDate(cal.getTime());
    }

    public CalendarDate startOfWeekSunday(CalendarDate date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date.toDate());
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        int dw = cal.get(Calendar.DAY_OF_WEEK);
        // Days back to Sunday: Saturday goes back 6, Wednesday 3, Sunday 0.
        int ds = (dw == Calendar.SATURDAY) ? 6 : (dw - Calendar.SUNDAY);
        cal.add(Calendar.DATE, -ds);
        return CalendarDate.fromDate(cal.getTime());
    }

    private LimitState readState() throws LimitException {
        // A missing file, an unreadable one or a count that does not parse all give count 0 with
        // no date.
        if (!Messages.fileExists(filePath)) {
            return new LimitState(0, null);
        }

        try {
            String content = Messages.readFile(filePath, "UTF-8");
            String[] lines = content == null ? new String[0] : content.split("\n");
            String pd = null;
            int count = 0;

            if (lines != null) {
                if (lines.length > 0 && !Messages.isEmpty(lines[0].trim())) {
                    pd = lines[0].trim();
                }

                if (lines.length > 1 && !Messages.isEmpty(lines[1].trim())) {
                    count = Integer.parseInt(lines[1].trim());
                }
            }

            return new LimitState(count, pd);
        } catch (Exception e) {
            return new LimitState(0, null);
        }
    }

    private String formatDate(CalendarDate d) {
        // Same pattern that parseDate reads back.
        return d.format("yyyy-MM-dd");
    }

    public CalendarDate parseDate(String dateStr) {
        try {
            return CalendarDate.parse(dateStr, "yyyy-MM-dd");
        } catch (EvaluationException e) {
            // null here makes countUsage start a new period.
            return null;
        }
    }
}
