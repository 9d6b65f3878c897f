package com.norradex.inforino.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.stub.StubAccess;

import org.robolectric.Robolectric;

/**
 * Steps the loyalty tests share: a card the server issued, a button's tap, the SMS code typed in.
 */
public class LoyaltySteps {
    public static String issueCard(AppRule app) throws Exception {
        AppsInforinoService api = Core.getInstance().getApiService();
        int appsId = Core.getInstance().getInforinoAppsId();
        LoyaltyCardCreationDto card = new LoyaltyCardCreationDto();
        OrderUserDto user = new OrderUserDto();
        user.setPhone("+79007654321");
        card.setUser(user);
        String hash = api.createDiscountCard(appsId, 4, "android", "other", card).execute().body()
                .getPayload(DiscountCardResponseDto.class).getConfirmationHash();
        card.setConfirmationHash(hash);
        card.setConfirmationCode(StubAccess.smsCode(app.mServer, hash));
        return api.createDiscountCard(appsId, 4, "android", "other", card).execute().body()
                .getPayload(DiscountCardResponseDto.class).getNumber();
    }

    /** Taps the button (an InforinoButton holds its label) with the text. */
    public static void tap(AppRule app, String text) {
        ((View) app.find(text).getParent()).performClick();
        AppRule.idle();
    }

    /** Waits for the SMS screen the current one starts, types the code sent and hands back its result. */
    public static void confirmSms(AppRule app) throws Exception {
        BaseActivity activity = app.mController.get();
        AppRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AppRule.idle(); // typing the code takes a while: a screen's delayed steps run first
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SmsConfirmationActivity sms = Robolectric.buildActivity(SmsConfirmationActivity.class, intent).setup().get();
        ((EditText) sms.findViewById(R.id.sms_code)).setText(
                StubAccess.smsCode(app.mServer, intent.getStringExtra(SmsConfirmationActivity.ARG_CONFIRM_HASH)));
        sms.findViewById(R.id.sms_confirm).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        AppRule.idle();
    }
}
