/*
 * Turns a money amount into Arabic words. toWords splits off the sign and the halalas, and
 * wholeWords breaks the whole part into billion, million and thousand groups plus a remainder.
 * belowThousand spells each group, and append joins every non-empty piece with the connector " و".
 */
package com.selbeto.EXC.Utilities;

/**
 * An amount in Arabic words, as shown beside amount fields and in receipts. Halalas (the two
 * decimals) follow the whole part.
 */
public class AmountWords {

    private static final String[] ONES = {"", "واحد", "اثنان", "ثلاثة", "أربعة", "خمسة", "ستة", "سبعة", "ثمانية",
            "تسعة", "عشرة", "أحد عشر", "اثنا عشر", "ثلاثة عشر", "أربعة عشر", "خمسة عشر", "ستة عشر", "سبعة عشر",
            "ثمانية عشر", "تسعة عشر"};
    private static final String[] TENS = {"", "", "عشرون", "ثلاثون", "أربعون", "خمسون", "ستون", "سبعون", "ثمانون",
            "تسعون"};
    private static final String[] HUNDREDS = {"", "مائة", "مائتان", "ثلاثمائة", "أربعمائة", "خمسمائة", "ستمائة",
            "سبعمائة", "ثمانمائة", "تسعمائة"};
    /** One, two, three to ten, and eleven or more of each scale: thousands, millions, billions. */
    private static final String[][] SCALES = {
            {"ألف", "ألفان", "آلاف", "ألف"},
            {"مليون", "مليونان", "ملايين", "مليون"},
            {"مليار", "ملياران", "مليارات", "مليار"}};

    /**
     * The sign is dropped through Math.abs. For example, 12.5 gives whole 12 and halalas
     * round(0.5*100) = 50, so it prints the words for 12, then " و", the words for 50 and " من
     * مائة".
     */
    public static String toWords(double amount) {
        long whole = (long) Math.floor(Math.abs(amount));
        long halalas = Math.round((Math.abs(amount) - whole) * 100);
        // Rounding can reach a full 100 halalas: 3.999 gives whole 3 and round(99.9) = 100, so
        // this carries it over to whole 4 with no halalas.
        if (halalas == 100) {
            whole++;
            halalas = 0;
        }
        String words = whole == 0 ? "صفر" : wholeWords(whole);
        return halalas == 0 ? words : words + " و" + wholeWords(halalas) + " من مائة";
    }

    private static String wholeWords(long number) {
        StringBuilder words = new StringBuilder();
        // The groups are billions, millions and thousands, in that order, each reduced to 0..999.
        // For example, 2,015,300 gives {0, 2, 15}, with 300 handled after the loop.
        long[] groups = {number / 1000000000L % 1000, number / 1000000 % 1000, number / 1000 % 1000};
        for (int i = 0; i < groups.length; i++) {
            int group = (int) groups[i];
            if (group == 0) {
                continue;
            }
            // The index is reversed because the groups run from the largest scale down while
            // SCALES runs from thousands up.
            String[] scale = SCALES[groups.length - 1 - i];
            String part;
            if (group == 1) {
                part = scale[0];
            } else if (group == 2) {
                part = scale[1];
            } else if (group <= 10) {
                part = belowThousand(group) + " " + scale[2];
            } else {
                part = belowThousand(group) + " " + scale[3];
            }
            append(words, part);
        }
        // A remainder of 0 spells as an empty string, so append skips it and no trailing connector
        // appears.
        append(words, belowThousand((int) (number % 1000)));
        return words.toString();
    }

    private static String belowThousand(int number) {
        StringBuilder words = new StringBuilder(HUNDREDS[number / 100]);
        int rest = number % 100;
        // Values under 20 have their own words in ONES. Above that, a round ten uses TENS alone,
        // and otherwise the units come before the tens: 47 gives ONES[7] + " و" + TENS[4].
        if (rest < 20) {
            append(words, ONES[rest]);
        } else if (rest % 10 == 0) {
            append(words, TENS[rest / 10]);
        } else {
            append(words, ONES[rest % 10] + " و" + TENS[rest / 10]);
        }
        return words.toString();
    }

    private static void append(StringBuilder words, String part) {
        // Empty pieces, such as HUNDREDS[0] or ONES[0], are skipped so that no connector is added
        // for them.
        if (part.isEmpty()) {
            return;
        }
        if (words.length() > 0) {
            words.append(" و");
        }
        words.append(part);
    }
}
