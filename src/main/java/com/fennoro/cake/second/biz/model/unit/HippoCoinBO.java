/*
 * Wraps one BigDecimal hippoCoin amount, which stays null until setHippoCoin assigns it.
 */
package com.fennoro.cake.second.biz.model.unit;

import java.math.BigDecimal;

public class HippoCoinBO {
    private BigDecimal hippoCoin;

    public BigDecimal getHippoCoin() {
        return hippoCoin;
    }

    public void setHippoCoin(BigDecimal hippoCoin) {
        this.hippoCoin = hippoCoin;
    }
}
