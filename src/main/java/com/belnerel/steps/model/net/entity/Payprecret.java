package com.belnerel.steps.model.net.entity;

/**
 * A created order: its trade number and the signed order text for the Alipay SDK.
 */
public class Payprecret {
    private String tradeNo;
    private String tradeBody;

    public String getTradeNo() { return tradeNo; }
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public String getTradeBody() { return tradeBody; }
    public void setTradeBody(String tradeBody) { this.tradeBody = tradeBody; }
}
