/** Stand-in for the junkdrawer helper library, which no registry serves: object helpers. */
package com.belnerex.junkdrawer;

public final class ObjectHelpers {

    private ObjectHelpers() {}

    /**
     * @return true if both are null or a.equals(b).
     */
    public static boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
