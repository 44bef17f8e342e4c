package com.logics;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.DateCell;
import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

/**
 * Dates of the branch's transaction day, their text form, and date pickers that block the days a
 * form may not take.
 */
public class DateBlocker {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The branch's current transaction date. */
    public static LocalDate LOCAL_DATE() {
        return JewelTalkUtils.getBranchSqlTransDate().toLocalDate();
    }

    /** The transaction date plus the given days. */
    public static LocalDate dueLOCAL_DATE(int days) {
        return LOCAL_DATE().plusDays(days);
    }

    public static LocalDate sqlDateToLocalDate(java.sql.Date date) {
        return date == null ? null : date.toLocalDate();
    }

    public static String getStringDate(java.util.Date date) {
        return date == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    /** Shows and reads the picker's date as dd-MM-yyyy. */
    public static void changeFormatDatePicker(DatePicker dp) {
        dp.setConverter(new StringConverter<LocalDate>() {
            @Override
            public String toString(LocalDate date) {
                return date == null ? "" : FORMAT.format(date);
            }

            @Override
            public LocalDate fromString(String text) {
                return text == null || text.isBlank() ? null : LocalDate.parse(text.trim(), FORMAT);
            }
        });
    }

    /** Blocks the days after the transaction date. */
    public static void dateTransDateSelected(DatePicker dp) {
        LocalDate last = LOCAL_DATE();
        dp.setDayCellFactory(p -> new DateCell() {
            @Override
            public void updateItem(LocalDate date, boolean empty) {
                super.updateItem(date, empty);
                setDisable(empty || date.isAfter(last));
            }
        });
    }

    /** Blocks the transaction date and the days before it. */
    public static void dateNextDateSelected(DatePicker dp) {
        LocalDate first = LOCAL_DATE().plusDays(1);
        dp.setDayCellFactory(p -> new DateCell() {
            @Override
            public void updateItem(LocalDate date, boolean empty) {
                super.updateItem(date, empty);
                setDisable(empty || date.isBefore(first));
            }
        });
    }
}
