/*
 * Holds three values with getters and setters; only the average getter alters what it returns.
 */
package com.sina.ggt.httpprovider.data;

public class TodayPosition {
    private String Copywriter;
    private Double Stockaverage;
    private String character;

    public String getCopywriter() {
        return Copywriter;
    }

    public void setCopywriter(String copywriter) {
        Copywriter = copywriter;
    }

    public Double getStockaverage() {
        // The ternary promotes to double, so a null field returns 0.0 instead of null.
        return Stockaverage == null ? 0 : Stockaverage;
    }

    public void setStockaverage(Double stockaverage) {
        Stockaverage = stockaverage;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
