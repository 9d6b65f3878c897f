/*
 * Builds a vertical form in code: an optional title, six text fields, a gender radio pair and the
 * additional fields, appended in that order. Outside the layout editor, the constructor connects
 * the phone field to a formatting watcher, applies the client-field settings and loads the saved
 * values. isValid walks every added field in layout order, and getUserDto and getPersonalResult
 * read the shown ones. saveDataToStorage writes the values back under the same preference keys
 * that loadDataFromStorage reads. Additional fields added after construction stay empty until
 * loadDataFromStorage is called again.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderUserDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * The client's contact fields that the settings enable, each of them required, and the additional
 * fields a form asks for; filled from the contact preferences and saved back to them.
 */
public class PersonalGroup extends LinearLayout {
    /**
     * Hidden until setTitle gives it text, so the form starts with no empty header.
     */
    private final TextView mTitle;
    private final PrefixedEditText mNameLast;
    private final PrefixedEditText mNameFirst;
    private final PrefixedEditText mNameFather;
    private final PrefixedEditText mPhone;
    private final PrefixedEditText mEmail;
    private final PrefixedEditText mBirthday;
    private final RadioGroup mGender;
    private final RadioButton mMale;
    private final RadioButton mFemale;
    /**
     * The first additional field; hidden until setAdditionalFields names one.
     */
    public final PrefixedEditText mAdditParam1;
    /**
     * Maps each preference key to its field in insertion order, so saving, loading and results
     * follow the order in which the fields were shown.
     */
    private final Map<String, PrefixedEditText> mAdditionalFields = new LinkedHashMap<>();
    /**
     * Every field that addField created, in layout order. isValid walks this list, so the first
     * invalid field on screen gets the focus.
     */
    private final List<PrefixedEditText> mFields = new ArrayList<>();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Stays null in the layout editor; getPhone then catches the resulting exception and returns
     * null.
     */
    private PhoneNumberTextWatcher mPhoneWatcher;

    public PersonalGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Strict parsing rejects dates such as 31.02.2000 instead of rolling them over into March.
        mDateFormat.setLenient(false);
        mTitle = new TextView(context);
        mTitle.setVisibility(GONE);
        addView(mTitle);
        // The name fields capitalise each word as it is typed.
        int nameInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        mNameLast = addField("Фамилия", nameInputType);
        mNameFirst = addField("Имя", nameInputType);
        mNameFather = addField("Отчество", nameInputType);
        mPhone = addField("Телефон", InputType.TYPE_CLASS_PHONE);
        mEmail = addField("E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mBirthday = addField("Дата рождения, дд.мм.гггг", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        mGender = new RadioGroup(context);
        mGender.setOrientation(HORIZONTAL);
        mMale = new RadioButton(context);
        mMale.setText("Муж.");
        mGender.addView(mMale);
        mFemale = new RadioButton(context);
        mFemale.setText("Жен.");
        mGender.addView(mFemale);
        addView(mGender);
        // Added after the gender row, so the first additional field sits below it; later
        // additional fields follow at the end of the layout.
        mAdditParam1 = addField("", InputType.TYPE_CLASS_TEXT);
        mAdditParam1.setVisibility(false);
        // In the layout editor all app singletons are skipped, so there the phone field has no
        // prefix or formatting.
        if (!isInEditMode()) {
            // The country code is shown as a fixed prefix, so the field's own text holds only the
            // national part.
            mPhone.setPrefix(Core.getInstance().getApplicationStyle().getCountryCode() + " ");
            mPhone.setShowOnFocus(true);
            mPhoneWatcher = new PhoneNumberTextWatcher(
                    Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase(), context);
            mPhone.addTextChangedListener(mPhoneWatcher);
            // The settings are applied before loading. The additional fields do not exist yet, so
            // only the fixed fields are filled here.
            applyFieldsSettings(Core.getInstance().getClientFields());
            loadDataFromStorage();
        }
    }

