/*
 * Spells an int in upper-case words by splitting it into crore, lakh, thousand and hundred groups,
 * recursing on each group's count and taking the last two digits from fixed tables.
 */
package com.logics;

/**
 * Writes a whole amount in words, in the Indian system (thousand, lakh, crore).
 */
public class Number2Words {

    private static final String[] UNITS = {"", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
        "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};
    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};

    public static String number2Words(int number) {
        if (number == 0) {
            return "ZERO";
        }
        if (number < 0) {
            return "MINUS " + number2Words(-number);
        }
        StringBuilder sb = new StringBuilder();
        // Example: 1234567 gives no crore, 12 LAKH, 34 THOUSAND, 5 HUNDRED, then SIXTY SEVEN.
        sb.append(part(number / 10000000, "CRORE"));
        number %= 10000000;
        sb.append(part(number / 100000, "LAKH"));
        number %= 100000;
        sb.append(part(number / 1000, "THOUSAND"));
        number %= 1000;
        sb.append(part(number / 100, "HUNDRED"));
        sb.append(belowHundred(number % 100));
        return sb.toString().trim();
    }

    private static String part(int n, String name) {
        return n == 0 ? "" : number2Words(n) + " " + name + " ";
    }

    /**
     * Under twenty comes straight from UNITS; otherwise the tens word joins the unit word, and
     * trim drops the space when the unit is zero, so 40 gives FORTY.
     */
    private static String belowHundred(int n) {
        if (n < 20) {
            return UNITS[n];
        }
        return (TENS[n / 10] + " " + UNITS[n % 10]).trim();
    }
}
