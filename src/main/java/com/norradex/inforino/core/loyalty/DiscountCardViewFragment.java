/*
 * Shows a discount card screen with two pages: an entry page where the card number is typed into
 * three fields, and a card page with the barcode, the discount percent, up to three discount
 * program views and the progress to the next tier. The save button checks a newly typed number.
 * The refresh listener re-checks the number kept under "discount_card" in contact preferences; it
 * runs on resume and then every five minutes through a Handler that onPause cancels. A valid
 * answer is cached in Core and in the DiscountCard singleton, and onResume reads both back to draw
 * the card page before the refresh answer arrives. generateBarCode chooses between a plain QR
 * code, a QR code of signed card data and an EAN-13 strip.
 */
package com.norradex.inforino.core.loyalty;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.DiscountProgramDto;
import com.norradex.inforino.core.fragments.BaseFragment;
import com.norradex.inforino.core.ui.DiscountProgramView;
import com.norradex.inforino.core.ui.InforinoButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment that switches between the entry page and the card page by toggling their visibility; it
 * never replaces views. The views, the refresh listener and the timer are held in fields so the
 * network callbacks, onResume and onPause can reach them.
 */
public class DiscountCardViewFragment extends BaseFragment {
    private static final String TAG = "DiscountCard";
    /**
     * Handler that drives the five-minute refresh; null means no timer is scheduled, which
     * onResume checks before creating one.
     */
    private Handler mRefresher;
    /**
     * The self-reposting task posted on mRefresher, kept so onPause can remove exactly that
     * callback.
     */
    private Runnable mRefreshCallback;
    /**
     * Refresh listener built in onCreateView and kept here so onResume and the timer can run the
     * same refresh by calling onClick(null).
     */
    private View.OnClickListener mRefresh;
    private String mDiscountCard;
    /**
     * Retrofit service built in onCreate and used by the save button; the refresh path uses the
     * activity's API service instead.
     */
    private AppsInforinoService mService;

	/**
	 * Key of the first program view in mPrograms; the other two views use the literal keys "fixed"
	 * and "spec".
	 */
	private static final String PROGRAM_DISCOUNT = "INFORINO_PROGRAM_DISCOUNT";

    private View mPageCardEntry;
    private View mPageCardView;
    private EditText mCodeFirstField;
    private EditText mCodeSecondField;
    private EditText mCodeThirdField;
    private ImageView mBarCode;
    private ImageView mBarCodeView;
    private TextView mBarCodeNumber;
    private TextView mDiscountPercent;
    private TextView mDiscountPercentText;
    private TextView mNextDiscountTier;
    private TextView mNextDiscountSum;
    private InforinoButton mSaveButton;
    private InforinoButton mDiscountTableButton;

    private LinearLayout mNewStyle;
    private LinearLayout mOldStyle;
    private TextView mDiscountNotAdding;
    /**
     * LinkedHashMap keeps the three program views in the order they were inserted and added to the
     * layout. Program index 0 from the server goes to PROGRAM_DISCOUNT, 1 to "fixed" and 2 to
     * "spec"; any further programs are not shown.
     */
    private Map<String, DiscountProgramView> mPrograms = new LinkedHashMap<>();

    /**
     * The arguments Bundle is empty; the fragment takes all its state from preferences, Core and
     * DiscountCard.
     */
    public static DiscountCardViewFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardViewFragment fragment = new DiscountCardViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferencesHelper.getContactPreferences();
        // Loads the stored card number, defaulting to an empty string when none is saved.
        mDiscountCard = prefs.getString("discount_card", "");

        // The main-thread callback executor makes the save-button callbacks run on the UI thread,
        // which lets onResponse touch views directly.
        mService =
                new Retrofit.Builder()
                        .client(Core.getInstance().getHttpClient())
                        .baseUrl("https://api.shop.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(ContextCompat.getMainExecutor(getContext()))
                        .build().create(AppsInforinoService.class);
    }

