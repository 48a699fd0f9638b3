package com.sytalio.agency.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SimChangeListActivity extends AppCompatActivity {
}
