/*
 * Maps numeric resource type codes to constants. Each constant then formats its cost for display,
 * picks an icon level, and says whether it counts as an exercise.
 */
package com.nd.hy.android.mooc.data.model;

public enum ResourceType {
    NONE(-1),
    VIDEO(0),
    DOCUMENT(1),
    EXAM(3),
    PAPER(9);

    ResourceType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Codes 2 and 4 to 8, and every code not listed, all give NONE.
     */
    public static ResourceType valueOf(int type) {
        switch (type) {
            case 0:
                return VIDEO;
            case 1:
                return DOCUMENT;
            case 3:
                return EXAM;
            case 9:
                return PAPER;
            default:
                return NONE;
        }
    }

    /**
     * PAPER shares the EXAM icon, so level 9 is never returned.
     */
    public int getIconDrawableLevel() {
        if (this == PAPER) {
            return EXAM.getCode();
        }
        return code;
    }

    public boolean hasResourceId() {
        return this != NONE;
    }

    /**
     * The meaning of cost depends on the type. For VIDEO it is seconds, cast to int, so 125 gives
     * "02:05". For EXAM and PAPER it is given a question-count suffix, for DOCUMENT a page suffix,
     * and otherwise it is shown bare.
     */
    public String getStatusForShow(long cost) {
        String result;
        switch (this) {
            case VIDEO:
                result = convertTime((int) cost);
                break;
            case EXAM:
            case PAPER:
                result = String.valueOf(cost) + "题";
                break;
            case DOCUMENT:
                result = String.valueOf(cost) + "页";
                break;
            case NONE:
            default:
                result = String.valueOf(cost);
                break;
        }
        return result;
    }

    /**
     * Only the minutes and seconds are padded, and the minutes never wrap into hours, so 6000
     * gives "100:00".
     */
    private String convertTime(int second) {
        int M = second / 60;
        int S = second % 60;
        StringBuilder builder = new StringBuilder();
        if (M < 10) {
            builder.append('0');
        }
        builder.append(M).append(':');
        if (S < 10) {
            builder.append('0');
        }
        builder.append(S);

        return builder.toString();
    }

    public boolean hasDuration() {
        return this != NONE;
    }

    public boolean isExercise() {
        return this == EXAM || this == PAPER;
    }

    /**
     * These return fixed codes per type: 5 for EXAM, 4 for PAPER and 0 for all others.
     */
    public int getExerciseType() {
        switch (this) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
            default:
                return 0;
        }
    }
}
