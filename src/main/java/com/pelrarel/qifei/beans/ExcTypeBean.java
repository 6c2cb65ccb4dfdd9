/*
 * Parses a JSON object into a list of amount options, each a WdAmountEntity, and a list of int
 * type codes. fromJson replaces both lists on every non-null call and lets each nested entity
 * parse itself. An entry that fails to read is skipped on its own rather than failing the whole
 * parse.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExcTypeBean extends BaseEntity {

    private List<WdAmountEntity> amountList;
    private List<Integer> wdTypes;

    /**
     * Returns false for null json and changes nothing; otherwise it returns true even when both
     * keys are missing, leaving both lists empty but non-null.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null) {
            amountList = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("amountList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        WdAmountEntity bean = new WdAmountEntity();
                        // A non-object entry makes getJSONObject throw; the empty catch skips only
                        // that entry, so later entries are still added and shift down in the list.
                        JSONObject jsonbean = jsonArray.getJSONObject(i);
                        // The entity's return value is ignored; jsonbean is non-null here, so
                        // absent keys just take their defaults.
                        bean.fromJson(jsonbean);
                        amountList.add(bean);
                    } catch (Exception e) {

                    }
                }
            }
            wdTypes = new ArrayList<>();
            JSONArray jsonTypes = json.optJSONArray("wdTypes");
            if (jsonTypes != null) {
                for (int i = 0; i < jsonTypes.length(); i++) {
                    try {
                        // An element that cannot be read as an int is dropped silently; for
                        // example, [1, "x", 3] gives [1, 3].
                        wdTypes.add(jsonTypes.getInt(i));
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public List<Integer> getWdTypes() {
        return wdTypes;
    }

    public void setWdTypes(List<Integer> wdTypes) {
        this.wdTypes = wdTypes;
    }

    public List<WdAmountEntity> getAmountList() {
        return amountList;
    }

    public void setAmountList(List<WdAmountEntity> amountList) {
        this.amountList = amountList;
    }

    public static class WdAmountEntity extends BaseEntity {

        private double amount;
        private int rate;
        private double actualAmount;
        private int id;
        private int type;

        /**
         * optDouble yields NaN for a missing or unreadable amount or actualAmount, while the int
         * fields fall back to 0.
         */
        @Override
        public boolean fromJson(JSONObject json) {
            if (json != null) {
                amount = json.optDouble("amount");
                rate = json.optInt("rate");
                actualAmount = json.optDouble("actualAmount");
                id = json.optInt("id");
                type = json.optInt("type");
            } else {
                return false;
            }
            return true;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setActualAmount(double actualAmount) {
            this.actualAmount = actualAmount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getAmount() {
            return amount;
        }

        public int getRate() {
            return rate;
        }

        public double getActualAmount() {
            return actualAmount;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

    }
}
