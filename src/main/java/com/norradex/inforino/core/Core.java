package com.norradex.inforino.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.dto.ButtonsDto;
import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.dto.PrivacySettingsDto;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.DiscountCardSettings;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.DaoMaster;
import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import org.greenrobot.greendao.database.Database;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import trikita.log.Log;

/**
 * The application: it opens the local database and holds the current address and delivery polygon,
 * the one HTTP client with the server API, the settings and what the screens keep from the server.
 */
public class Core extends Application {
    /**
     * The system property naming a server that gets every request of the HTTP client instead of
     * the code's own hosts, e.g. "http://127.0.0.1:8080".
     */
    public static final String SERVER_PROPERTY = "inforino.server";

    private static Core mInstance;
    private DaoSession mDaoSession;
    private Long mAddressId = 0L;
    private Long mPolygonId = 0L;
    private OkHttpClient mHttpClient;
    private Gson mGson;
    private AppsInforinoService mApiService;
    private Picasso mPicasso;
    private int mInforinoAppsId;
    private ApplicationStyle mApplicationStyle;
    private ButtonsDto mButtons;
    private ClientFields mClientFields;
    private PickupTermsDto mPickupTerms;
    private LoyaltyCardSettings mLoyaltyCardSettings;
    private BonusCardSettings mBonusCardSettings;
    private List<PaymentSelect.Method> mPaymentMethods;
    private DiscountCardResponseDto mDiscountCardDto;
    // No orders known until the server answers.
    private DiscountDto mDiscount = new DiscountDto();
    // Empty cards until the server answers with the device's own.
    private BonusCard mBonusCard = new BonusCard();
    private LoyaltyCard mLoyaltyCard = new LoyaltyCard();
    private PrivacySettingsDto mPrivacySettings;
    private String mAccountUid;
    private final AnalyticsManager mAnalytics = new AnalyticsManager();

    public static Core getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Database db = new DaoMaster.DevOpenHelper(this, "inforino.db") {
            @Override
            public void onCreate(Database db) {
                super.onCreate(db);
                // A new database is filled with the data the app ships.
                DatabaseHelper.loadShippedData(Core.this, new DaoMaster(db).newSession());
            }
        }.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
        loadSettings();
    }

    /**
     * Reads the settings the app ships, assets/settings.json.
     */
    private void loadSettings() {
        try (Reader reader = new InputStreamReader(getAssets().open("settings.json"), "UTF-8")) {
            JsonObject settings = new JsonParser().parse(reader).getAsJsonObject();
            Gson gson = getGson();
            mInforinoAppsId = settings.get("apps_id").getAsInt();
            mApplicationStyle = gson.fromJson(settings.get("application_style"), ApplicationStyle.class);
            mButtons = gson.fromJson(settings.get("buttons"), ButtonsDto.class);
            mClientFields = gson.fromJson(settings.get("client_fields"), ClientFields.class);
            mPickupTerms = gson.fromJson(settings.get("pickup_terms"), PickupTermsDto.class);
            mLoyaltyCardSettings = gson.fromJson(settings.get("loyalty_card_settings"), LoyaltyCardSettings.class);
            mBonusCardSettings = gson.fromJson(settings.get("bonus_card_settings"), BonusCardSettings.class);
            mPaymentMethods = Arrays.asList(gson.fromJson(settings.get("payment_methods"), PaymentSelect.Method[].class));
            DiscountCard.getInstance().updateSettings(
                    gson.fromJson(settings.get("discount_card_settings"), DiscountCardSettings.class));
        } catch (IOException e) {
            throw new IllegalStateException("The shipped settings can't be read", e);
        }
    }

    public static AnalyticsManager getAnalytics() {
        return mInstance.mAnalytics;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * 0 when no address is chosen; rows with address 0 apply to every address.
     */
    public Long getAddressId() {
        return mAddressId;
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    /**
     * 0 when the delivery address lies in no polygon.
     */
    public Long getPolygonId() {
        return mPolygonId;
    }

    public void setPolygonId(Long polygonId) {
        mPolygonId = polygonId;
    }

    public OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
            if (server != null) {
                builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build())
                        .build()));
            }
            mHttpClient = builder.build();
        }
        return mHttpClient;
    }

    public Gson getGson() {
        if (mGson == null) {
            mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        }
        return mGson;
    }

    public AppsInforinoService getApiService() {
        if (mApiService == null) {
            mApiService = new Retrofit.Builder()
                    .client(getHttpClient())
                    .baseUrl("https://api.apps.example/")
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    // answers on the main thread, as Retrofit does on a device, on any host
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(AppsInforinoService.class);
        }
        return mApiService;
    }

    public static Picasso getPicasso() {
        if (mInstance.mPicasso == null) {
            mInstance.mPicasso = new Picasso.Builder(mInstance)
                    .downloader(new OkHttp3Downloader(mInstance.getHttpClient()))
                    .build();
        }
        return mInstance.mPicasso;
    }

    public int getInforinoAppsId() {
        return mInforinoAppsId;
    }

    /**
     * The app takes orders, and so keeps a cart, when its data holds order types.
     */
    public boolean hasCart() {
        return mDaoSession.getOrderTypeDao().count() > 0;
    }

    public String getAndroidDeviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public ApplicationStyle getApplicationStyle() {
        return mApplicationStyle;
    }

    public ButtonsDto getButtons() {
        return mButtons;
    }

    public ClientFields getClientFields() {
        return mClientFields;
    }

    public PickupTermsDto getPickupTerms() {
        return mPickupTerms;
    }

    public LoyaltyCardSettings getLoyaltyCardSettings() {
        return mLoyaltyCardSettings;
    }

    public DiscountCardResponseDto getDiscountCardDto() {
        return mDiscountCardDto;
    }

    public void setDiscountCardDto(DiscountCardResponseDto dto) {
        mDiscountCardDto = dto;
    }

    public DiscountDto getDiscount() {
        return mDiscount;
    }

    public void setDiscount(DiscountDto discount) {
        mDiscount = discount;
    }

    public BonusCard getBonusCard() {
        return mBonusCard;
    }

    public void setBonusCard(BonusCard bonusCard) {
        mBonusCard = bonusCard;
    }

    public LoyaltyCard getLoyaltyCard() {
        return mLoyaltyCard;
    }

    public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        mLoyaltyCard = loyaltyCard;
    }

    public PrivacySettingsDto getPrivacySettings() {
        return mPrivacySettings;
    }

    public void setPrivacySettings(PrivacySettingsDto settings) {
        mPrivacySettings = settings;
    }

    public String getAccountUid() {
        return mAccountUid;
    }

    public void setAccountUid(String accountUid) {
        mAccountUid = accountUid;
    }

    public BonusCardSettings getBonusCardSettings() {
        return mBonusCardSettings;
    }

    /**
     * Every payment method of the company, each naming the order types it serves.
     */
    public List<PaymentSelect.Method> getPaymentMethods() {
        return mPaymentMethods;
    }

    public void reportOrderCompleted(OrderDto order) {
        Log.i("order completed", getGson().toJson(order));
    }
}
