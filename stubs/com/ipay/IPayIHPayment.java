// Stand-in for com.ipay.IPayIHPayment of the iPay88 mobile payment SDK: the payment request the
// app fills in before checkout.
package com.ipay;

import java.io.Serializable;

public class IPayIHPayment implements Serializable {
    private String merchantKey, merchantCode, paymentId, currency, refNo, amount, prodDesc, userName, userEmail,
            userContact, remark, lang, country, backendPostURL;

    public void setMerchantKey(String merchantKey) { this.merchantKey = merchantKey; }
    public void setMerchantCode(String merchantCode) { this.merchantCode = merchantCode; }
    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setRefNo(String refNo) { this.refNo = refNo; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setProdDesc(String prodDesc) { this.prodDesc = prodDesc; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    public void setUserContact(String userContact) { this.userContact = userContact; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setLang(String lang) { this.lang = lang; }
    public void setCountry(String country) { this.country = country; }
    public void setBackendPostURL(String backendPostURL) { this.backendPostURL = backendPostURL; }

    public String getRefNo() { return refNo; }
    public String getAmount() { return amount; }
    public String getRemark() { return remark; }
}