    /**
     * Appends the field to both the layout and mFields, so the call order sets both the screen
     * order and the validation order.
     */
    private PrefixedEditText addField(String hint, int inputType) {
        PrefixedEditText field = new PrefixedEditText(getContext());
        field.setInputType(inputType);
        field.setHintCompat(hint);
        addView(field, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mFields.add(field);
        return field;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(VISIBLE);
    }

    /**
     * For each text field, visibility and the required flag switch together. Gender only toggles
     * its visibility and is checked separately in isValid.
     */
    public void applyFieldsSettings(ClientFields fields) {
        enable(mNameLast, fields.isNameLastEnabled());
        enable(mNameFirst, fields.isNameFirstEnabled());
        enable(mNameFather, fields.isNameFatherEnabled());
        enable(mPhone, fields.isPhoneEnabled());
        enable(mEmail, fields.isEmailEnabled());
        enable(mBirthday, fields.isBDayEnabled());
        mGender.setVisibility(fields.isGenderEnabled() ? VISIBLE : GONE);
    }

    private static void enable(PrefixedEditText field, boolean enabled) {
        field.setVisibility(enabled);
        field.setRequired(enabled);
    }

    /**
     * Shows a required field for each entry (key, title); the first one is mAdditParam1.
     */
    public void setAdditionalFields(Map<String, String> fields) {
        // A null map leaves the form unchanged.
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // For {a: X, b: Y}, key a reuses mAdditParam1 with hint X, and b gets a new field with
            // hint Y. The map is never cleared, so a later call appends its fields after these.
            PrefixedEditText field = mAdditionalFields.isEmpty() ? mAdditParam1 : addField("", InputType.TYPE_CLASS_TEXT);
            field.setHintCompat(entry.getValue());
            enable(field, true);
            // Call loadDataFromStorage afterwards to fill the new fields from their keys.
            mAdditionalFields.put(entry.getKey(), field);
        }
    }

    /**
     * The phone comes verified from elsewhere and can't be changed here.
     */
    public void setFixedPhone(CharSequence phone) {
        // The text passes through the phone watcher like typed input. Disabling only stops
        // editing; the field stays visible and is still validated.
        mPhone.setText(phone);
        mPhone.setEnabled(false);
    }

    public void loadDataFromStorage() {
        SharedPreferences prefs = PreferencesHelper.getContactPreferences();
        // Missing keys load as empty text, so a first run shows blank fields.
        mNameFirst.setText(prefs.getString("name", ""));
        mNameLast.setText(prefs.getString("name_last", ""));
        mNameFather.setText(prefs.getString("name_father", ""));
        // The field shows the country code as its prefix.
        mPhone.setText(prefs.getString("phone", "")
                .replace(Core.getInstance().getApplicationStyle().getCountryCode(), "").trim());
        mEmail.setText(prefs.getString("email", ""));
        mBirthday.setText(prefs.getString("bday", ""));
        String gender = prefs.getString("gender", "");
        // Gender is stored as a button label; a stored value matching neither label leaves both
        // buttons unchecked.
        mMale.setChecked(gender.equals(mMale.getText().toString()));
        mFemale.setChecked(gender.equals(mFemale.getText().toString()));
        for (Map.Entry<String, PrefixedEditText> entry : mAdditionalFields.entrySet()) {
            entry.getValue().setText(prefs.getString(entry.getKey(), ""));
        }
    }

    public void saveDataToStorage() {
        // Writes under the same keys that loadDataFromStorage reads, hidden fields included. The
        // gender value is the matching button's label.
        SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit()
                .putString("name", mNameFirst.getText().toString())
                .putString("name_last", mNameLast.getText().toString())
                .putString("name_father", mNameFather.getText().toString())
                .putString("phone", mPhone.getText().toString())
                .putString("email", mEmail.getText().toString())
                .putString("bday", mBirthday.getText().toString())
                .putString("gender", mMale.isChecked() ? "Муж." : mFemale.isChecked() ? "Жен." : "");
        for (Map.Entry<String, PrefixedEditText> entry : mAdditionalFields.entrySet()) {
            prefs.putString(entry.getKey(), entry.getValue().getText().toString());
        }
        // apply commits in memory at once and writes to disk in the background.
        prefs.apply();
    }

    /**
     * Marks every shown field that is empty or malformed and focuses the first of them.
     */
    public boolean isValid() {
        PrefixedEditText errorField = null;
        for (PrefixedEditText field : mFields) {
            if (field.getVisibility() != VISIBLE) {
                continue;
            }
            // The text is trimmed, so a field holding only spaces counts as empty.
            String text = field.getText().toString().trim();
            String error = null;
            if (text.isEmpty()) {
                // An empty optional field gets a null error, which clears any earlier mark.
                error = field.isRequired() ? getContext().getString(R.string.required_field) : null;
            } else if (field == mPhone && getPhone() == null) {
                error = getContext().getString(R.string.invalid_phone_format);
            } else if (field == mEmail && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                error = "Неверный адрес e-mail";
            } else if (field == mBirthday && getBirthday() == null) {
                error = "Дата в виде дд.мм.гггг";
            }
            // Called for every shown field, so errors that have been corrected are cleared on the
            // next check.
            field.setError(error);
            if (error != null && errorField == null) {
                errorField = field;
            }
        }
        // Gender counts as missing only when its row is shown. Its error is set on the female
        // button, the last of the pair.
        boolean genderMissing = mGender.getVisibility() == VISIBLE && !mMale.isChecked() && !mFemale.isChecked();
        mFemale.setError(genderMissing ? getContext().getString(R.string.required_field) : null);
        if (errorField != null) {
            // Only the first marked field gets the focus; a missing gender takes none.
            errorField.requestFocus();
        }
        // Both checks must pass. By now every shown field has been marked, not just the first.
        return errorField == null && !genderMissing;
    }

