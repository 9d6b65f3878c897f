package com.norradex.inforino.core.loyalty;

import com.norradex.inforino.core.Core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The card data with its SHA-256 digest (hex) of its JSON, by which the reader checks that the QR
 * content came whole.
 */
public class SignedContainer {
    public final SecureDiscountCard Data;
    public final String Sign;

    public SignedContainer(SecureDiscountCard data) throws NoSuchAlgorithmException {
        Data = data;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256")
                .digest(Core.getInstance().getGson().toJson(data).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format(Locale.ROOT, "%02x", b));
        }
        Sign = sign.toString();
    }
}
