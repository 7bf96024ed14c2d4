/*
 * Wraps a non-empty list of ints: of() throws IllegalArgumentException on null or empty input.
 * getIds returns a clone, so editing its result leaves the stored array unchanged.
 */
package com.samsung.samsungband.common;

public class ResourceIds {
    private int[] ids;

    private ResourceIds(int... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("at least one resource id");
        }
        this.ids = ids;
    }

    public static ResourceIds of(int... ids) {
        return new ResourceIds(ids);
    }

    public int[] getIds() {
        return ids.clone();
    }
}
