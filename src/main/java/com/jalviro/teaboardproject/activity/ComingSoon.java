// The screen the home screen's last card opens.
package com.jalviro.teaboardproject.activity;

import android.os.Bundle;

import b.b.k.h;

import com.jalviro.teaboardproject.R;

public class ComingSoon extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coming_soon);
    }
}
