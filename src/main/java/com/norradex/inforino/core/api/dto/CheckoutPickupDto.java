/*
 * Builds a URL-encoded form body for a pickup, preorder or tc checkout from the current cart and
 * from values given through the setters. Callers fill the fields first, then call toString.
 * toString reads the shared Cart singleton for the order_cart entries, then reflects over every
 * field marked with PostData and uses the annotation value as the form key. Only values are
 * URL-encoded, so keys keep their brackets as written.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.PurchasableHelper;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CheckoutPickupDto {

    @PostData("order_type")
    private String mType;
    @PostData("cid")
    private String mCid;
    @PostData("company_address")
    private Long mAddressId = 0L;
    @PostData("type")
    private Integer mItemType = 1;
    @PostData("user_data[date]")
    private String mDate;
    @PostData("user_data[name]")
    private String mName;
    @PostData("user_data[phone]")
    private String mPhone;
    @PostData("user_data[persons_num]")
    private String mPersons;
    @PostData("user_data[tc]")
    private String mTC;
    @PostData("user_data[target]")
    private String mTarget;
    @PostData("user_data[car_plate]")
    private String mCarPlate;
    @PostData("user_data[email]")
    private String mEmail;
    @PostData("user_data[comments]")
    private String mComments;
    @PostData("user_data[undefined]")
    private String mTermsAccepted;

    public void setTarget(String target) {
        this.mTarget = target;
    }

    public enum Type {
        Pickup, Preorder, TC
    }



    public void setType(Type type) {
        switch (type) {
            // Default shares the Pickup branch, so any constant without its own case is sent as
            // pickup.
            default:
            case Pickup:
                mType = "pickup";
                break;
            case Preorder:
                mType = "preorder";
                break;
            case TC:
                mType = "tc";
                break;
        }
    }

    public void setTC(String t) {
        mTC = t;
    }

    public void setArrivalTime(String t) {
        mDate = t;
    }

    public void setAutoNumber(String n) {
        mCarPlate = n;
    }

    @Override
    public String toString() {
        List<String> pairs = new ArrayList<>();
        // A position with id 12 and count 3 adds order_cart[12]=3, and these pairs precede the
        // field pairs.
        for (PurchasableHelper pos : Cart.getInstance().getOrderList()) {
            mItemType = pos.getType();
            pairs.add(String.format("order_cart[%d]=%d", pos.getId(), Cart.getInstance().getCount(pos)));
        }

        Field fields[] = CheckoutPickupDto.class.getDeclaredFields();
        for (Field f : fields) {
            PostData ann = f.getAnnotation(PostData.class);
            if (ann != null) {
                try {
                    f.setAccessible(true);
                    // A field still null throws on toString(); the catch prints it and that field
                    // is left out of the body.
                    pairs.add(ann.value() + "=" + URLEncoder.encode(f.get(this).toString(), "UTF-8"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return TextUtils.join("&", pairs);
    }

    public void setAppsId(int id) {
        this.mCid = Integer.toString(id);
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setComments(String comments) {
        this.mComments = comments;
    }

    /**
     * Sent under user_data[undefined] as 1 or 0, and absent until this is called.
     */
    public void setTermsAccepted(boolean accepted) {
        this.mTermsAccepted = accepted ? "1" : "0";
    }

    public void setPersons(String persons) {
        this.mPersons = persons;
    }

    public void setAddressId(Long addressId) {
        this.mAddressId = addressId;
    }
}
