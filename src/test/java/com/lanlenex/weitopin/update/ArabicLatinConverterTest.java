/*
 * Checks both Arabic-to-Latin mappings over the converter's whole alphabet, and that non-Arabic
 * characters pass through unchanged.
 */
package com.lanlenex.weitopin.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArabicLatinConverterTest {

    @Test
    public void mapsEveryLetterDropsHamzaAndPassesTheRestThrough() {
        assertEquals("qwertyungophsdaaikklzxgubnmojhgfz",
                ArabicLatinConverter.toKeyboardLatin(ArabicLatinConverter.alphabet));
        // The digraph mapping writes some letters as two characters, such as ch, sh and gh, so its
        // output is longer.
        assertEquals("chwërtyungophsdaeiqklzshghübnmöjhgfzh",
                ArabicLatinConverter.toLatinDigraphs(ArabicLatinConverter.alphabet));
        assertEquals("1, ok?", ArabicLatinConverter.toKeyboardLatin("1, ok?"));
    }
}
