package suport;

import javafx.scene.control.IndexRange;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

/**
 * Input filters for text fields, and reading their numbers without failing on empty or bad text.
 */
public class TextFieldFormatter {

    /**
     * Limits what the user types: a key is refused when the text it would give doesn't match the
     * pattern or passes the limit (0: no limit). Text the program sets is not checked.
     */
    private static void allow(TextField tf, String pattern, int limit) {
        tf.addEventFilter(KeyEvent.KEY_TYPED, event -> {
            String typed = event.getCharacter();
            if (typed.isEmpty() || Character.isISOControl(typed.charAt(0))) {
                return;
            }
            String text = tf.getText() == null ? "" : tf.getText();
            IndexRange sel = tf.getSelection();
            String next = text.substring(0, sel.getStart()) + typed + text.substring(sel.getEnd());
            if ((limit > 0 && next.length() > limit) || !next.matches(pattern)) {
                event.consume();
            }
        });
    }

    /** Numbers with up to two decimals. */
    public static void applyAmountFormat(TextField tf) {
        allow(tf, "\\d*(\\.\\d{0,2})?", 0);
    }

    /** Puts the first field's number into the second, with two decimals. */
    public static void applyAmountFormat(TextField from, TextField to) {
        to.setText(String.format("%.2f", parseDoubleSafe(from.getText())));
    }

    /** Numbers with up to three decimals. */
    public static void applyWeightFormat(TextField tf) {
        allow(tf, "\\d*(\\.\\d{0,3})?", 0);
    }

    /** Digits only, at most limit of them. */
    public static void numberFieldLimiter(TextField tf, int limit) {
        allow(tf, "\\d*", limit);
    }

    /** Any text, at most limit characters. */
    public static void fieldLimiter(TextField tf, int limit) {
        allow(tf, "(?s).*", limit);
    }

    /** Letters and spaces, at most limit. */
    public static void textFieldLimiter(TextField tf, int limit) {
        allow(tf, "[\\p{L} .]*", limit);
    }

    /** Letters, digits, spaces and common punctuation, at most limit. */
    public static void textAndNumberFieldLimiter(TextField tf, int limit) {
        allow(tf, "[\\p{L}\\d .,/#()&-]*", limit);
    }

    /** Letters and digits, at most limit. */
    public static void textFieldAllowNumberLimiter(TextField tf, int limit) {
        allow(tf, "[\\p{L}\\d ]*", limit);
    }

    /** Letters, digits and dots, at most limit. */
    public static void textFieldLimiterAllowDot(TextField tf, int limit) {
        allow(tf, "[\\p{L}\\d.]*", limit);
    }

    /** Digits and dots, at most limit. */
    public static void textFieldLimiterAllowDotNumber(TextField tf, int limit) {
        allow(tf, "[\\d.]*", limit);
    }

    /** The number in the text, 0 when it is empty or no number. */
    public static double parseDoubleSafe(String text) {
        try {
            return text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static double safeDouble(TextField tf) {
        return parseDoubleSafe(tf.getText());
    }

    public static double safeDoubleLabel(Label label) {
        return parseDoubleSafe(label.getText());
    }

    public static int safeIntLabel(Label label) {
        return (int) parseDoubleSafe(label.getText());
    }

    /** The field's text trimmed, "" when empty. */
    public static String safeText(TextField tf) {
        return tf.getText() == null ? "" : tf.getText().trim();
    }

    /** A weight as text with three decimals. */
    public static String safeString(double value) {
        return String.format("%.3f", value);
    }
}
