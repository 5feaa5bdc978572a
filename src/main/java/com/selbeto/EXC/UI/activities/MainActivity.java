package com.selbeto.EXC.UI.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen, opened after log-in.
 */
public class MainActivity extends AppCompatActivity {
}
