/*
 * Carries yearly statistics for one SKU: four stored totals (apply, invoice, arrival, back), a
 * list of SKU id and name pairs, and OrderBean rows of counts keyed by cdcId and cdcName. It is a
 * plain mutable holder. Nothing here computes the totals from the rows or checks that they agree,
 * so sumApply need not equal the sum of the rows' applyCount.
 */
package com.velveno.base.bean;

import java.util.ArrayList;
import java.util.List;

public class QyYearStatisticsNewBean {

        /**
         * Primitive int fields read as 0 when never set, so an absent value and a real zero look
         * the same.
         */
        private int skuId;
        private int sumInvoice;
        private int sumBack;
        private int sumArrival;
        private int sumApply;
        private String skuName;

        /**
         * Typed as ArrayList while order is a List, so setSkuList accepts only ArrayList
         * instances.
         */
        private ArrayList<SkuListBean> skuList;
        private List<OrderBean> order;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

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

    public int getSumApply() {
        return sumApply;
    }

    public void setSumApply(int sumApply) {
        this.sumApply = sumApply;
    }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        /**
         * Returns the stored list itself, so changes made through it change this bean; it is null
         * until setSkuList is called.
         */
        public ArrayList<SkuListBean> getSkuList() {
            return skuList;
        }

        public void setSkuList(ArrayList<SkuListBean> skuList) {
            this.skuList = skuList;
        }

    /**
     * Like getSkuList, this hands out the live list reference rather than a copy.
     */
    public List<OrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * One row of counts per cdcId. The apply, invoice, arrival and back counts are ints, while
     * orderCount and noOrderCount are Object and carry whatever type was set.
     */
    public static class OrderBean {

        private int backCount;
        /**
         * Declared as Object, so callers must check the runtime type before treating it as a
         * number; it is null when never set.
         */
        private Object orderCount;
        private Object noOrderCount;
        private int cdcId;
        private int invoiceCount;
        private int applyCount;
        private int arrivalCount;
        private String cdcName;

        public int getCdcId() {
            return cdcId;
        }

        public void setCdcId(int cdcId) {
            this.cdcId = cdcId;
        }

        public String getCdcName() {
            return cdcName;
        }

        public void setCdcName(String cdcName) {
            this.cdcName = cdcName;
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

        public Object getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(Object orderCount) {
            this.orderCount = orderCount;
        }

        public Object getNoOrderCount() {
            return noOrderCount;
        }

        public void setNoOrderCount(Object noOrderCount) {
            this.noOrderCount = noOrderCount;
        }

    }

    /**
     * Just an id and name pair; skuId here is an int, like the outer skuId.
     */
    public static class SkuListBean {

        private int skuId;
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
    }
}
