/*
 * Checks that Arith multiplies without binary rounding error and divides to ten decimal places.
 */
package com.altara.genshangtraveler.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Exact decimal arithmetic the converter rests on. */
public class ArithTest {

    @Test
    public void mulIsExactAndDivRoundsToTenPlaces() {
        // A delta of 0 demands exact equality, so 0.1 * 3 must give exactly 0.3 and not
        // 0.30000000000000004.
        assertEquals(0.3, Arith.mul(0.1, 3), 0);
        assertEquals(7.0224, Arith.mul(1.12, 6.27), 0);
        assertEquals(0.6666666667, Arith.div(2, 3), 0);
        assertEquals(0.1428571429, Arith.div(1, 7), 0);
        assertEquals(5, Arith.div(10, 2), 0);
    }
}
