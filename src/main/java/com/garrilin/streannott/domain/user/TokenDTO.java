/*
 * Maps the snake_case JSON keys to fields through Gson's SerializedName. refresh replaces the
 * stored token with one obtained through this token's refresh token.
 */
package com.garrilin.streannott.domain.user;

import android.content.Context;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit.RetrofitError;

/**
 * OAuth2 token of the logged-in user.
 */
public class TokenDTO implements Serializable {

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("token_type")
	private String tokenType;
	@SerializedName("refresh_token")
	private String refreshToken;
	@SerializedName("expires_in")
	private Long expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Refreshes the token synchronously with the refresh grant. Success stores the new token;
	 * failure removes the stored token.
	 */
	public void refresh(Context context) {
		try {
			// A Retrofit method with a return value and no Callback blocks, so this must run off
			// the main thread. It sends this instance's refreshToken with the app's client id and
			// secret.
			TokenDTO newToken = AppController.getInstance().getApiInterface().refreshToken("refresh_token",
					Constants.APP_OAUTH_2_ID, Constants.APP_OAUTH_2_SECRET, refreshToken);
			// The new token is stored, not copied into this object, so this instance keeps its old
			// values.
			SharedPreferencesHelper.putToken(newToken);
		} catch (RetrofitError error) {
			Logger.logError("refresh token error ", error);
			SharedPreferencesHelper.putToken(null);
		}
	}

}
