/*
 * Multiplies and divides through BigDecimal so that results avoid the rounding noise of plain
 * double arithmetic.
 */
package com.altara.genshangtraveler.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算
 */
public class Arith {

    // 除法默认精度
    private static final int DEF_DIV_SCALE = 10;

    /**
     * BigDecimal.valueOf uses each double's shortest decimal form, so mul(0.1, 3) gives 0.3 and
     * not 0.30000000000000004.
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    // 除法，保留10位小数，四舍五入
    public static double div(double v1, double v2) {
        // 1 / 3 gives 0.3333333333; a v2 of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
