package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.user.UserInfo;

/**
 * The signed-in user. The sign-in service itself is not rebuilt: signIn(UserInfo) is its
 * stand-in and records the user that it would have signed in.
 */
public class LoginManager {
    final SharedPreferences preferences;

    LoginManager(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance(Context context) {
        // Each call builds a new object. All of them share the "login" preferences, so the
        // signed-in state lives there.
        return new LoginManager(context.getApplicationContext());
    }

    public void signIn(UserInfo user) {
        // commit() writes before returning, so isLoggedIn sees the user as soon as signIn ends.
        preferences.edit().putString("uid", user.getId()).putString("unitId", user.getUnitId()).commit();
    }

    public boolean isLoggedIn() {
        return preferences.contains("uid");
    }

    public UserInfo getUserInfo() {
        // Null when signed out. Otherwise both values come from preferences.
        return isLoggedIn() ? new UserInfo(preferences.getString("uid", null), preferences.getString("unitId", null)) : null;
    }
}
