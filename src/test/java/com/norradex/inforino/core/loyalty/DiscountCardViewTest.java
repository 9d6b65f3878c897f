package com.norradex.inforino.core.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.stub.StubAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscountCardViewTest {
    @Rule
    public final AppRule mApp = new AppRule();

    private String issueCard() throws Exception {
        AppsInforinoService api = Core.getInstance().getApiService();
        LoyaltyCardCreationDto dto = new LoyaltyCardCreationDto();
        OrderUserDto user = new OrderUserDto();
        user.setPhone("+7 900 123-45-67");
        dto.setUser(user);
        int app = Core.getInstance().getInforinoAppsId();
        String hash = api.createDiscountCard(app, 4, "android", "x", dto).execute().body()
                .getPayload(DiscountCardResponseDto.class).getConfirmationHash();
        dto.setConfirmationHash(hash);
        dto.setConfirmationCode(StubAccess.smsCode(mApp.mServer, hash));
        return api.createDiscountCard(app, 4, "android", "x", dto).execute().body()
                .getPayload(DiscountCardResponseDto.class).getNumber();
    }

    private void enter(BaseActivity activity, String number) throws Exception {
        ((EditText) activity.findViewById(R.id.code_first)).setText(number.substring(0, 1));
        ((EditText) activity.findViewById(R.id.code_second)).setText(number.substring(1, 7));
        ((EditText) activity.findViewById(R.id.code_third)).setText(number.substring(7));
        ((android.view.View) mApp.find("Сохранить").getParent()).performClick();
    }

    @Test
    public void anIssuedNumberShowsTheCard() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DiscountCard.getInstance().update("", 0, null, null);
        String number = issueCard();
        BaseActivity activity = mApp.launch();
        mApp.perform("discount_cards", null);
        enter(activity, number);
        AppRule.await(() -> mApp.find(number) != null);
        assertNotNull(((ImageView) activity.findViewById(R.id.barcode)).getDrawable());
        assertNotNull(mApp.find("5%"));
    }

    @Test
    public void anUnknownNumberShowsTheError() throws Exception {
        DiscountCard.getInstance().update("", 0, null, null);
        BaseActivity activity = mApp.launch();
        mApp.perform("discount_cards", null);
        enter(activity, "1999999999999");
        AppRule.await(() -> ShadowDialog.getLatestDialog() != null);
    }
}
