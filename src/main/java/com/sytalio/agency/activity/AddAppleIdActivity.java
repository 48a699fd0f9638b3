package com.sytalio.agency.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AddAppleIdActivity extends AppCompatActivity {
}
