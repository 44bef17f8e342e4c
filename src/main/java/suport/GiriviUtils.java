/*
 * Date arithmetic for pledge interest: calculateDays counts whole days between two dates, giving a
 * negative result if the end is earlier, and calculateInterest applies simple annual interest over
 * that count.
 */
package suport;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class GiriviUtils {

    public static int calculateDays(Date startDate, Date endDate) {
        // Convert java.sql.Date to LocalDate
        LocalDate start = startDate.toLocalDate();
        LocalDate end = endDate.toLocalDate();

        return (int) ChronoUnit.DAYS.between(start, end);
    }

    public static int calculateDays(String startDate, Date endDate) {
        // Parse the ISO start date and convert java.sql.Date to LocalDate
        LocalDate start = LocalDate.parse(startDate);
        LocalDate end = endDate.toLocalDate();

        return (int) ChronoUnit.DAYS.between(start, end);
    }

    public static double calculateInterest(double principal, double annualROI, int days) {
        // Dividing by 365.0 keeps days/365 from being integer-divided to zero. For example, 10000
        // at 12 percent for 73 days gives 10000 × 0.12 × 0.2 = 240.
        return principal * (annualROI / 100) * (days / 365.0);
    }
}
