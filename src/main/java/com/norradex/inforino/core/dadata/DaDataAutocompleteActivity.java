/*
 * Lets the user pick an address in two steps, first a street and then a house on it, and returns
 * the house-level pick to the calling activity. Each text edit runs performSearch, which asks the
 * DaDataProvider singleton for street or house suggestions and shows them in the list. Tapping a
 * row calls onItemSelected. The activity's mAddress holds the chosen street: performSearch picks
 * the search kind from it, onItemSelected sets it, and view holders format rows by it. The screen
 * ends with RESULT_OK and an Address extra, or with RESULT_CANCELED from the cancel button.
 */
package com.norradex.inforino.core.dadata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaDataAutocompleteActivity extends AppCompatActivity {

    private AppCompatEditText mSearchField;
    private RecyclerView mRecyclerView;
    private AppCompatImageButton mCancelButton;
    private DaDataAddressAdapter mAdapter;
    /**
     * Street chosen in the first step, or null while streets are still being searched.
     */
    private DaDataAddress mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_data_autocomplete);

        mCancelButton = findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        mSearchField = findViewById(R.id.search_field);
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                performSearch(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                this,
                Color.GRAY,
                getResources().getDimensionPixelSize(R.dimen.list_separator_height),
                getResources().getDimensionPixelSize(R.dimen.standard_margin)
        ));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mAdapter = new DaDataAddressAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void performSearch(String keyword) {
        // Text that no longer starts with the chosen street searches streets again.
        if (mAddress != null && !keyword.startsWith(mAddress.Street)) {
            mAddress = null;
        }
        // At least four characters are needed, and shorter or empty text clears the list without a
        // request.
        if (keyword.length() <= 3) {
            mAdapter.setItems(Collections.emptyList());
            return;
        }

        DaDataProvider.Result<List<DaDataAddress>> callback = new DaDataProvider.Result<List<DaDataAddress>>() {
            @Override
            public void onSuccess(List<DaDataAddress> result) {
                mAdapter.setItems(result);
            }

            // Errors are ignored, so the list keeps whatever it showed before.
            @Override
            public void onError(Throwable error) {
            }
        };

        // Search streets until one is chosen, then houses on that street
        if(mAddress == null) {
            DaDataProvider.getInstance().searchStreet(keyword, callback);
        } else {
            DaDataProvider.getInstance().searchHouse(keyword, callback);
        }
    }

    private void onItemSelected(DaDataAddress address) {
        // A suggestion without a house is a street, and one with a house completes the pick.
        if(address.House == null) {
            // performSearch resets mAddress once the text no longer starts with this street.
            mAddress = address;
            String text = address.Street +", ";
            // setText fires onTextChanged, so performSearch runs at once with text such as "Main
            // St, ". That text still starts with the street, so mAddress is kept, and at nine
            // characters it starts a house search.
            mSearchField.setText(text);
            // Puts the cursor after the comma, so typing goes on with the house number.
            mSearchField.setSelection(text.length());
        } else {
            Intent intent = new Intent();
            // The caller reads the chosen address from the Address extra.
            intent.putExtra("Address", address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private class DaDataAddressAdapter extends RecyclerView.Adapter<DaDataAddressViewHolder> {

        private List<DaDataAddress> mAddresses = new ArrayList<>();

        public void setItems(List<DaDataAddress> data) {
            // Replaces the list reference, and notifyDataSetChanged redraws every row since no
            // per-item change is computed.
            mAddresses = data;
            notifyDataSetChanged();
        }

        @Override
        public DaDataAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = inflater.inflate(R.layout.list_item_address_suggestion, viewGroup, false);
            return new DaDataAddressViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DaDataAddressViewHolder daDataAddressViewHolder, int i) {
            daDataAddressViewHolder.bind(mAddresses.get(i));
        }

        @Override
        public int getItemCount() {
            return mAddresses.size();
        }
    }

    private class DaDataAddressViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView mTitle;
        private DaDataAddress mAddress;

        public DaDataAddressViewHolder(View itemView) {
            super(itemView);
            // The listener reads mAddress when clicked, so a recycled holder reports the address
            // bound to it last.
            itemView.setOnClickListener(view -> onItemSelected(mAddress));
            mTitle = itemView.findViewById(R.id.title);
        }

        public void bind(DaDataAddress address) {
            mAddress = address;
            StringBuilder sb = new StringBuilder(address.Street);
            // Rows show only the street during the street search. Once a street is chosen they add
            // the house and, if present, the block, for example Main St, 5 2 for house 5 and block
            // 2.
            if(DaDataAutocompleteActivity.this.mAddress != null) {
                sb.append(", ");
                sb.append(address.House);
                if(!TextUtils.isEmpty(address.Block)) {
                    sb.append(" ");
                    sb.append(address.Block);
                }
            }

            mTitle.setText(sb);
        }
    }

}
