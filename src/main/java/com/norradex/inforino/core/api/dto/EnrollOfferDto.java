/*
 * Builds the offer enrolment form; PostDataForm.toString writes each set field as a key=value pair
 * and skips fields that are still null.
 */
package com.norradex.inforino.core.api.dto;

/**
 * The offer enrolment form, posted by ApiRequest.Method.EnrollOffer.
 */
public class EnrollOfferDto extends PostDataForm {
    @PostData("cid")
    private String mCid;
    /**
     * Boxed, and its setter takes a Long, so passing null keeps company_address out of the form.
     */
    @PostData("company_address")
    private Long mAddressId;
    @PostData("offer_id")
    private Long mOfferId;
    @PostData("user_data[phone]")
    private String mPhone;
    @PostData("user_data[name]")
    private String mName;
    @PostData("user_data[email]")
    private String mEmail;

    /**
     * setAppsId(42) stores "42", which is sent as cid=42.
     */
    public void setAppsId(int id) {
        mCid = Integer.toString(id);
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    public void setOfferId(long offerId) {
        mOfferId = offerId;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
