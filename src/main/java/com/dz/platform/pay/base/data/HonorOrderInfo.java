package com.dz.platform.pay.base.data;

import android.text.TextUtils;

/**
 * Order data. isAvailable checks productId only, so an order with null price, currency, periodUnit
 * or bizOrderNo still counts as available. price and subPeriod are boxed and may be null.
 */
public final class HonorOrderInfo extends PayOrderInfo {

    /**
     * 商品ID，不能为空
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品类型
     */
    private int productType;
    /**
     * 商品信息描述
     */
    private String productDesc;
    /**
     * 货币编码
     */
    private String currency;
    /**
     * 商品价格
     */
    private Long price;
    /**
     * 订阅周期个数
     */
    private Integer subPeriod;
    /**
     * 订阅周期单位
     */
    private String periodUnit;
    /**
     * 业务订单号
     */
    private String bizOrderNo;

    /**
     * productType comes first, ahead of productId, unlike the field order. Several String
     * parameters sit next to each other, so swapped arguments still compile. Values are stored as
     * given, with no checks.
     */
    public HonorOrderInfo(int productType, String productId, String productName, String productDesc, String currency, Long price, Integer subPeriod, String periodUnit, String bizOrderNo) {
        this.productType = productType;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        // price is a Long and may be null. Unboxing it into a long without a null check throws
        // NullPointerException.
        this.price = price;
        // subPeriod is an Integer and may be null. periodUnit is free text and is not validated.
        this.subPeriod = subPeriod;
        this.periodUnit = periodUnit;
        this.bizOrderNo = bizOrderNo;
    }

    /**
     * Gets product id.
     *
     * @return the product id
     */
    public final String getProductId() {
        return productId;
    }

    /**
     * Sets product id.
     *
     * @param productId the product id
     */
    public final void setProductId(String productId) {
        // Setting null or "" here makes isAvailable return false.
        this.productId = productId;
    }

    /**
     * Gets product name.
     *
     * @return the product name
     */
    public final String getProductName() {
        return productName;
    }

    /**
     * Sets product name.
     *
     * @param productName the product name
     */
    public final void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Gets product type.
     *
     * @return the product type
     */
    public final int getProductType() {
        return productType;
    }

    /**
     * Sets product type.
     *
     * @param productType the product type
     */
    public final void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Gets product desc.
     *
     * @return the product desc
     */
    public final String getProductDesc() {
        return productDesc;
    }

    /**
     * Sets product desc.
     *
     * @param productDesc the product desc
     */
    public final void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Gets currency.
     *
     * @return the currency
     */
    public final String getCurrency() {
        return currency;
    }

    /**
     * Sets currency.
     *
     * @param currency the currency
     */
    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Gets price.
     *
     * @return the price
     */
    public final Long getPrice() {
        return price;
    }

    /**
     * Sets price.
     *
     * @param price the price
     */
    public final void setPrice(Long price) {
        this.price = price;
    }

    /**
     * Gets sub period.
     *
     * @return the sub period
     */
    public final Integer getSubPeriod() {
        return subPeriod;
    }

    /**
     * Sets sub period.
     *
     * @param subPeriod the sub period
     */
    public final void setSubPeriod(Integer subPeriod) {
        this.subPeriod = subPeriod;
    }

    /**
     * Gets period unit.
     *
     * @return the period unit
     */
    public final String getPeriodUnit() {
        return periodUnit;
    }

    /**
     * Sets period unit.
     *
     * @param periodUnit the period unit
     */
    public final void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    /**
     * Gets biz order no.
     *
     * @return the biz order no
     */
    public final String getBizOrderNo() {
        return bizOrderNo;
    }

    /**
     * Sets biz order no.
     *
     * @param bizOrderNo the biz order no
     */
    public final void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    @Override
    public boolean isAvailable() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one makes the order
        // unavailable. A productId of only spaces still passes.
        return !TextUtils.isEmpty(productId);
    }
}
