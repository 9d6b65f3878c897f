/*
 * Builds an ACTION_VIEW intent that hands a URL string to whichever app can open it.
 */
package com.norradex.inforino.core;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    public static Intent openWebsiteIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
