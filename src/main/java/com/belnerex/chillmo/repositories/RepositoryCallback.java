/*
 * Data-or-error callback the repositories report their results through.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

public interface RepositoryCallback<D> {
	void onDataRetrieved(@Nullable D data);
	void onError(String errorDetail);
}
