/*
 * Checks a limiter that stores a count in a file as an ISO date line followed by a count line,
 * refuses a commit that would pass the limit, and starts counting again when the stored date falls
 * in an earlier day, month or week. The commitPasses helper prepares such a file, builds a
 * limiter, increments once and reports whether commit succeeded. A limit of 0 never creates the
 * file.
 */
package LanbeTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The usage limit, its file and its periods.
 */
public class UsageLimiterTest {
    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * LocalDate.toString gives the ISO form that the limiter is expected to write.
     */
    private final String today = LocalDate.now().toString();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Whether one increment and commit passes on a file that holds the given date and count. */
    private boolean commitPasses(File file, LocalDate date, int count, int limit, LimitPeriod period)
    throws Exception {
        // The content is the date, a newline and the count, with no trailing newline.
        Files.write(file.toPath(), (date + "\n" + count).getBytes(StandardCharsets.UTF_8));
        UsageLimiter limiter = new UsageLimiter(file.getPath(), limit, period);
        limiter.increment();
        try {
            // Only LimitException counts as a refusal, and any other exception fails the test.
            limiter.commit();
            return true;
        } catch (LimitException e) {
            return false;
        }
    }

    @Test
    public void refusesTheCommitOverTheLimit() throws Exception {
        // The file does not exist yet, so the first commit must create it.
        File file = new File(folder.getRoot(), "limit.txt");
        UsageLimiter limiter = new UsageLimiter(file.getPath(), 2, LimitPeriod.DAY);
        limiter.increment();
        limiter.commit();
        assertEquals(today + "\n1", read(file));
        limiter.increment();
        limiter.commit();
        assertEquals(today + "\n2", read(file));
        // A third increment would make the count 3 with a limit of 2, so commit throws and the
        // stored count stays 2.
        limiter.increment();
        try {
            limiter.commit();
            fail();
        } catch (LimitException e) {
            assertTrue(e.getMessage().contains("Query limit exceeded. Current: 2, Limit: 2/day"));
        }
    }

    @Test
    public void countsAgainInANewPeriod() throws Exception {
        File file = folder.newFile();
        LocalDate now = LocalDate.now();
        // Yesterday's count of 1 would block at limit 1, but the new day resets the count, so the
        // commit passes and the file holds today and 1.
        assertTrue(commitPasses(file, now.minusDays(1), 1, 1, LimitPeriod.DAY));
        assertEquals(today + "\n1", read(file));
        // A new limiter on the same file reads today's count of 1 and refuses.
        UsageLimiter limiter = new UsageLimiter(file.getPath(), 1, LimitPeriod.DAY);
        limiter.increment();
        try {
            limiter.commit();
            fail();
        } catch (LimitException expected) {
        }

        // A count of 5 from last month is ignored under a monthly period, but the first of this
        // month falls in the same period and is refused.
        assertTrue(commitPasses(file, now.minusMonths(1), 5, 1, LimitPeriod.MONTH));
        assertEquals(today + "\n1", read(file));
        assertFalse(commitPasses(file, now.withDayOfMonth(1), 1, 1, LimitPeriod.MONTH));

        LimitPeriod[] weeks = {LimitPeriod.WEEK_START_SUNDAY, LimitPeriod.WEEK_START_MONDAY};
        DayOfWeek[] starts = {DayOfWeek.SUNDAY, DayOfWeek.MONDAY};
        for (int i = 0; i < weeks.length; i++) {
            // The most recent Sunday or Monday on or before today is in the current week, so it is
            // refused, while the day before it falls in the previous week and passes, whatever
            // weekday today is.
            LocalDate start = now.with(TemporalAdjusters.previousOrSame(starts[i]));
            assertFalse(commitPasses(file, start, 1, 1, weeks[i]));
            assertTrue(commitPasses(file, start.minusDays(1), 1, 1, weeks[i]));
        }

        File none = new File(folder.getRoot(), "none.txt");
        // With a limit of 0, increment and commit leave no file behind.
        UsageLimiter unlimited = new UsageLimiter(none.getPath(), 0, LimitPeriod.DAY);
        unlimited.increment();
        unlimited.commit();
        assertFalse(none.exists());
    }
}
