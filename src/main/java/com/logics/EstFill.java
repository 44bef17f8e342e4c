package com.logics;

/**
 * Lays out text in lines of a fixed width for the estimate roll printer. Each call returns whole
 * lines, each ending with a line break; text longer than a column is cut to fit.
 */
public class EstFill {

    public enum Alignment {
        LEFT, CENTER, RIGHT, BOTH, FOUR, FIVE, R3
    }

    private final int width;
    private final Alignment alignment;

    public EstFill(int width, Alignment alignment) {
        this.width = width;
        this.alignment = alignment;
    }

    /**
     * LEFT, CENTER and RIGHT place the joined parts in one line; BOTH puts the first part left and
     * the rest right; FOUR, FIVE and R3 share the line in equal columns, the first left-aligned
     * and the others right-aligned.
     */
    public String format(Object... parts) {
        String[] texts = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            texts[i] = parts[i] == null ? "" : String.valueOf(parts[i]);
        }
        switch (alignment) {
            case LEFT:
                return pad(String.join(" ", texts), width, false) + "\n";
            case RIGHT:
                return pad(String.join(" ", texts), width, true) + "\n";
            case CENTER: {
                String text = cut(String.join(" ", texts), width);
                int left = (width - text.length()) / 2;
                return " ".repeat(left) + text + " ".repeat(width - left - text.length()) + "\n";
            }
            case BOTH: {
                String left = texts.length > 0 ? texts[0] : "";
                String right = String.join(" ", java.util.Arrays.copyOfRange(texts, Math.min(1, texts.length), texts.length));
                right = cut(right, width);
                return pad(left, width - right.length(), false) + right + "\n";
            }
            default:
                return columns(texts);
        }
    }

    /** The first line of an item: pieces, name, tag number, weight. */
    public String formatSil1stLine(String pcs, String name, String tag, String weight) {
        return pad(pcs, 4, false) + pad(name, width - 21, false) + pad(tag, 8, true) + pad(weight, 9, true) + "\n";
    }

    /** The second line of an item: wastage, rate, making charge, amount. */
    public String formatSil2ndLine(String wastage, String rate, String mc, String amount) {
        int column = width / 4;
        return pad(wastage, column, false) + pad(rate, column, true) + pad(mc, column, true)
                + pad(amount, width - 3 * column, true) + "\n";
    }

    private String columns(String[] texts) {
        if (texts.length == 0) {
            return " ".repeat(width) + "\n";
        }
        int column = width / texts.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int w = i == texts.length - 1 ? width - column * (texts.length - 1) : column;
            sb.append(pad(texts[i], w, i > 0));
        }
        return sb.append("\n").toString();
    }

    private static String cut(String text, int w) {
        return text.length() > w ? text.substring(0, Math.max(w, 0)) : text;
    }

    private static String pad(String text, int w, boolean right) {
        String t = cut(text == null ? "" : text, w);
        String fill = " ".repeat(Math.max(w - t.length(), 0));
        return right ? fill + t : t + fill;
    }
}
