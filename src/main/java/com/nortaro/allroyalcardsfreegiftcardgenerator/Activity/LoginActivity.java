/*
 * Shows a one-time sign-in form, or goes straight to MainActivity when the "Login" preferences
 * already hold an email. On submit, the trimmed email must not be empty, while the name may be.
 * The email is written to the "Login" preferences. The name and email are also written through
 * PrefData's static editor. Then the main screen opens and this screen finishes.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaro.allroyalcardsfreegiftcardgenerator.MainActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

/**
 * Asks for a name and an email once, then opens the main screen. The email is kept in the "Login"
 * preferences, where the profile reads it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PrefData(this);
        final SharedPreferences login = getSharedPreferences("Login", MODE_PRIVATE);
        // Any stored email counts as signed in. Returning here skips setContentView, so the form
        // is never built.
        if (login.getString("email", null) != null) {
            OpenMain();
            return;
        }
        setContentView(R.layout.activity_login);
        final EditText nameEditText = findViewById(R.id.nameEditText);
        final EditText emailEditText = findViewById(R.id.emailEditText);
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                // Only the email is checked; an empty name is stored as an empty string.
                if (email.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit() writes synchronously, so the email is saved before OpenMain runs and
                // the check above skips the form on the next launch.
                login.edit().putString("email", email).commit();
                PrefData.editor.putString(PrefData.USERNAME, name);
                PrefData.editor.putString(PrefData.MAIL, email);
                PrefData.editor.commit();
                OpenMain();
            }
        });
    }

    private void OpenMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish() takes this screen off the back stack, so Back from the main screen does not
        // return to the form.
        finish();
    }
}
