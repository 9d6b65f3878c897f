/*
 * Shows one root fragment, chosen by the intent action, under a toolbar with a close button and a
 * black title. The title comes from the "TITLE" extra, or is the website title for the "website"
 * action. The close button and back both go through the same exit rule: when the "CONFIRM_EXIT"
 * extra is set, a yes/no dialog appears and only yes finishes with RESULT_CANCELED. The base
 * context is wrapped by LocaleHelper.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ModalActivity extends AppCompatActivity implements View.OnClickListener, MaterialDialog.SingleButtonCallback {

    private Toolbar mActionBar;
    private TextView mTitleView;
    private NavigationManager2 mNavigationManager;
    /**
     * Read once from the intent in onCreate and decides whether leaving needs confirmation.
     */
    private Boolean mShouldConfirmExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mActionBar = toolbar;
        setSupportActionBar(toolbar);
        mActionBar.findViewById(R.id.button_close).setOnClickListener(this);
        mTitleView = mActionBar.findViewById(R.id.toolbar_title);
        mNavigationManager = new NavigationManager2(this, R.id.fragment_container);
        String action = getIntent().getAction();
        String customTitle = getIntent().getStringExtra("TITLE");
        mShouldConfirmExit = getIntent().getBooleanExtra("CONFIRM_EXIT", false);
        // A custom title takes priority; otherwise only the "website" action sets a title, and any
        // other action keeps the layout's default text.
        if (!TextUtils.isEmpty(customTitle)) {
            mTitleView.setText(customTitle);
        } else if ("website".equals(action)) {
            mTitleView.setText(R.string.website_title);
        }
        mTitleView.setTextColor(Color.BLACK);

        String arg = getIntent().getStringExtra("ARG");
        // A missing action falls back to the "filters" root fragment. This happens after the title
        // is chosen, so the fallback never affects the title.
        if (TextUtils.isEmpty(action)) action = "filters";
        mNavigationManager.setRootFragment(action, arg);
    }

    @Override
    public void onClick(View v) {
        if (mShouldConfirmExit) {
            createConfirmationDialog();
        } else {
            // The close button always ends with RESULT_CANCELED, while back without confirmation
            // keeps the default back behaviour.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mShouldConfirmExit) {
            createConfirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void createConfirmationDialog() {
        // onAny sends every dialog button to onClick(dialog, which), where the negative choice
        // only closes the dialog.
        new MaterialDialog.Builder(this)
                .content(R.string.should_close)
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onAny(this)
                .show();
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