    @Override
    public View onCreateView (
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_discount_card, container, false);
        StyleHelper.setBodyBackground(view);

        mPageCardEntry = view.findViewById(R.id.page_card_entry);
        mPageCardView = view.findViewById(R.id.page_card_view);

        // Barcode size in pixels: the screen width in dp minus two 16 dp margins and 10 dp,
        // converted back to pixels. For example, with 1080 px at density 3.0 the width is 360 - 32
        // - 10 = 318 dp, giving 954 px; the height is round(954 * 0.3) = 286 px.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final int dp16 = 16;
        final int dp10 = 10;

        // widthPixels / density is int divided by float, so the division keeps its fraction before
        // the dp offsets are subtracted.
        final int barCodeWidth = Math.round((dm.widthPixels/dm.density - 2*dp16 - dp10) * dm.density);
        final int barCodeHeight = Math.round(barCodeWidth * 0.3f);

        mBarCodeView = view.findViewById(R.id.discount_card_barcode);
        mBarCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mOldStyle = view.findViewById(R.id.old_style);
        mNewStyle = view.findViewById(R.id.new_style);
        mDiscountNotAdding = view.findViewById(R.id.discount_not_adding);
        // The old and new layouts are mutually exclusive: the DiscountNewStyle flag shows exactly
        // one of them.
        mOldStyle.setVisibility(Core.getInstance().getApplicationStyle().DiscountNewStyle ? View.GONE : View.VISIBLE);
        mNewStyle.setVisibility(Core.getInstance().getApplicationStyle().DiscountNewStyle ? View.VISIBLE : View.GONE);
        // For one specific app id the notice is shown with its own string and the body text
        // colour; for every other app it follows the new-style flag.
        if(Core.getInstance().getInforinoAppsId() == 56777) {
            mDiscountNotAdding.setVisibility(View.VISIBLE);
            mDiscountNotAdding.setText(R.string.discount_not_adding_vobla);
            mDiscountNotAdding.setTextColor(StyleHelper.getTextColor());
        } else {
            mDiscountNotAdding.setVisibility(Core.getInstance().getApplicationStyle().DiscountNewStyle ? View.VISIBLE : View.GONE);
        }

        // The first program view starts as a percent display with no fixed description; its
        // description and value are filled in from the card title or server program 0 once a card
        // is checked.
        DiscountProgramView discountProgramView = new DiscountProgramView(getContext());
        discountProgramView.setType(DiscountProgramView.Type.Percent);
        discountProgramView.setColor(Core.getInstance().getApplicationStyle().getColor1());
        mPrograms.put(PROGRAM_DISCOUNT, discountProgramView);
        mNewStyle.addView(discountProgramView);

        // The second and third views get fixed descriptions and can be hidden later when the
        // server returns fewer than two or three programs.
        discountProgramView = new DiscountProgramView(getContext());
        discountProgramView.setType(DiscountProgramView.Type.FixedSum);
        discountProgramView.setColor(Core.getInstance().getApplicationStyle().getColor1());
        discountProgramView.setDescription("Скидка по вашей карте");
        mPrograms.put("fixed", discountProgramView);
        mNewStyle.addView(discountProgramView);

        discountProgramView = new DiscountProgramView(getContext());
        discountProgramView.setType(DiscountProgramView.Type.Sum);
        discountProgramView.setColor(Core.getInstance().getApplicationStyle().getColor1());
        discountProgramView.setDescription("Спец-цена на товары");
        mPrograms.put("spec", discountProgramView);
        mNewStyle.addView(discountProgramView);

        mDiscountPercent = view.findViewById(R.id.discount_card_percent);
        mDiscountPercent.setTextColor(Core.getInstance().getApplicationStyle().getColor1());

        mDiscountPercentText = view.findViewById(R.id.discount_card_text);
        mDiscountPercentText.setTextColor(Core.getInstance().getApplicationStyle().getColor1());

