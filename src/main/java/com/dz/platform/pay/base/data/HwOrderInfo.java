package com.dz.platform.pay.base.data;

import android.text.TextUtils;

/**
 * Order data. Every field except priceType is a String, amount included, so nothing here parses or
 * range-checks a value. isAvailable looks at productId alone.
 */
public final class HwOrderInfo extends PayOrderInfo {

    /**
     * 商品ID，不能为空
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品价格的类型
     */
    private int priceType;
    /**
     * 商品信息描述
     */
    private String productDesc;
    /**
     * 货币编码
     */
    private String currency;
    /**
     * 商品金额
     */
    private String amount;
    /**
     * 国家码
     */
    private String country;
    /**
     * 支付渠道
     */
    private String sdkChannel;
    /**
     * 服务目录
     */
    private String serviceCatalog;
    /**
     * 透传参数
     */
    private String developerPayload;

    /**
     * priceType comes first, ahead of productId. Eight String parameters follow in a row, so a
     * swapped currency, amount, country, sdkChannel, serviceCatalog or developerPayload still
     * compiles. Everything is stored as given.
     */
    public HwOrderInfo(int priceType, String productId, String productName, String productDesc, String currency, String amount, String country, String sdkChannel, String serviceCatalog, String developerPayload) {
        this.priceType = priceType;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        // amount is kept as text exactly as passed. An empty, null or non-numeric amount is
        // accepted here.
        this.amount = amount;
        this.country = country;
        this.sdkChannel = sdkChannel;
        this.serviceCatalog = serviceCatalog;
        // developerPayload is stored unchanged, and nothing here reads or checks it.
        this.developerPayload = developerPayload;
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
     * Gets price type.
     *
     * @return the price type
     */
    public final int getPriceType() {
        return priceType;
    }

    /**
     * Sets price type.
     *
     * @param priceType the price type
     */
    public final void setPriceType(int priceType) {
        this.priceType = priceType;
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
     * Gets amount.
     *
     * @return the amount
     */
    public final String getAmount() {
        return amount;
    }

    /**
     * Sets amount.
     *
     * @param amount the amount
     */
    public final void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Gets country.
     *
     * @return the country
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Sets country.
     *
     * @param country the country
     */
    public final void setCountry(String country) {
        this.country = country;
    }

    /**
     * Gets sdk channel.
     *
     * @return the sdk channel
     */
    public final String getSdkChannel() {
        return sdkChannel;
    }

    /**
     * Sets sdk channel.
     *
     * @param sdkChannel the sdk channel
     */
    public final void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    /**
     * Gets service catalog.
     *
     * @return the service catalog
     */
    public final String getServiceCatalog() {
        return serviceCatalog;
    }

    /**
     * Sets service catalog.
     *
     * @param serviceCatalog the service catalog
     */
    public final void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    /**
     * Gets developer payload.
     *
     * @return the developer payload
     */
    public final String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Sets developer payload.
     *
     * @param developerPayload the developer payload
     */
    public final void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    @Override
    public boolean isAvailable() {
        // TextUtils.isEmpty treats both null and "" as empty, so either makes the order
        // unavailable. A productId of only spaces still passes, and the other fields are not
        // checked.
        return !TextUtils.isEmpty(productId);
    }
}
