package com.selvonor.mix_sodani_2020;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that the exit dialog's dashboard button opens while the music goes on; its button
 * brings the songs back.
 */
public class dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // MainActivity is started again and this screen finishes, so back does not return to the
        // dashboard.
        findViewById(R.id.btn_songs).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
