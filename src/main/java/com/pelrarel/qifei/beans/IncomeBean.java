/*
 * Parses the income page data. fromJson copies seven top-level amounts as text and fills two
 * nested ProfitEntity beans, one from "ystdProfit" and one from "dayProfit". Values are kept as
 * strings with no numeric parsing, so any formatting is left to the caller. It returns false on
 * null input, while the nested fromJson results are ignored.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import org.json.JSONObject;

/**
 * 收益页面数据
 */

public class IncomeBean extends BaseEntity {

    private String settledProfit;
    private String balance;
    /**
     * Non-null after a successful fromJson even when its key is absent; its strings are then null,
     * whereas missing top-level keys give empty strings.
     */
    private ProfitEntity ystdProfit;
    private String ystdBonus;
    private String pendingProfit;
    private String outCash;
    private String accProfit;
    private String bullionProgress;
    private ProfitEntity dayProfit;

    @Override
    public boolean fromJson(JSONObject jsonObject) {

        // A null argument returns false and leaves every field as it was.
        if (jsonObject == null) {
            return false;
        } else {

            // optString turns a JSON number such as 12.5 into the text "12.5" and a missing key
            // into an empty string.
            settledProfit = jsonObject.optString("settledProfit");
            balance = jsonObject.optString("balance");
            ystdBonus = jsonObject.optString("ystdBonus");
            pendingProfit = jsonObject.optString("pendingProfit");
            outCash = jsonObject.optString("outCash");
            accProfit = jsonObject.optString("accProfit");
            bullionProgress = jsonObject.optString("bullionProgress");

            // The bean is created before its source is checked. ProfitEntity.fromJson returns
            // false on null, which is ignored here, so the entity keeps null fields.
            ystdProfit = new ProfitEntity();
            ystdProfit.fromJson(jsonObject.optJSONObject("ystdProfit"));

            dayProfit = new ProfitEntity();
            dayProfit.fromJson(jsonObject.optJSONObject("dayProfit"));

        }

        // Reached for any non-null input, even {}: that case gives seven empty strings and two
        // ProfitEntity instances with null fields.
        return true;
    }

    public String getSettledProfit() {
        return settledProfit;
    }

    public void setSettledProfit(String settledProfit) {
        this.settledProfit = settledProfit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ProfitEntity getYstdProfit() {
        return ystdProfit;
    }

    public void setYstdProfit(ProfitEntity ystdProfit) {
        this.ystdProfit = ystdProfit;
    }

    public String getYstdBonus() {
        return ystdBonus;
    }

    public void setYstdBonus(String ystdBonus) {
        this.ystdBonus = ystdBonus;
    }

    public String getPendingProfit() {
        return pendingProfit;
    }

    public void setPendingProfit(String pendingProfit) {
        this.pendingProfit = pendingProfit;
    }

    public String getOutCash() {
        return outCash;
    }

    public void setOutCash(String outCash) {
        this.outCash = outCash;
    }

    public String getAccProfit() {
        return accProfit;
    }

    public void setAccProfit(String accProfit) {
        this.accProfit = accProfit;
    }

    public ProfitEntity getDayProfit() {
        return dayProfit;
    }

    public void setDayProfit(ProfitEntity dayProfit) {
        this.dayProfit = dayProfit;
    }

    public String getBullionProgress() {
        return bullionProgress;
    }

    public void setBullionProgress(String bullionProgress) {
        this.bullionProgress = bullionProgress;
    }

    /**
     * One set of six profit figures, used for both the ystdProfit and dayProfit fields of
     * IncomeBean.
     */
    public static class ProfitEntity extends BaseEntity {
        private String allShopProfit;
        private String gameProfit1;
        private String gameProfit2;
        private String allGameProfit;
        private String shopProfit;
        private String teamShopProfit;

        @Override
        public boolean fromJson(JSONObject jsonObject) {
            // Same null rule as the outer bean: it returns false and assigns nothing.
            if (jsonObject == null) {
                return false;
            } else {
                // Each missing key becomes an empty string, so after a non-null parse none of
                // these getters returns null.
                allShopProfit = jsonObject.optString("allShopProfit");
                gameProfit1 = jsonObject.optString("gameProfit1");
                gameProfit2 = jsonObject.optString("gameProfit2");
                allGameProfit = jsonObject.optString("allGameProfit");
                shopProfit = jsonObject.optString("shopProfit");
                teamShopProfit = jsonObject.optString("teamShopProfit");
            }
            return true;
        }

        public void setAllShopProfit(String allShopProfit) {
            this.allShopProfit = allShopProfit;
        }

        public void setGameProfit1(String gameProfit1) {
            this.gameProfit1 = gameProfit1;
        }

        public void setGameProfit2(String gameProfit2) {
            this.gameProfit2 = gameProfit2;
        }

        public void setAllGameProfit(String allGameProfit) {
            this.allGameProfit = allGameProfit;
        }

        public void setShopProfit(String shopProfit) {
            this.shopProfit = shopProfit;
        }

        public void setTeamShopProfit(String teamShopProfit) {
            this.teamShopProfit = teamShopProfit;
        }

        public String getAllShopProfit() {
            return allShopProfit;
        }

        public String getGameProfit1() {
            return gameProfit1;
        }

        public String getGameProfit2() {
            return gameProfit2;
        }

        public String getAllGameProfit() {
            return allGameProfit;
        }

        public String getShopProfit() {
            return shopProfit;
        }

        public String getTeamShopProfit() {
            return teamShopProfit;
        }
    }
}
