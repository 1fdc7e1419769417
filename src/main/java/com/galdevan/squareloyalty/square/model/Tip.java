/*
 * Tip choices, each with an integer code. parse scans values() for a matching code and throws
 * IllegalArgumentException for any code outside 0 to 5.
 */
package com.galdevan.squareloyalty.square.model;

public enum Tip {

    no(0),
    p15(1),
    p18(2),
    p20(3),
    p30(4),
    custom(5);

    public int value;

    Tip(int value) {
        this.value = value;
    }

    public static Tip parse(int value) throws IllegalArgumentException{
        for (Tip tip : Tip.values()) {
            if(tip.value == value) return tip;
        }

        throw new IllegalArgumentException(String.format("Can't not making tip with value(%d)", value));
    }

}
