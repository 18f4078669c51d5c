/*
 * Sends the typed PIN to the app's PinLockManager when the unlock button is pressed. A match
 * finishes the screen and a mismatch marks the field with an error. Back moves the task to the
 * background instead of closing this screen.
 */
package com.meltarix.portal.ui.pinlock;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

/**
 * The PIN screen: closes once the right PIN is entered.
 */
public class PinLockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);
        EditText pin = findViewById(R.id.pin_input);
        findViewById(R.id.pin_unlock).setOnClickListener(view -> {
            // unlock is package-private, so it is reachable only because this class shares its
            // package. It clears the locked flag only on an exact match.
            if (ComponentProvider.getApplicationComponent().getPinlockMananger().unlock(pin.getText().toString())) {
                finish();
            } else {
                pin.setError(getString(R.string.pin_wrong));
            }
        });
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
