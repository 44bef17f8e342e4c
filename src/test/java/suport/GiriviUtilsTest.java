/*
 * Checks the day count between two dates, given as a Date or a yyyy-MM-dd string, and simple
 * interest.
 */
package suport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.Test;

/** The day count and interest rules of the loan repayment screen. */
class GiriviUtilsTest {

    @Test
    void daysAreCountedFromTheStartDateToTheEndDateInEitherForm() {
        Date end = Date.valueOf("2024-03-01");
        // 2024 is a leap year, so February 1 to March 1 spans 29 days.
        assertEquals(29, GiriviUtils.calculateDays(Date.valueOf("2024-02-01"), end));
        assertEquals(29, GiriviUtils.calculateDays("2024-02-01", end));
    }

    @Test
    void interestIsSimpleInterestOnA365DayYear() {
        // 10000 × 12% × 73 / 365 = 240.
        assertEquals(240.0, GiriviUtils.calculateInterest(10000, 12, 73), 1e-9);
    }
}
