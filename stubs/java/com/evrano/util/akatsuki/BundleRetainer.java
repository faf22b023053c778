/** Stand-in for the Akatsuki library, which no registry serves: the contract of a generated retainer. */
package com.evrano.util.akatsuki;

import android.os.Bundle;

/**
 * Saves and restores the retained fields of one class to and from a Bundle.
 */
public interface BundleRetainer<T> {

    void save(T source, Bundle bundle);

    void restore(T source, Bundle bundle);
}
