package com.norradex.inforino.core.loyalty;

import java.util.Date;

/**
 * What a secure discount card's QR code carries: the app, the card number and when the code was
 * drawn, so that a cashier can tell a fresh code from a copied one.
 */
public class SecureDiscountCard {
    public int AppId;
    public String Number;
    public Date TimeCode;
}
