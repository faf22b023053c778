/*
 * Stores a username and email in Prefs as the login state and builds a User from them on demand,
 * holding it in a static field until logout.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.pixplicity.easyprefs.library.Prefs;
import com.belnerex.chillmo.rest.models.User;
import com.belnerex.junkdrawer.StringHelpers;

public class UserRepository {
	final static String CACHE_KEY_USERNAME = "username";
	final static String CACHE_KEY_EMAIL = "email";

	static User user;

	public static void login(String username, String email) {
		// If either value is empty, nothing is stored and the call has no effect.
		if (StringHelpers.isNotEmpty(username) && StringHelpers.isNotEmpty(email)) {
			Prefs.putString(CACHE_KEY_EMAIL, email);
			Prefs.putString(CACHE_KEY_USERNAME, username);
		}
	}

	@Nullable
	public static User getUser() {
		if (isLoggedIn()) {
			if (user == null) {
				user = new User();
				user.setEmail(Prefs.getString(CACHE_KEY_EMAIL, ""));
				user.setUsername(Prefs.getString(CACHE_KEY_USERNAME, ""));
			}
			return user;
		}
		return null;
	}

	public static boolean isLoggedIn() {
		// Either an in-memory user or both stored keys count as logged in.
		return user != null || (Prefs.contains(CACHE_KEY_USERNAME) && Prefs.contains(CACHE_KEY_EMAIL));
	}

	public static void logout() {
		Prefs.remove(CACHE_KEY_EMAIL);
		Prefs.remove(CACHE_KEY_USERNAME);
		user = null;
	}
}
