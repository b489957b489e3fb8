/*
 * Prize categories that Winnings.getGold can return for a spin.
 */
package com.pririrel.triplepayslot.gold;

public enum GoldType {
    JACKPOT,
    SEVEN_FUEGO,
    SEVEN,
    DOLLAR,
    BELL,
    CHERRY,
    DOUBLE_CHERRY,
    SINGLE_CHERRY,
    BAR,
    THREE_DIFFERENT_BAR
}
