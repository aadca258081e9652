/*
 * Maps an integer setting to a screen mode.
 */
package com.nd.hy.android.mooc.data.model;

public enum ScreenType {
    FULL_MINI(0),
    FULL(1),
    MINI(2),
    SENSOR(3);
    private int value;

    ScreenType(int value) {
        this.value = value;
    }

    /**
     * Every value outside 0 to 2, including negative ones, becomes SENSOR rather than failing.
     */
    public static ScreenType valueOf(int value) {
        switch (value) {
            case 0:
                return FULL_MINI;
            case 1:
                return FULL;
            case 2:
                return MINI;
            default:
                return SENSOR;
        }
    }

    public int getValue() {
        return value;
    }
}
