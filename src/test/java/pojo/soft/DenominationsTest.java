/*
 * Checks that setting a quantity on a 500 denomination gives the amount and its words in lakh
 * grouping, fractional quantities included.
 */
package pojo.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DenominationsTest {

    @Test
    void quantityGivesAmountAndWordsInLakhs() {
        Denominations d = new Denominations(0, 1, 1, "", 500);
        d.setQuantity("2345");
        assertEquals(1172500, d.getAmount());
        assertEquals("ELEVEN LAKH SEVENTY TWO THOUSAND FIVE HUNDRED", d.getIn_words());
        // 1.5 × 500 = 750, so a fractional quantity is multiplied, not rejected.
        d.setQuantity("1.5");
        assertEquals("SEVEN HUNDRED FIFTY", d.getIn_words());
    }
}
