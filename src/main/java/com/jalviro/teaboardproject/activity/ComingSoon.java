// The screen the home screen's last card opens.
package com.jalviro.teaboardproject.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviro.teaboardproject.R;

public class ComingSoon extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coming_soon);
    }
}
