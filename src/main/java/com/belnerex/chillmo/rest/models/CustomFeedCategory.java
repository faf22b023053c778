/*
 * Category subtype that adds an on/off flag, enabled by default, and a factory that builds one
 * from an existing Category.
 */
package com.belnerex.chillmo.rest.models;

import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;

import org.parceler.Parcel;

@Parcel
@IncludeClasses(ParcelerSupport.class)
public class CustomFeedCategory extends Category {
    boolean isEnabled = true;

    /**
     * Copies the five Category fields by reference, so the parent object is shared with the
     * source, and leaves isEnabled at its default true; a null category throws
     * NullPointerException.
     */
    public static CustomFeedCategory fromCategory(Category category) {
        CustomFeedCategory customCategory = new CustomFeedCategory();

        customCategory.id = category.id;
        customCategory.name = category.name;
        customCategory.count = category.count;
        customCategory.link = category.link;
        customCategory.parent = category.parent;

        return customCategory;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
