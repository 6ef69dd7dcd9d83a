// Offers the way to add a grower: scanning the grower's QR code.
package com.jalviro.teaboardproject.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviro.teaboardproject.R;

public class AddGrowerOption extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_grower_option);

        // The scan runs from HomeUI, whose home fragment stores the scanned grower.
        findViewById(R.id.scanGrowerQr).setOnClickListener(v -> {
            Intent home = new Intent(this, HomeUI.class);
            home.putExtra("scan", true);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
            finish();
        });
    }
}