        mBarCode = view.findViewById(R.id.barcode);
        mBarCodeNumber = view.findViewById(R.id.barcode_number);
        mCodeFirstField = view.findViewById(R.id.code_first);
        mCodeSecondField = view.findViewById(R.id.code_second);
        mCodeThirdField = view.findViewById(R.id.code_third);
        mNextDiscountTier = view.findViewById(R.id.next_discount_tier);
        mNextDiscountSum = view.findViewById(R.id.next_discount_tier_sum);

        mSaveButton = view.findViewById(R.id.save_button);
        // Checks the number typed into the entry page and, on success, fills and shows the card
        // page.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number is the three fields joined with no separator. For example, "2",
                // "123456" and "789012" give "2123456789012".
                mService.checkDiscountCard(Core.getInstance().getInforinoAppsId(), 4,
                        String.format("%s%s%s", mCodeFirstField.getText(), mCodeSecondField.getText(), mCodeThirdField.getText()),
                        "android",
                        Core.getInstance().getAndroidDeviceId()).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.d(TAG, "onResponse: ");
                        // Skips the update when the fragment is no longer attached, since
                        // getActivity() and the views may then be gone.
                        if (!isAdded()) return;
                        ApiResponse apiResponse = response.body();
                        // A response with no body, such as an HTTP error, leaves dto null and so
                        // takes the error-dialog branch.
                        DiscountCardResponseDto dto = apiResponse != null ? apiResponse.getPayload(DiscountCardResponseDto.class) : null;
                        // Only a valid card replaces the cached DTO and switches to the card page.
                        // Otherwise, an error answer too, the entry page stays and an error dialog is
                        // shown.
                        if(dto != null && dto.isValid()) {
                            // Caches the DTO in Core so onResume can redraw the programs from it
                            // without a new request.
                            Core.getInstance().setDiscountCardDto(dto);

                            // hide the keyboard
                            final InputMethodManager manager =
                                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            final View focusedView = getActivity().getCurrentFocus();

                            // Without a focused view there is no window token to pass, so the
                            // keyboard is left alone.
                            if (focusedView != null) {
                                manager.hideSoftInputFromWindow(
                                        focusedView.getWindowToken(),
                                        0);
                            }

                            DiscountCard card = DiscountCard.getInstance();
                            // Copies the server data into the shared DiscountCard; the getters
                            // used below (discount, type, next tier) are read from it after this
                            // update.
                            card.update(dto.getNumber(), dto.getPurchasesSum().floatValue(), dto.getPersonalDiscount(), dto.getDiscountTitle());

                            // "%.0f%%" rounds to a whole percent and appends a percent sign. For
                            // example, 12.4 gives "12%".
                            mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));
                            // The card title is only a fallback description; program 0 below
                            // overwrites it when the server sends any programs.
                            mPrograms.get(PROGRAM_DISCOUNT).setDescription(card.getDiscountTitle());

                            // Unlike the other two views, the first one is never hidden when
                            // program 0 is missing; it keeps the card title and its previous
                            // value.
                            if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 0) {
                                DiscountProgramDto program = dto.getDiscountPrograms().get(0);
                                mPrograms.get(PROGRAM_DISCOUNT).setType(program.getType());
                                mPrograms.get(PROGRAM_DISCOUNT).setValue(program.DiscountValue);
                                mPrograms.get(PROGRAM_DISCOUNT).setVisibility(View.VISIBLE);
                                mPrograms.get(PROGRAM_DISCOUNT).setTitle(program.DiscountTitle);
                                mPrograms.get(PROGRAM_DISCOUNT).setDescription(program.DiscountDescription);
                            }

                            if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 1) {
                                DiscountProgramDto program = dto.getDiscountPrograms().get(1);
                                mPrograms.get("fixed").setType(program.getType());
                                mPrograms.get("fixed").setValue(program.DiscountValue);
                                mPrograms.get("fixed").setVisibility(View.VISIBLE);
                                mPrograms.get("fixed").setTitle(program.DiscountTitle);
                                mPrograms.get("fixed").setDescription(program.DiscountDescription);
                            } else {
                                mPrograms.get("fixed").setVisibility(View.GONE);
                            }

                            if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 2) {
                                DiscountProgramDto program = dto.getDiscountPrograms().get(2);
                                mPrograms.get("spec").setType(program.getType());
                                mPrograms.get("spec").setValue(program.DiscountValue);
                                mPrograms.get("spec").setVisibility(View.VISIBLE);
                                mPrograms.get("spec").setTitle(program.DiscountTitle);
                                mPrograms.get("spec").setDescription(program.DiscountDescription);
                            } else {
                                mPrograms.get("spec").setVisibility(View.GONE);
                            }

                            // Uses the card's own title when it has one, otherwise the default
                            // string resource.
                            if(!TextUtils.isEmpty(card.getDiscountTitle())) {
                                mDiscountPercentText.setText(card.getDiscountTitle());
                            } else {
                                mDiscountPercentText.setText(R.string.discount_title);
                            }
                            Bitmap barCode = generateBarCode(card.getNumber(), barCodeWidth , barCodeHeight);
                            mBarCode.setImageBitmap(barCode);
                            mBarCodeNumber.setText(card.getNumber());

                            // The next-tier hint appears only for card type 2 with a positive next
                            // discount and no personal discount, and only when the card does not
                            // mark the next tier as hidden.
                            if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                                if(card.isNextTierHidden()) {
                                    mNextDiscountTier.setVisibility(View.GONE);
                                    mNextDiscountSum.setVisibility(View.GONE);
                                }else {
                                    mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                                    mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
                                }
                            } else {
                                mNextDiscountTier.setVisibility(View.GONE);
                                mNextDiscountSum.setVisibility(View.GONE);
                            }

                            // The discount table button is offered only for type 2 cards.
                            mDiscountTableButton.setVisibility(card.getType() == 2 ? View.VISIBLE : View.GONE);

                            // Leaving the entry page for the card page happens only on this
                            // valid-card path.
                            mPageCardEntry.setVisibility(View.GONE);
                            mPageCardView.setVisibility(View.VISIBLE);
                        } else {
                            BaseDialog.show(DiscountCardViewFragment.this, "Ошибка", "Неверный номер дисконтной карты");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        t.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(t);
                    }
                });
            }
        });
        // Focus moves ahead automatically: one character in the first field jumps to the second.
        mCodeFirstField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 1)
                    mCodeSecondField.requestFocus();
            }
        });

        mCodeSecondField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters in the second field jump to the third; clearing the second field
                // returns focus to the first.
                if(s.length() == 6)
                    mCodeThirdField.requestFocus();
                else if(s.length() == 0)
                    mCodeFirstField.requestFocus();
            }
        });

        mCodeThirdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the third field returns focus to the second, so backspacing walks back
                // through the fields.
                if(s.length() == 0)
                    mCodeSecondField.requestFocus();
            }
        });

        // The activity is captured once here for use inside the refresh listener.
        final BaseActivity activity = (BaseActivity)getActivity();

        InforinoButton refreshButton = view.findViewById(R.id.f_dc_btn_refresh);
        refreshButton.setOnClickListener(mRefresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // perform api request to refresh discount card
                final SharedPreferences prefs = PreferencesHelper.getContactPreferences();
                // Reads the stored number rather than the entry fields, so a refresh works without
                // any typing; with no stored number no request is sent.
                final String code = prefs.getString("discount_card", "");
                if(!TextUtils.isEmpty(code)) {
                    // Uses the activity's API service, whose callback thread is not set in this
                    // fragment.
                    activity.getApiService().checkDiscountCard(Core.getInstance().getInforinoAppsId(), 4,
                            code,
                            "android",
                            Core.getInstance().getAndroidDeviceId()).enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            Log.d(TAG, "onResponse: ");
                            ApiResponse apiResponse = response.body();
                            // An error answer has no body and, like a network failure, keeps the card.
                            if (!isAdded() || apiResponse == null) return;
                            DiscountCardResponseDto dto = apiResponse.getPayload(DiscountCardResponseDto.class);
                            // A valid answer redraws the card page in place; an invalid one clears
                            // the card and leaves the page through the activity.
                            if(dto.isValid()) {
                                Core.getInstance().setDiscountCardDto(dto);

                                DiscountCard card = DiscountCard.getInstance();
                                card.update(dto.getNumber(), dto.getPurchasesSum().floatValue(), dto.getPersonalDiscount(), dto.getDiscountTitle());

                                Bitmap barCode = generateBarCode(DiscountCard.getInstance().getNumber(), barCodeWidth, barCodeHeight);
                                mBarCode.setImageBitmap(barCode);
                                mBarCodeNumber.setText(card.getNumber());
                                mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));
                                // The card's discount is the first value; program 0, when present,
                                // replaces it with the server's value.
                                mPrograms.get(PROGRAM_DISCOUNT).setValue(card.getDiscount());
                                mPrograms.get(PROGRAM_DISCOUNT).setDescription(card.getDiscountTitle());

                                if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 0) {
                                    DiscountProgramDto program = dto.getDiscountPrograms().get(0);
                                    mPrograms.get(PROGRAM_DISCOUNT).setType(program.getType());
                                    mPrograms.get(PROGRAM_DISCOUNT).setValue(program.DiscountValue);
                                    mPrograms.get(PROGRAM_DISCOUNT).setVisibility(View.VISIBLE);
                                    mPrograms.get(PROGRAM_DISCOUNT).setTitle(program.DiscountTitle);
                                    mPrograms.get(PROGRAM_DISCOUNT).setDescription(program.DiscountDescription);
                                }

                                if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 1) {
                                    DiscountProgramDto program = dto.getDiscountPrograms().get(1);
                                    mPrograms.get("fixed").setType(program.getType());
                                    mPrograms.get("fixed").setValue(program.DiscountValue);
                                    mPrograms.get("fixed").setVisibility(View.VISIBLE);
                                    mPrograms.get("fixed").setTitle(program.DiscountTitle);
                                    mPrograms.get("fixed").setDescription(program.DiscountDescription);
                                } else {
                                    mPrograms.get("fixed").setVisibility(View.GONE);
                                }

                                if(dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 2) {
                                    DiscountProgramDto program = dto.getDiscountPrograms().get(2);
                                    mPrograms.get("spec").setType(program.getType());
                                    mPrograms.get("spec").setValue(program.DiscountValue);
                                    mPrograms.get("spec").setVisibility(View.VISIBLE);
                                    mPrograms.get("spec").setTitle(program.DiscountTitle);
                                    mPrograms.get("spec").setDescription(program.DiscountDescription);
                                } else {
                                    mPrograms.get("spec").setVisibility(View.GONE);
                                }

                                // The card page is shown here too, so a refresh that succeeds also
                                // moves the screen off the entry page.
                                mPageCardEntry.setVisibility(View.GONE);
                                mPageCardView.setVisibility(View.VISIBLE);

                                // Unlike the save and resume paths, this path sets both hint views
                                // back to visible when the hint applies, so a hint hidden earlier
                                // reappears.
                                if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                                    if(card.isNextTierHidden()) {
                                        mNextDiscountTier.setVisibility(View.GONE);
                                        mNextDiscountSum.setVisibility(View.GONE);
                                    } else {
                                        mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                                        mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
                                        mNextDiscountTier.setVisibility(View.VISIBLE);
                                        mNextDiscountSum.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mNextDiscountTier.setVisibility(View.GONE);
                                    mNextDiscountSum.setVisibility(View.GONE);
                                }

                                // A short blink tells the user the data was refreshed: alpha goes
                                // from 1 to 0 in 100 ms, then, with one reverse repeat, back to 1,
                                // so about 200 ms in all.
                                Animation fader = new AlphaAnimation(1.0f, 0.0f);
                                fader.setDuration(100);
                                fader.setStartOffset(0);
                                fader.setRepeatMode(Animation.REVERSE);
                                fader.setRepeatCount(1);
                                mPageCardView.startAnimation(fader);
                            } else {
                                // reset discount card
                                DiscountCard card = DiscountCard.getInstance();
                                // Clears the shared card to an empty number, zero sum and no
                                // personal discount or title.
                                card.update("", 0, null, null);

                                // Hands control to the activity's "start" action, since the card
                                // page no longer has a valid card to show.
                                getBaseActivity().performAction("start");
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            t.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(t);
                        }
                    });
                }
            }
        });

        InforinoButton registerButton = view.findViewById(R.id.f_dc_btn_register_code);
        registerButton.setVisibility(Core.getInstance().getApplicationStyle().canRegisterChecks() ? View.VISIBLE : View.GONE);
        registerButton.setTag(R.id.inforino_action_name, "discount_register_code");
        registerButton.setOnClickListener(getBaseActivity());

        mDiscountTableButton = view.findViewById(R.id.f_dc_btn_table);
        mDiscountTableButton.setTag(R.id.inforino_action_name, "discount_table");
        mDiscountTableButton.setOnClickListener((BaseActivity) getActivity());

        InforinoButton termsButton = view.findViewById(R.id.f_dc_btn_terms);
        termsButton.setTag(R.id.inforino_action_name, "discount_terms");
        termsButton.setOnClickListener((BaseActivity) getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getBaseActivity().setTitle("Дисконтная карта");
        // With no active card the entry page stays up, the keyboard is offered for the first
        // field, and the early return skips both the timer and the card-opened notice.
        if(!DiscountCard.getInstance().isActive()) {
            // wait for card code entry
            mCodeFirstField.requestFocus();
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mCodeFirstField, InputMethodManager.SHOW_IMPLICIT);
            return;
        } else {
            // need to refresh card info
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            final int dp16 = 16;
            int dp10 = 10;

            // Same width and height calculation as in onCreateView, repeated here because those
            // locals are out of scope in this method.
            final int barCodeWidth = Math.round((dm.widthPixels/dm.density - 2*dp16 - dp10) * dm.density);
            final int barCodeHeight = Math.round(barCodeWidth * 0.3f);

            // Starts an asynchronous refresh; the lines below draw the cached card and DTO right
            // away, and the refresh answer redraws over them later.
            mRefresh.onClick(null);

            DiscountCard card = DiscountCard.getInstance();
            Bitmap barCode = generateBarCode(card.getNumber(), barCodeWidth, barCodeHeight);
            mBarCode.setImageBitmap(barCode);
            mBarCodeNumber.setText(card.getNumber());
            mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));

            // The cached DTO exists only after a valid check in this process; without it the
            // program views keep whatever they showed before.
            DiscountCardResponseDto dto = Core.getInstance().getDiscountCardDto();
            if(dto != null) {
                mPrograms.get(PROGRAM_DISCOUNT).setDescription(dto.getDiscountTitle());
                mPrograms.get(PROGRAM_DISCOUNT).setValue(card.getDiscount());
                if (dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 0) {
                    DiscountProgramDto program = dto.getDiscountPrograms().get(0);
                    mPrograms.get(PROGRAM_DISCOUNT).setType(program.getType());
                    mPrograms.get(PROGRAM_DISCOUNT).setValue(program.DiscountValue);
                    mPrograms.get(PROGRAM_DISCOUNT).setVisibility(View.VISIBLE);
                    mPrograms.get(PROGRAM_DISCOUNT).setTitle(program.DiscountTitle);
                    mPrograms.get(PROGRAM_DISCOUNT).setDescription(program.DiscountDescription);
                }

                if (dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 1) {
                    DiscountProgramDto program = dto.getDiscountPrograms().get(1);
                    mPrograms.get("fixed").setType(program.getType());
                    mPrograms.get("fixed").setValue(program.DiscountValue);
                    mPrograms.get("fixed").setVisibility(View.VISIBLE);
                    mPrograms.get("fixed").setTitle(program.DiscountTitle);
                    mPrograms.get("fixed").setDescription(program.DiscountDescription);
                } else {
                    mPrograms.get("fixed").setVisibility(View.GONE);
                }

                if (dto.getDiscountPrograms() != null && dto.getDiscountPrograms().size() > 2) {
                    DiscountProgramDto program = dto.getDiscountPrograms().get(2);
                    mPrograms.get("spec").setType(program.getType());
                    mPrograms.get("spec").setValue(program.DiscountValue);
                    mPrograms.get("spec").setVisibility(View.VISIBLE);
                    mPrograms.get("spec").setTitle(program.DiscountTitle);
                    mPrograms.get("spec").setDescription(program.DiscountDescription);
                } else {
                    mPrograms.get("spec").setVisibility(View.GONE);
                }
            }

            mPageCardEntry.setVisibility(View.GONE);
            mPageCardView.setVisibility(View.VISIBLE);

            if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                if(card.isNextTierHidden()) {
                    mNextDiscountTier.setVisibility(View.GONE);
                    mNextDiscountSum.setVisibility(View.GONE);
                }else {
                    mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                    mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
                }
            } else {
                mNextDiscountTier.setVisibility(View.GONE);
                mNextDiscountSum.setVisibility(View.GONE);
            }

            mDiscountTableButton.setVisibility(card.getType() == 2 ? View.VISIBLE : View.GONE);
            mPageCardEntry.setVisibility(View.GONE);
            mPageCardView.setVisibility(View.VISIBLE);
            // set a timer to refresh the discount card info
            if(mRefresher == null) {
                mRefresher = new Handler();
                // The first run waits 5 * 60 * 1000 = 300000 ms, because the refresh just above
                // already covers now.
                mRefresher.postDelayed(mRefreshCallback = new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.onClick(null);
                        mRefresher.postDelayed(this, 5*60*1000); // repost self in 5 minutes
                    }
                }, 5*60*1000);
            }
        }

        // Reports that the card screen was opened; both callbacks are empty, so the result and any
        // failure are ignored. This runs only when a card is active.
        getBaseActivity().getApiService().notifyCardOpened(Core.getInstance().getInforinoAppsId(),
                2,
                "android",
                Core.getInstance().getAndroidDeviceId(),
                "discount").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the callback stops the self-reposting task; nulling the handler lets the next
        // onResume schedule a new one.
        if(mRefresher != null && mRefreshCallback != null) {
            mRefresher.removeCallbacks(mRefreshCallback);
            mRefresher = null;
        }
    }

    /**
     * Returns a bitmap for the card number, or null when encoding throws. A QR code is used for
     * 10-character numbers or listed app ids; a signed QR code when the style asks for a secure
     * card; otherwise an EAN-13 strip scaled to width by height.
     */
    protected Bitmap generateBarCode(String barcode, int width, int height) {
        // Arrays.asList here builds a one-element list of boxed Integers, so contains compares the
        // app id by value.
        if(barcode.length() == 10 || Arrays.asList(74843).contains(Core.getInstance().getInforinoAppsId())) {
            QRCodeWriter writer = new QRCodeWriter();
            // UTF-8 character set and the lowest error correction level keep the QR matrix as
            // small as the content allows.
            EnumMap<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            try {
                // generate a 500x500 QR code
                BitMatrix bm = writer.encode(barcode, BarcodeFormat.QR_CODE, 1, 1, hintMap);

		        int bmWidth = bm.getWidth();
		        int bmHeight = bm.getHeight();
		        // Pixels are stored row by row: offset is the start of row y, so the pixel at (x,
		        // y) sits at y * width + x.
		        int[] pixels = new int[bmWidth * bmHeight];
		        int offset = 0;
		        for (int y = 0; y < bmHeight; y++) {
		            offset = y * bmWidth;
		            for (int x = 0; x < bmWidth; x++) {
		                // Set matrix cells become black and clear cells white, at one pixel per
		                // module.
		                pixels[offset+x] = bm.get(x, y) ? ContextCompat.getColor(requireActivity(), android.R.color.black) : ContextCompat.getColor(requireActivity(), android.R.color.white);
		            }
		        }

		        Bitmap bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
		        bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

                // Scaling without filtering copies the nearest pixels, so module edges stay sharp
                // instead of blurring.
                bitmap = Bitmap.createScaledBitmap(bitmap, 500,500,false);

		        return bitmap;

		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
        } else if(Core.getInstance().getApplicationStyle().isSecureDiscountCard()) {
            QRCodeWriter writer = new QRCodeWriter();
            EnumMap<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            try {
                // generate a 500x500 QR code from the signed card data
                SecureDiscountCard sdc = new SecureDiscountCard();
                sdc.AppId = Core.getInstance().getInforinoAppsId();
                sdc.Number = barcode;
                sdc.TimeCode = new Date();

                SignedContainer sc = new SignedContainer(sdc);
                String json = Core.getInstance().getGson().toJson(sc);
                BitMatrix bm = writer.encode(json, BarcodeFormat.QR_CODE, 1, 1, hintMap);

                int bmWidth = bm.getWidth();
                int bmHeight = bm.getHeight();
                int[] pixels = new int[bmWidth * bmHeight];
                int offset = 0;
                for (int y = 0; y < bmHeight; y++) {
                    offset = y * bmWidth;
                    for (int x = 0; x < bmWidth; x++) {
                        pixels[offset + x] = bm.get(x, y) ? ContextCompat.getColor(getActivity(), android.R.color.black) : ContextCompat.getColor(getActivity(), android.R.color.white);
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

                bitmap = Bitmap.createScaledBitmap(bitmap, 500,500,false);

                return bitmap;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EAN13Writer writer = new EAN13Writer();
            try {
                // A requested height of 1 gives a matrix one row high; the bars are stretched to
                // the target height by the scaling below. A number the EAN-13 writer rejects
                // throws, and the method then returns null.
                BitMatrix bm = writer.encode(barcode, BarcodeFormat.EAN_13, width, 1);

		        int bmWidth = bm.getWidth();
		        int bmHeight = bm.getHeight();
		        int[] pixels = new int[bmWidth * bmHeight];
		        int offset = 0;
		        for (int y = 0; y < bmHeight; y++) {
		            offset = y * bmWidth;
		            for (int x = 0; x < bmWidth; x++) {
		                pixels[offset+x] = bm.get(x, y) ? getActivity().getResources().getColor(android.R.color.black):getActivity().getResources().getColor(android.R.color.white);
		            }
		        }

		        Bitmap bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
		        bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

                // Unlike the QR branches, this bitmap is scaled to the computed barcode width and
                // height rather than to 500 x 500.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

		        return bitmap;

		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
	    }

	    // Reached only when the chosen branch threw; callers pass the result straight to
	    // setImageBitmap.
	    return null;
	}
    
    /**
     * Writes the bitmap as PNG to barcode.png in the app-private "imageDir" directory and returns
     * the directory's path, not the file's. A write error is printed and swallowed, so the path is
     * returned either way. The PNG quality argument has no effect because PNG is lossless.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"barcode.png");

        try (FileOutputStream fos = new FileOutputStream(mypath)) {

       // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }
    /**
     * Reads barcode.png from the same private directory that saveToInternalStorage writes and
     * shows it in the barcode view. A missing or unreadable file raises an IOException to the
     * caller, and try-with-resources closes the stream in both cases.
     */
    private void loadImageFromStorage()  throws IOException{

        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File f=new File(directory, "barcode.png");
        try (FileInputStream in = new FileInputStream(f)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            mBarCode.setImageBitmap(b);
        }
    }
}
