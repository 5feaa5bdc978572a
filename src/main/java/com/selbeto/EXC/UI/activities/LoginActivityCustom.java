package com.selbeto.EXC.UI.activities;

/**
 * The log-in screen that devices below API 23 open.
 */
public class LoginActivityCustom extends LoginActivity {
}
