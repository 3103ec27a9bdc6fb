/*
 * Carries yearly statistics for one manufacturer (mfrsId, mfrsName): four stored totals, a list of
 * manufacturer id and name pairs, and OrderBean rows holding apply, invoice, arrival and back
 * counts per skuId and skuName. It has the same shape as QyYearStatisticsNewBean, with the
 * manufacturer at the top and the SKU in the rows. Like that class, it only stores values, and the
 * totals are not derived from the rows.
 */
package com.velveno.base.bean;

import java.util.ArrayList;
import java.util.List;

public class jkYearStatisticsNewBean {

    /**
     * All counts are primitive ints, so unset values read as 0 rather than null; only mfrsName and
     * the two lists can be null.
     */
    private int mfrsId;
    private String mfrsName;
    private int sumInvoice;
    private int sumBack;
    private int sumArrival;
    private int sumApply;
    /**
     * ArrayList-typed, so setMfrsList rejects a plain List, and getMfrsList returns this same list
     * object, not a copy.
     */
    private ArrayList<MfrsListBean> mfrsList;
    private List<OrderBean> order;

    public int getSumInvoice() {
        return sumInvoice;
    }

    public void setSumInvoice(int sumInvoice) {
        this.sumInvoice = sumInvoice;
    }

    public int getSumBack() {
        return sumBack;
    }

    public void setSumBack(int sumBack) {
        this.sumBack = sumBack;
    }

    public int getSumArrival() {
        return sumArrival;
    }

    public void setSumArrival(int sumArrival) {
        this.sumArrival = sumArrival;
    }

    public int getMfrsId() {
        return mfrsId;
    }

    public void setMfrsId(int mfrsId) {
        this.mfrsId = mfrsId;
    }

    public String getMfrsName() {
        return mfrsName;
    }

    public void setMfrsName(String mfrsName) {
        this.mfrsName = mfrsName;
    }

    public int getSumApply() {
        return sumApply;
    }

    public void setSumApply(int sumApply) {
        this.sumApply = sumApply;
    }

    public ArrayList<MfrsListBean> getMfrsList() {
        return mfrsList;
    }

    public void setMfrsList(ArrayList<MfrsListBean> mfrsList) {
        this.mfrsList = mfrsList;
    }

    public List<OrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * Unlike the Qy variant's rows, every count here is an int, and rows are keyed by skuId
     * instead of a cdc id.
     */
    public static class OrderBean {

        private int backCount;
        private int skuId;
        private int invoiceCount;
        private int applyCount;
        private int arrivalCount;
        private String skuName;

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public int getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public int getInvoiceCount() {
            return invoiceCount;
        }

        public void setInvoiceCount(int invoiceCount) {
            this.invoiceCount = invoiceCount;
        }

        public int getArrivalCount() {
            return arrivalCount;
        }

        public void setArrivalCount(int arrivalCount) {
            this.arrivalCount = arrivalCount;
        }

        public int getBackCount() {
            return backCount;
        }

        public void setBackCount(int backCount) {
            this.backCount = backCount;
        }
    }

    /**
     * Id and name pair for one manufacturer, the same shape as the outer mfrsId and mfrsName
     * fields.
     */
    public static class MfrsListBean {

        private int mfrsId;
        private String mfrsName;

        public int getMfrsId() {
            return mfrsId;
        }

        public void setMfrsId(int mfrsId) {
            this.mfrsId = mfrsId;
        }

        public String getMfrsName() {
            return mfrsName;
        }

        public void setMfrsName(String mfrsName) {
            this.mfrsName = mfrsName;
        }

    }
}
