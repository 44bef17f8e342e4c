package com.logics;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javafx.animation.TranslateTransition;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.util.Duration;

/**
 * Rounding and text forms of amounts (2 decimals, whole rupees) and weights (3 decimals), the
 * clean-up the screens apply to a field as it is typed in or entered, and the purchase line
 * arithmetic.
 */
public class Support {

    private static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    private static String text(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    public static String amount(double value) {
        return text(value, 2);
    }

    public static double amountDouble(double value) {
        return round(value, 2);
    }

    /** The amount in whole rupees. */
    public static String amountFinal(double value) {
        return text(value, 0);
    }

    public static double amountFinalDouble(double value) {
        return round(value, 0);
    }

    public static String weight(double value) {
        return text(value, 3);
    }

    public static double weightDouble(double value) {
        return round(value, 3);
    }

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    /** Puts the text into the field, the caret at its end, when it differs. */
    private static void show(TextField tf, String text) {
        if (!text.equals(tf.getText())) {
            tf.setText(text);
            tf.positionCaret(text.length());
        }
    }

    private static String cut(String text, int limit) {
        return text.length() > limit ? text.substring(0, limit) : text;
    }

    /**
     * Shows the field's number with the given decimals; an empty field stays empty.
     *
     * @throws NumberFormatException when the text is no number
     */
    private static void decimals(TextField tf, int places) {
        String text = tf.getText() == null ? "" : tf.getText().trim();
        if (!text.isEmpty()) {
            show(tf, text(Double.parseDouble(text), places));
        }
    }

    /** The field's number as an amount with two decimals. */
    public static void amountFormat(TextField tf) {
        decimals(tf, 2);
    }

    /** The field's number as a whole amount. */
    public static void amountFinalFormat(TextField tf) {
        decimals(tf, 0);
    }

    /** The field's number as a weight with three decimals. */
    public static void weightFormat(TextField tf) {
        decimals(tf, 3);
    }

    /** Keeps the whole-number part of the field: its digits before any decimal point. */
    public static void numberFormat(TextField tf) {
        String text = tf.getText() == null ? "" : tf.getText();
        show(tf, text.replaceAll("\\..*$", "").replaceAll("\\D", ""));
    }

    /** The whole-number part of the field, at most limit digits. */
    public static void numberAndLimitFormat(TextField tf, int limit) {
        numberFormat(tf);
        show(tf, cut(tf.getText(), limit));
    }

    /** The field's text in capitals, at most limit characters. */
    public static void textUppercaseAndLimiter(TextField tf, int limit) {
        show(tf, cut(tf.getText() == null ? "" : tf.getText().toUpperCase(), limit));
    }

    /** The field's letters, digits and decimal point, in capitals. */
    public static void covertAlphaNumaric(TextField tf) {
        show(tf, (tf.getText() == null ? "" : tf.getText().toUpperCase()).replaceAll("[^A-Z0-9.]", ""));
    }

    /** Shakes the field to show that its value was refused. */
    public static void shakePlay(TextField tf) {
        TranslateTransition shake = new TranslateTransition(Duration.millis(60), tf);
        shake.setFromX(0);
        shake.setByX(8);
        shake.setCycleCount(6);
        shake.setAutoReverse(true);
        shake.setOnFinished(e -> tf.setTranslateX(0));
        shake.play();
    }

    public static void textFieldShakePlayClearAndRefocus(TextField tf) {
        shakePlay(tf);
        tf.clear();
        tf.requestFocus();
    }

    /** The first field's number less the second's, as a weight. */
    public static double subtractionTb(TextField from, TextField less) {
        return weightDouble(number(from.getText()) - number(less.getText()));
    }

    /** The fine weight: the weight at the touch percentage in the field. */
    public static double persentageTbTxt(TextField touch, String weight) {
        return weightDouble(number(weight) * number(touch.getText()) / 100);
    }

    /**
     * The making charge of a purchase line: the rate per gram times the gross or net weight, as
     * the radio buttons choose; with the per-kg box checked the rate is per kilogram.
     */
    public static double calculatePurchaseMcAmount(TextField mcpg, TextField gwt, Text nwt, RadioButton byGwt,
            RadioButton byNwt, CheckBox perKg) {
        double weight = byNwt.isSelected() ? number(nwt.getText()) : byGwt.isSelected() ? number(gwt.getText()) : 0;
        double rate = number(mcpg.getText());
        return amountDouble(perKg.isSelected() ? rate * weight / 1000 : rate * weight);
    }

    /**
     * The amount of a purchase line: the fine weight (the pieces where there is no weight) times
     * the rate, plus making and stone charges. Sets the GST and net amount from it.
     */
    public static double calculatePurchaseAmount(TextField pcs, Text fwt, TextField rate, TextField mc,
            TextField stoneAmount, Text gstPer, Text gstAmount, TextField netAmount) {
        double quantity = number(fwt.getText()) != 0 ? number(fwt.getText()) : number(pcs.getText());
        double amount = amountDouble(quantity * number(rate.getText()) + number(mc.getText()) + number(stoneAmount.getText()));
        double gst = amountDouble(amount * number(gstPer.getText()) / 100);
        gstAmount.setText(amount(gst));
        netAmount.setText(amount(amount + gst));
        return amount;
    }

    /**
     * Works back from a typed net amount: the taxable amount and GST inside it, and the round-off
     * against the amount the line had.
     */
    public static void calculateReverseNetAmount(TextField netAmount, TextField amount, Text gstPer, Text gstAmount,
            Text taxAmount, Text roundOff) {
        double net = number(netAmount.getText());
        double tax = amountDouble(net * 100 / (100 + number(gstPer.getText())));
        taxAmount.setText(amount(tax));
        gstAmount.setText(amount(net - tax));
        roundOff.setText(amount(tax - number(amount.getText())));
    }

    /** The landing percentage rounded up to the next half per cent, as text. */
    public static String roundLandingPer(double landing) {
        return text(Math.ceil(landing * 2) / 2, 1);
    }

    /**
     * The code name of a landing percentage for the tag description: each digit as a letter
     * (1 is A ... 9 is I, 0 is O), the point left out.
     */
    public static String lanPer(String landing) {
        StringBuilder sb = new StringBuilder();
        for (char c : landing.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c == '0' ? 'O' : (char) ('A' + c - '1'));
            }
        }
        return sb.toString();
    }
}
