/*
 * Static helpers that convert dates between JavaFX date pickers, LocalDate, java.sql.Date and text
 * in dd-MM-yyyy or ISO yyyy-MM-dd form. Text input goes through one parser that tries several
 * layouts in turn. Null or unparsable input counts as no date: SQL conversions return null and the
 * string formatters return an empty string. The range formatter instead returns a fixed message.
 */
package suport;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javafx.scene.control.DatePicker;

public final class DateSelector {

    /**
     * Display layout with two-digit day and month and a four-digit year, separated by dashes.
     */
    private static final DateTimeFormatter DMY =
            DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private static final DateTimeFormatter YMD =
            DateTimeFormatter.ISO_LOCAL_DATE;

    /**
     * Private constructor keeps this a static-only utility.
     */
    private DateSelector() {
    }

    public static java.sql.Date getSqlDate(DatePicker picker) {
        return (picker != null && picker.getValue() != null)
                ? java.sql.Date.valueOf(picker.getValue())
                : null;
    }

    public static java.sql.Date getSqlDate(LocalDate date) {
        return date == null ? null : java.sql.Date.valueOf(date);
    }

    /**
     * Accepts any layout parseLocalDate knows; text that matches none gives null.
     */
    public static java.sql.Date toSqlDate(String date) {
        LocalDate ld = parseLocalDate(date);
        return ld == null ? null : java.sql.Date.valueOf(ld);
    }

    public static String formatStringDate(DatePicker datePicker) {
        return (datePicker != null && datePicker.getValue() != null)
                ? datePicker.getValue().format(DMY)
                : "";
    }

    public static String formatStringDate(String date) {
        LocalDate ld = parseLocalDate(date);
        return ld == null ? "" : ld.format(DMY);
    }
    
    public static String formatStringDate(LocalDate date) {
        return date == null ? "" : date.format(DMY);
    }
    
    /**
     * Takes java.sql.Date, the imported Date, and goes through toLocalDate, so only the calendar
     * day is used.
     */
    public static String formatStringDate(Date date) {
        return date == null ? "" : date.toLocalDate().format(DMY);
    }

    public static String formatToYmd(String date) {
        LocalDate ld = parseLocalDate(date);
        return ld == null ? "" : ld.format(YMD);
    }
    
    public static String formatToYmd(LocalDate date) {
        return date == null ? "" : date.format(YMD);
    }
    
    public static String formatToYmd(Date date) {
        return date == null ? "" : date.toLocalDate().format(YMD);
    }

    /**
     * Gives the same result as formatStringDate(String); both reformat parsed text as dd-MM-yyyy.
     */
    public static String formatToDmy(String date) {
        LocalDate ld = parseLocalDate(date);
        return ld == null ? "" : ld.format(DMY);
    }
    
    public static String formatToDmy(LocalDate date) {
        return date == null ? "" : date.format(DMY);
    }
    
    public static String formatToDmy(Date date) {
        return date == null ? "" : date.toLocalDate().format(DMY);
    }
    
    /**
     * If either picker or its value is missing, the method returns a message rather than an empty
     * string.
     */
    public static String formatStringFromToDate(DatePicker fromPicker, DatePicker toPicker) {
        if (fromPicker == null || toPicker == null || fromPicker.getValue() == null || toPicker.getValue() == null) {
            return "Date range not selected";
        }
        String fromDate = fromPicker.getValue().format(DMY);
        String toDate = toPicker.getValue().format(DMY);
        return "From Date: " + fromDate + ""   + toDate;
    }


    private static LocalDate parseLocalDate(String s) {
        if (s == null) {
            return null;
        }

        // Surrounding whitespace is removed so padded input still parses.
        s = s.trim();
        if (s.isEmpty()) {
            return null;
        }

        // Layouts are tried in order and the first that parses wins; a four-digit year can only
        // lead in the first, so dd-MM-yyyy text fails it and falls through.
        String[] patterns = {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"};
        for (String p : patterns) {
            try {
                // Each layout needs two-digit day and month, so a single-digit day or month fails
                // all three.
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException ignored) {
            }
        }

        // No layout matched; callers turn this into null or an empty string.
        return null;
    }
}
