/*
 * Holds the detail record of one instrument as Gson fills it from JSON. Fields marked
 * @SerializedName take the given key, while the rest must match a key by their exact Java name,
 * such as NetAssetPS or LimitedShares. Most values stay raw strings, and nested objects map onto
 * the static classes declared here. getStock turns the identifying fields into a Stock on its
 * first call and caches it, so later edits to symbol, name, level or the loan fields do not reach
 * the returned Stock.
 */
package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockDetail {
    public String symbol;
    public String name;
    @SerializedName("name_en")
    public String enName;
    public String level;
    public String exchange;
    public String market;
    /**
     * Private and unannotated, yet Gson still fills it when the JSON has a stock key; getStock
     * then returns that object as it is and builds nothing.
     */
    private Stock stock;
    public String ei;
    @SerializedName("DivYield_CurTTM")
    public String divYield_curTTM;
    @SerializedName("SharesOut")
    public String sharesOut;
    public String peexclxor;
    public String ttmdivshr;
    public String price2bk;
    @SerializedName("SharesOutTotalFloat")
    public String sharesOutTotalFloat;
    public String aprice2bk;
    public String ttmepsxclx;
    public String NetAssetPS;
    /**
     * Primitive doubles, so a missing key leaves them at 0.0 rather than null, and an absent value
     * cannot be told apart from a real zero.
     */
    public double TwentyDayClose;
    public double FivedayClose;
    public double Fifthtwoweekmean;
    public double SixtyDayClose;
    /**
     * Typed as Object, so Gson stores whatever the key holds in its generic form: a map, list,
     * string, number or boolean. Callers must check the type before casting.
     */
    public Object earning_release;
    public List<StockEvent> events;
    public String uic;
    @SerializedName("going_short")
    public ShortDetail shortDetail;
    public WarningInfo warning_info;
    public Ipo ipo;

    public String LimitedShares;

    @SerializedName("contract_unit")
    public String contractUnit;
    @SerializedName("derivative_type")
    public String isDerivative;
    @SerializedName("trade_as_cfd")
    public String tradeAsCfd;
    @SerializedName("loan_rate")
    public String loanRate;

    @SerializedName("loan_percent")
    public String loanPercent;
    @SerializedName("per_hand")
    public String perHand;

    @SerializedName("set_reminder")
    public String reminder;

    @SerializedName("future_type")
    public String futureType;

    @SerializedName("cfd_info")
    public CfdInfo cfdInfo;
    public Mortgage mortgage;
    public OpenTime open_time;
    public RelationStock relation_stock;

    public String hkd_cny_rate;
    public String usd_cny_rate;
    public String eur_cny_rate;
    public String twd_cny_rate;

    public String getEur_cny_rate() {
        return eur_cny_rate;
    }

    public void setEur_cny_rate(String eur_cny_rate) {
        this.eur_cny_rate = eur_cny_rate;
    }

    public String getTwd_cny_rate() {
        return twd_cny_rate;
    }

    public void setTwd_cny_rate(String twd_cny_rate) {
        this.twd_cny_rate = twd_cny_rate;
    }

    public String getUsd_cny_rate() {
        return usd_cny_rate;
    }

    public void setUsd_cny_rate(String usd_cny_rate) {
        this.usd_cny_rate = usd_cny_rate;
    }

    public String getHkd_cny_rate() {
        return hkd_cny_rate;
    }

    public void setHkd_cny_rate(String hkd_cny_rate) {
        this.hkd_cny_rate = hkd_cny_rate;
    }

    /**
     * Builds the Stock lazily. When none exists, it copies symbol, exchange, market, name, ei and
     * level, and attaches an Icon carrying level, loanPercent and loanRate. For example, with
     * loanRate "0.5" the first call returns a Stock whose icon.loanRate is "0.5". If loanRate is
     * later set to "0.6", the next call still returns the same cached Stock, which still holds
     * "0.5".
     */
    public Stock getStock() {
        if (stock == null) {
            stock = new Stock();
            stock.symbol = symbol;
            stock.exchange = exchange;
            stock.market = market;
            stock.name = name;
            stock.ei = ei;
            stock.level = level;
            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            icon.loanRate = loanRate;
            stock.icon = icon;
        }
        return stock;
    }

    public static class CfdInfo {
        public String empty_rate;
        public String enable_empty;
        public String leverage_ratio;
    }

    public static class EarningRelease {
        public String action;
        public String desc;
        public String begin_time;
    }

    public static class Mortgage {
        public String is_mortgage;
        public String rate;
    }

    public static class OpenTime {
        public String time;
        public String seconds;
    }

    /**
     * Linked instrument kept in private fields with accessors. ei is declared after the accessors
     * but is read, written and printed like the other fields.
     */
    public static class RelationStock {
        private String symbol;
        private String display;
        private String name;
        private String exchange;
        private String market;
        private String rate;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getEi() {
            return ei;
        }

        public void setEi(String ei) {
            this.ei = ei;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        private String ei;

        /**
         * Joins every field with no separator between entries, so the output reads like
         * RelationStock{symbol='A'display='B'...}; a null field prints as null.
         */
        @Override
        public String toString() {
            return "RelationStock{" +
                    "symbol='" + symbol + '\'' +
                    "display='" + display + '\'' +
                    "name='" + name + '\'' +
                    "exchange='" + exchange + '\'' +
                    "market='" + market + '\'' +
                    "ei='" + ei + '\'' +
                    "rate='" + rate + '\'' +
                    '}';
        }
    }

    /**
     * Shared shape for the transfer_deposit and basic_deposit objects near the end of the outer
     * class; all three values are kept as strings.
     */
    public static class Deposit {
        private String initial;
        private String maintenance;
        private String ccy;

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public String getMaintenance() {
            return maintenance;
        }

        public void setMaintenance(String maintenance) {
            this.maintenance = maintenance;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }
    }

    public static class Ipo {
        public String disc;
        public String status;
    }

    public static class WarningInfo {
        public String is_warning;
        public String is_start_up;
        public String start_up_msg;
        public String trade_msg;
    }

    public static class StockEvent {
        public String date;
        public String type;
        public String content;
    }

    @SerializedName("transfer_deposit")
    public Deposit transferDeposit;
    @SerializedName("basic_deposit")
    public Deposit basicDeposit;
    /**
     * Primitive int read from is_etf, so it is 0 both when the key is absent and when the JSON
     * gives 0.
     */
    @SerializedName("is_etf")
    public int isEtf;

}
