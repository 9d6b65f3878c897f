/*
 * Drives the two address pickers through Robolectric, with AppRule supplying the app and the
 * server answers that the assertions expect. The first two tests cover the street and house search
 * screen and how its city follows the id passed in. The third covers the suggestion list, which
 * first picks a street and then a house.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.dadata.DaDataAddress;
import com.norradex.inforino.core.dadata.DaDataAutocompleteActivity;
import com.norradex.inforino.core.database.Address;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressPickersTest {
    /**
     * A fresh AppRule for each test; the tests also use its static await to wait for asynchronous
     * results.
     */
    @Rule
    public final AppRule mApp = new AppRule();

    /** Types into the field as the user does: its adapter asks the server. */
    private static void search(AutoCompleteTextView field, String text) throws Exception {
        ((Filterable) field.getAdapter()).getFilter().filter(text);
        // Results arrive asynchronously, so the helper waits until the adapter holds at least one
        // match before putting the text in the field.
        AppRule.await(() -> field.getAdapter().getCount() > 0);
        field.setText(text);
    }

    @Test
    public void streetSearchShowsTheServersMatchesAndReturnsStreetAndHouse() throws Exception {
        AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class,
                AddressSearchActivity.intent(Core.getInstance(), 5500000100000L)).setup().get();
        AutoCompleteTextView street = activity.findViewById(R.id.address_street_search);
        AutoCompleteTextView house = activity.findViewById(R.id.address_house);
        // Two letters return the two streets asserted below, in the server's order.
        search(street, "ле");
        assertEquals(2, street.getAdapter().getCount());
        assertEquals("Ленина ул", street.getAdapter().getItem(0).toString());
        assertEquals("Лермонтова ул", street.getAdapter().getItem(1).toString());
        street.setText("Ленина ул");
        // Calls the item listener directly for position 0, as a tap on the first suggestion would,
        // so the house search that follows runs for that street.
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        search(house, "1");
        assertEquals(3, house.getAdapter().getCount());
        assertEquals("14 к2", house.getAdapter().getItem(2).toString());
        // The house is set as text only; no suggestion is clicked before the result is requested.
        house.setText("14 к2");

        activity.findViewById(R.id.address_set).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(AddressSearchActivity.RESULT_SUCCESS, shadowOf(activity).getResultCode());
        // City, street and house come back as separate extras and are joined here so that all
        // three are checked at once.
        assertEquals("Омск, Ленина ул, 14 к2", result.getStringExtra(AddressSearchActivity.ARG_CITY) + ", "
                + result.getStringExtra(AddressSearchActivity.ARG_STREET) + ", " + result.getStringExtra(AddressSearchActivity.ARG_HOUSE));
    }

    @Test
    public void anotherCitysIdNamesThatCityInTheHeaderAndTheResult() {
        Address tomsk = new Address();
        tomsk.setCity("Томск");
        tomsk.setCityId(7000000100000L);
        // The stored row gives the screen a city name for this id, and both the header and the
        // result must show that name.
        Core.getInstance().getDaoSession().getAddressDao().insert(tomsk);
        AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class,
                AddressSearchActivity.intent(Core.getInstance(), 7000000100000L)).setup().get();
        assertEquals("Томск", ((TextView) activity.findViewById(R.id.address_header)).getText().toString());
        // Set is pressed without a street or house, so only the city extra is checked.
        activity.findViewById(R.id.address_set).performClick();
        assertEquals("Томск", shadowOf(activity).getResultIntent().getStringExtra(AddressSearchActivity.ARG_CITY));
    }

    @Test
    public void daDataPickerReturnsTheHouseChosenOnTheChosenStreet() throws Exception {
        DaDataAutocompleteActivity activity = Robolectric.buildActivity(DaDataAutocompleteActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.search_field);
        RecyclerView list = activity.findViewById(R.id.recycler);
        field.setText("Гагар");
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        // Picking the single street suggestion writes the street and a comma into the field, which
        // starts a new search for its houses.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("ул Гагарина, ", field.getText().toString());
        // Three house suggestions are awaited; the second one is picked next.
        AppRule.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("ул Гагарина, 7", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked address comes back as a serializable extra, from which the street and house
        // are read.
        DaDataAddress address = (DaDataAddress) shadowOf(activity).getResultIntent().getSerializableExtra("Address");
        assertEquals("ул Гагарина 7", address.Street + " " + address.House);
    }
}
