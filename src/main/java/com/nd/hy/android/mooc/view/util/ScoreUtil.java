/*
 * Cuts a numeric score string to at most one decimal without rounding, and drops a trailing ".0"
 * or a bare dot.
 */
package com.nd.hy.android.mooc.view.util;

public class ScoreUtil {
    private ScoreUtil(){

    }
    public static String formatScore(String score){
        String formatScore = score;
        if(formatScore.contains(".")){
            int index=formatScore.indexOf(".");
            if(index+1==formatScore.length()){
                formatScore=formatScore.substring(0,index);
            }else{
                // For example, "85.67" becomes "85.6", and "85.05" becomes "85.0" and then "85"; a
                // null score throws NullPointerException.
                formatScore=formatScore.substring(0, index + 2);
                if ((formatScore.substring(index + 1, index + 2)).equals("0")){
                    formatScore=formatScore.substring(0, index);
                }
            }

        }
        return formatScore;

    }
}
