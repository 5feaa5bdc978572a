/*
 * Checks that AmountWords.toWords spells amounts as Arabic words, for whole numbers from zero
 * through the tens, hundreds, thousands and millions, and for fractions, which it reads as
 * hundredths after the whole part.
 */
package com.selbeto.EXC.Utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AmountWordsTest {

    @Test
    public void amountsReadInArabicWords() {
        assertEquals("صفر", AmountWords.toWords(0));
        assertEquals("اثنان", AmountWords.toWords(2));
        assertEquals("خمسة عشر", AmountWords.toWords(15));
        assertEquals("واحد وعشرون", AmountWords.toWords(21));
        assertEquals("مائة وخمسة", AmountWords.toWords(105));
        assertEquals("ألف وخمسمائة", AmountWords.toWords(1500));
        assertEquals("ألفان", AmountWords.toWords(2000));
        assertEquals("ثلاثة آلاف ومائتان وخمسون", AmountWords.toWords(3250));
        assertEquals("خمسة وعشرون ألف", AmountWords.toWords(25000));
        assertEquals("مليون ومائة ألف", AmountWords.toWords(1100000));
        assertEquals("مليونان وثلاثة", AmountWords.toWords(2000003));
    }

    @Test
    public void halalasFollowTheWholePart() {
        assertEquals("عشرة وخمسون من مائة", AmountWords.toWords(10.5));
        // 10.999 gives eleven alone because its fraction rounds up to a full hundred, which
        // carries into the whole part and leaves no hundredths to read.
        assertEquals("أحد عشر", AmountWords.toWords(10.999));
    }
}
