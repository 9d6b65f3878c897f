package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the code of the SMS that the server sent for a confirmation hash. It finishes with
 * result 1 and the code in ARG_CONFIRM_CODE; the caller sends the code with the hash, and the
 * server checks them.
 */
public class SmsConfirmationActivity extends AppCompatActivity {
    public static final String ARG_CONFIRM_HASH = "ARG_CONFIRM_HASH";
    public static final String ARG_CONFIRM_CODE = "ARG_CONFIRM_CODE";

    public static Intent intent(Context context, String confirmationHash) {
        return new Intent(context, SmsConfirmationActivity.class).putExtra(ARG_CONFIRM_HASH, confirmationHash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirmation);
        setTitle("Подтверждение телефона");
        EditText code = findViewById(R.id.sms_code);
        findViewById(R.id.sms_confirm).setOnClickListener(v -> {
            if (TextUtils.isEmpty(code.getText())) {
                code.setError(getString(R.string.required_field));
                return;
            }
            setResult(1, new Intent().putExtra(ARG_CONFIRM_CODE, code.getText().toString()));
            finish();
        });
    }
}
