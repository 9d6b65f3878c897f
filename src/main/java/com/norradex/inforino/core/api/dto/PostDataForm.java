package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A form body built from the @PostData fields, as CheckoutPickupDto builds its own: key=value
 * pairs joined by "&", values URL-encoded, null fields left out.
 */
public abstract class PostDataForm {

    @Override
    public String toString() {
        List<String> pairs = new ArrayList<>();
        for (Field f : getClass().getDeclaredFields()) {
            PostData ann = f.getAnnotation(PostData.class);
            if (ann != null) {
                try {
                    f.setAccessible(true);
                    if (f.get(this) != null) {
                        pairs.add(ann.value() + "=" + URLEncoder.encode(f.get(this).toString(), "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.join("&", pairs);
    }
}
