/*
 * Turns Retrofit call results into calls on a RepositoryCallback. A successful response hands its
 * body to onDataRetrieved, while an error response or a transport failure becomes one onError
 * string. RetrofitRepositoryCallback is the Retrofit Callback that forwards responses to
 * handleResponse, so every call built with it shares the same error extraction.
 */
package com.belnerex.chillmo.repositories.util;

import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.repositories.RepositoryCallback;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public final class RepositoryUtils {

    private RepositoryUtils() {
    }

    /**
     * Error responses are expected to carry a JSON array whose first object has a "message" field.
     * Given [{"message":"Invalid email"}], onError receives "Invalid email". Exactly one of the
     * two callback methods runs per response.
     */
    public static <T> void handleResponse(Response<T> response, RepositoryCallback<T> repositoryCallback) {
        if (response.isSuccess()) {
            repositoryCallback.onDataRetrieved(response.body());
        } else {
            // Any failure while extracting the message falls back to the generic error text. This
            // covers a missing error body, a body that is not a JSON array, an empty array or a
            // missing key.
            try {
                repositoryCallback.onError(new JSONArray(
                        response.errorBody().string())
                        .getJSONObject(0)
                        .getString("message"));
            } catch (Exception e) {
                repositoryCallback.onError(ApplicationController.getStringFromGlobalContext(R.string.generic_error));
            }
        }
    }

    public static class RetrofitRepositoryCallback<T> implements Callback<T> {

        /**
         * This is the callback that receives both results and errors; it is set once by the
         * constructor.
         */
        RepositoryCallback<T> repositoryCallback;

        public RetrofitRepositoryCallback(RepositoryCallback<T> repositoryCallback) {
            this.repositoryCallback = repositoryCallback;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            handleResponse(response, repositoryCallback);
        }

        @Override
        public void onFailure(Throwable t) {
            // Failures with no message report the generic error string. Those reported as
            // "Canceled" or "Socket closed" in any case are dropped: the callback gets neither
            // data nor error.
            if (t.getLocalizedMessage() == null) {
                repositoryCallback.onError(ApplicationController.getStringFromGlobalContext(R.string.generic_error));
            } else if (!t.getLocalizedMessage().equalsIgnoreCase("Canceled") && !t
                    .getLocalizedMessage().equalsIgnoreCase("Socket closed")) {
                repositoryCallback.onError(t.getLocalizedMessage());
            }
        }
    }

}
