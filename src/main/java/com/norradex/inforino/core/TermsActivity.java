package com.norradex.inforino.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the terms in the TERMS extra under TITLE; the ACCEPT button ends it with result 1, the
 * DECLINE one with result 2.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        StyleHelper.setBodyBackground(findViewById(R.id.root));
        ((TextView) findViewById(R.id.terms_title)).setText(getIntent().getStringExtra("TITLE"));
        ((TextView) findViewById(R.id.terms_text)).setText(getIntent().getStringExtra("TERMS"));
        button(R.id.terms_accept, "ACCEPT", 1);
        button(R.id.terms_decline, "DECLINE", 2);
    }

    /**
     * The button keeps its own word when the extra names none.
     */
    private void button(int id, String textExtra, int result) {
        Button button = findViewById(id);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(textExtra))) {
            button.setText(getIntent().getStringExtra(textExtra));
        }
        button.setOnClickListener(v -> {
            setResult(result);
            finish();
        });
    }
}