    /**
     * The full number in international form, null when it isn't a valid number of the region.
     */
    private String getPhone() {
        try {
            // Parses the country code plus the field text for the watcher's region and prints it
            // in E.164 form, a plus sign followed by digits only. Any exception, such as a parse
            // failure, gives null.
            PhoneNumberUtil util = mPhoneWatcher.getPhoneUtil();
            return util.format(util.parse(Core.getInstance().getApplicationStyle().getCountryCode() + mPhone.getText(),
                    mPhoneWatcher.mRegion), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            return null;
        }
    }

    private Date getBirthday() {
        try {
            // Parses the trimmed text with the strict dd.MM.yyyy format; unparsable text gives
            // null.
            return mDateFormat.parse(mBirthday.getText().toString().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The shown fields; names as one, last name first.
     */
    public OrderUserDto getUserDto() {
        OrderUserDto user = new OrderUserDto();
        List<String> names = new ArrayList<>();
        // The order is last, first, father: last name A and first name B with an empty father name
        // give "A B".
        for (PrefixedEditText field : new PrefixedEditText[]{mNameLast, mNameFirst, mNameFather}) {
            if (field.getVisibility() == VISIBLE && !TextUtils.isEmpty(field.getText())) {
                names.add(field.getText().toString().trim());
            }
        }
        // When no name is filled, the result is null rather than an empty string.
        user.setName(names.isEmpty() ? null : TextUtils.join(" ", names));
        // A hidden field gives null; the phone is also null when it cannot be parsed.
        user.setPhone(mPhone.getVisibility() == VISIBLE ? getPhone() : null);
        user.setEmail(mEmail.getVisibility() == VISIBLE ? mEmail.getText().toString().trim() : null);
        user.setBirthday(mBirthday.getVisibility() == VISIBLE ? getBirthday() : null);
        // Coded 1 for male and 2 for female; null when the row is hidden or neither button is
        // checked.
        user.setGender(mGender.getVisibility() != VISIBLE ? null : mMale.isChecked() ? 1 : mFemale.isChecked() ? 2 : null);
        return user;
    }

    /**
     * The additional fields' texts by their keys.
     */
    public Map<String, String> getPersonalResult() {
        // Raw, untrimmed texts, keyed as in setAdditionalFields and in the same order.
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, PrefixedEditText> entry : mAdditionalFields.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getText().toString());
        }
        return result;
    }

    /**
     * Formats a national phone number as it is typed, the way the region writes it.
     */
    public static class PhoneNumberTextWatcher implements TextWatcher {
        private final PhoneNumberUtil mPhoneUtil;
        private final AsYouTypeFormatter mFormatter;
        /**
         * Also read directly by PersonalGroup.getPhone for parsing.
         */
        private final String mRegion;
        /**
         * Set while this watcher replaces the text, because the replace calls afterTextChanged
         * again.
         */
        private boolean mSelfChange;

        public PhoneNumberTextWatcher(String region, Context context) {
            mRegion = region;
            // createInstance loads the library's metadata through the context. The formatter stays
            // bound to one region for this watcher's whole life.
            mPhoneUtil = PhoneNumberUtil.createInstance(context);
            mFormatter = mPhoneUtil.getAsYouTypeFormatter(region);
        }

        public PhoneNumberUtil getPhoneUtil() {
            return mPhoneUtil;
        }

        /**
         * The digits of the text formatted; the digit before the cursor is remembered for
         * getRememberedPosition().
         */
        public CharSequence reformat(String text, int cursor) {
            // Cleared so each call formats the whole text from scratch instead of adding to the
            // previous input.
            mFormatter.clear();
            String result = "";
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    // Non-digits are dropped and the formatter inserts its own separators. For
                    // "12a3" with the cursor at 2, the '2' at index 1 is remembered. The result is
                    // the output after the last digit, or empty if there are no digits.
                    result = i == cursor - 1 ? mFormatter.inputDigitAndRememberPosition(c) : mFormatter.inputDigit(c);
                }
            }
            return result;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mSelfChange) {
                return;
            }
            // A text with no cursor gives -1, so no digit is remembered.
            String formatted = reformat(s.toString(), Selection.getSelectionEnd(s)).toString();
            // Replacing only when the text differs stops an endless loop of edits and keeps the
            // cursor where the user put it.
            if (!formatted.equals(s.toString())) {
                mSelfChange = true;
                s.replace(0, s.length(), formatted);
                mSelfChange = false;
                int position = mFormatter.getRememberedPosition();
                // A remembered position outside 1 to the text length, including none at all, puts
                // the cursor at the end.
                Selection.setSelection(s, position > 0 && position <= s.length() ? position : s.length());
            }
        }
    }
}
