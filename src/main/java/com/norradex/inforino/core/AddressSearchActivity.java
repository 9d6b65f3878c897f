/*
 * Lets the user pick a street and house within one city and returns what was typed to the caller.
 * A caller builds the launch intent with intent(), passing a city id, and onCreate shows that
 * city's name from the local address table. Two autocomplete fields each get their own
 * StreetSearchAdapter, one per search scope. Picking a street stores it in mSelectedStreet, and
 * the house field's adapter uses it as the parent of its search, so a street must be chosen before
 * houses are suggested. The set button returns city, street and house text with RESULT_SUCCESS,
 * and the back button returns RESULT_CANCELLED.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddressSearchActivity extends AppCompatActivity {
    public static final String ARG_CITY = "ARG_CITY";
    public static final String ARG_STREET = "ARG_STREET";
    public static final String ARG_HOUSE = "ARG_HOUSE";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCELLED = 3;
    /**
     * Request code a caller can pass when starting this activity for a result; nothing in this
     * class reads it.
     */
    public static final int REQUEST_CODE = 237;
    /**
     * Private, so callers set the city id through intent() rather than by this key.
     */
    private static final String ARG_CITY_ID = "ARG_CITY_ID";

    private ImageButton mBackButton;
    private AppCompatButton mSetAddressButton;
    private TextView mAddressHeader;
    private AppCompatAutoCompleteTextView mStreetField;
    private AppCompatAutoCompleteTextView mHouseField;
    /**
     * City that every street and house query is limited to; it is sent with each search.
     */
    private long mCityId;
    /**
     * Street picked from the drop-down, or null when none is chosen; its Id is the parent code for
     * house searches.
     */
    private KladrRecord mSelectedStreet;

    public void showErrorDialog(String error) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(error)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);

        final View root = findViewById(R.id.root);
        StyleHelper.setBodyBackground(root);

        View toolbar = findViewById(R.id.address_toolbar);
        toolbar.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());

        // When the extra is missing this default id is used, and the header below falls back to
        // the same city's name when no stored address has the id.
        mCityId = getIntent().getLongExtra(ARG_CITY_ID, 5500000100000L);

        // The header names the city of a shop address with this id; the default id is Omsk's.
        Address cityAddress = Core.getInstance().getDaoSession().getAddressDao().queryBuilder()
                .where(AddressDao.Properties.CityId.eq(mCityId)).limit(1).unique();
        mAddressHeader = findViewById(R.id.address_header);
        mAddressHeader.setText(cityAddress != null ? cityAddress.getCity() : "Омск");

        mBackButton = findViewById(R.id.address_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELLED);
                finish();
            }
        });

        mSetAddressButton = findViewById(R.id.address_set);
        mSetAddressButton.setBackgroundDrawable(StyleHelper.getPrimaryColorTintedDrawable(R.drawable.button_with_shadow, R.id.button_with_shadow_primary));
        mSetAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so the result still carries the
                // city id extra it was started with.
                Intent intent = getIntent();
                intent.putExtra(ARG_CITY, mAddressHeader.getText().toString());
                // The field text is returned, not mSelectedStreet, so a street typed but never
                // picked from the list is returned as well.
                intent.putExtra(ARG_STREET, mStreetField.getText().toString());
                intent.putExtra(ARG_HOUSE, mHouseField.getText().toString());
                setResult(RESULT_SUCCESS, intent);
                finish();
            }
        });

        mStreetField = findViewById(R.id.address_street_search);
        // The scope string decides what searchStreet asks for and whether it needs a chosen street
        // first.
        mStreetField.setAdapter(new StreetSearchAdapter(this, "street"));
        mStreetField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the record itself; its toString is the text the field was just
                // filled with.
                mSelectedStreet = (KladrRecord)mStreetField.getAdapter().getItem(position);
            }
        });
        mStreetField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A backspace gives before 1 and count 0, so the choice is dropped; typing a character
            // gives before 0 and count 1 and keeps it, and so does deleting a two-character
            // selection at once (before 2, count 0).
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a deleted character invalidates the chosen street
                if (before - count == 1) {
                    mSelectedStreet = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mHouseField = findViewById(R.id.address_house);
        mHouseField.setAdapter(new StreetSearchAdapter(this, "building"));
    }

    /**
     * The boxed id is read back with getLongExtra in onCreate.
     */
    public static Intent intent(Context context, Long id) {
        Intent intent = new Intent(context, AddressSearchActivity.class);
        intent.putExtra(ARG_CITY_ID, id);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume already runs on the UI thread, so the runnable runs at once; it focuses the
        // street field and forces the keyboard up.
        runOnUiThread(new Runnable() {
            public void run() {
                mStreetField.requestFocus();

                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // This hides the keyboard forced in onResume, even if the user has already hidden it.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mStreetField.getWindowToken(), 0);
    }

    /**
     * One search result from the service payload, filled by Gson from the JSON keys named in the
     * annotations.
     */
    public class KladrRecord {
        @Expose
        @SerializedName("type")
        public String Type;
        @Expose
        @SerializedName("typeShort")
        public String ShortType;
        @Expose
        @SerializedName("okato")
        public String Okato;
        @Expose
        @SerializedName("zip")
        public int ZipCode;
        @Expose
        @SerializedName("contentType")
        public String ContentType;
        @Expose
        @SerializedName("id")
        public String Id;
        @Expose
        @SerializedName("name")
        public String Name;
        @Expose
        @SerializedName("fullName")
        public String FullName;

        /**
         * Gives the drop-down text and, through the default Filter conversion, the text placed in
         * the field when an item is picked. A record whose short type is "д" shows its name alone;
         * any other appends the short type, so name Lenina with short type ul gives "Lenina ul".
         */
        @Override
        public String toString() {
            if (ShortType.equals("д")) {
                return Name;
            }
            return String.format(Locale.getDefault(), "%s %s", Name, ShortType);
        }

    }

    /**
     * Autocomplete adapter that queries the search service for one scope and keeps the latest
     * non-empty result list.
     */
    private class StreetSearchAdapter extends BaseAdapter implements Filterable {
        /**
         * Upper limit on results, sent to the service with every query.
         */
        private final int MAX_RESULT = 10;

        private final Context mContext;
        private final String mScope;
        private List<KladrRecord> mResultList = new ArrayList<KladrRecord>();

        public StreetSearchAdapter(Context context, String scope) {
            mContext = context;
            mScope = scope;
        }

        @Override
        public int getCount() {
            return mResultList.size();
        }

        @Override
        public KladrRecord getItem(int index) {
            return mResultList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; each row is a single text view holding the record's
            // toString.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
            }
            KladrRecord e = getItem(position);
            ((TextView) convertView.findViewById(R.id.simple_text)).setText(e.toString());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        List<KladrRecord> r = searchStreet(mContext, constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = r;
                        filterResults.count = r.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    // With no results the previous mResultList stays in place and only the
                    // invalidation notice is sent.
                    if (results != null && results.count > 0) {
                        mResultList = (List<KladrRecord>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Blocking lookup that builds a Retrofit client on the shared HTTP client, sends city id,
         * parent code, query, scope and MAX_RESULT, and turns the payload into records. Any
         * exception, a missing body included, ends in an empty list.
         */
        private List<KladrRecord> searchStreet(Context context, String query) {
            AppsInforinoService appService = new Retrofit.Builder()
                    .client(Core.getInstance().getHttpClient())
                    .baseUrl("https://api.appserver.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AppsInforinoService.class);
            try {
                // Street searches send an empty parent code; only the building scope sets one.
                String parentCode = "";
                if (mScope.equals("building")) {
                    // houses can only be searched within a chosen street
                    if (mSelectedStreet == null) {
                        return new ArrayList<KladrRecord>();
                    }
                    parentCode = mSelectedStreet.Id;
                }
                Call<ApiResponse> call = appService.searchStreet(Core.getInstance().getInforinoAppsId(), 1,
                        mCityId, parentCode, query, mScope, MAX_RESULT);

                // Arrays.asList gives a fixed-size list backed by the array, and publishResults
                // stores that list as is.
                return Arrays.asList(call.execute().body().getPayload(KladrRecord[].class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<KladrRecord>();
        }
    }
}
