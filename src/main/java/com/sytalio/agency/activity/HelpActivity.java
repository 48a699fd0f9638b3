package com.sytalio.agency.activity;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
}
