/*
 * One star stock with identity strings, a double score and profit as a string. Getters exist only
 * for stock, score and description; the other fields are read directly.
 */
package com.sina.ggt.httpprovider.data.quote.select;

/**
 * AI 诊股的明星股票。stock 为展示名称，score 为诊断得分，profit 为入选后收益
 */
public class StarStock {
    public String name;
    public String stock;
    public String symbol;
    public String market;
    public String exchange;
    public double score;
    public String description;
    public String profit;

    public String getStock() {
        return stock;
    }

    public double getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }
}
