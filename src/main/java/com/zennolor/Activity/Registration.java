/*
 * Fills four of the five fields from UserPrefs when the form opens. On Save it writes all five
 * back, marks the user as registered and closes the form. The loading code and the click handler
 * share one UserPrefs instance.
 */
package com.zennolor.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.talletix.UserPrefs;

import com.zennolor.R;

/**
 * The user's profile form, kept in UserPrefs.
 */
public class Registration extends AppCompatActivity {
  private EditText fullName, email, mobile, country, city;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.registration);
    fullName = (EditText) findViewById(R.id.edt_full_name);
    email = (EditText) findViewById(R.id.edt_email);
    mobile = (EditText) findViewById(R.id.edt_mobile);
    country = (EditText) findViewById(R.id.edt_country);
    city = (EditText) findViewById(R.id.edt_city);

    // Declared final so the anonymous click listener can use the same instance that filled the
    // fields.
    final UserPrefs userPrefs = new UserPrefs(this);
    // UserPrefs reads back every field but the city.
    fullName.setText(userPrefs.getFullName());
    email.setText(userPrefs.getEmail());
    mobile.setText(userPrefs.getMobile());
    country.setText(userPrefs.getCountry());

    findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        userPrefs.setFullName(fullName.getText().toString());
        userPrefs.setEmail(email.getText().toString());
        userPrefs.setMobile(mobile.getText().toString());
        userPrefs.setCountry(country.getText().toString());
        userPrefs.setCity(city.getText().toString());
        // Set on every save, whatever the fields contain, empty strings included.
        userPrefs.setRegistered(true);
        finish();
      }
    });
  }
}
