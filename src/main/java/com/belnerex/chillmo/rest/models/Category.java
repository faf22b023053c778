/*
 * A category model filled from JSON by Gson and passed between screens through Parcel support. The
 * static factories create synthetic entries: "all" top-level and sub-category choices and a
 * custom-feed category. getIcon picks icons from the id, and equals and hashCode use only the id.
 * As a result, a synthetic entry that copies a real category's id counts as equal to that
 * category.
 */
package com.belnerex.chillmo.rest.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;
import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.R;

import org.parceler.Parcel;

@Parcel
@IncludeClasses(ParcelerSupport.class)
public class Category {

    /**
     * With no top-level category, the result has the "all" top-level entry as its parent and a
     * null id. Otherwise it takes the parent's id. For example, the "all" entry under category 39
     * has id 39, equals category 39, and shows category 39's icon.
     */
    public static Category getAllSubCategory(@Nullable Category topLevelCategory) {
        Category allSubCategory = new Category();
        allSubCategory.name = ApplicationController.getStringFromGlobalContext(R.string.all_sub_category_name);
        if (topLevelCategory == null) {
            allSubCategory.parent = getAllTopLevelCategory();
        } else {
            allSubCategory.parent = topLevelCategory;
            allSubCategory.id = topLevelCategory.getId();
        }
        return allSubCategory;
    }

    public static Category getAllTopLevelCategory() {
        Category allTopLevelCategory = new Category();
        allTopLevelCategory.name = ApplicationController.getStringFromGlobalContext(R.string.all_top_level_category_name);
        return allTopLevelCategory;
    }

    public static Category getCustomFeedTopLevelCategory() {
        Category customFeedTopLevelCategory = new Category();
        customFeedTopLevelCategory.name = ApplicationController.getStringFromGlobalContext(R.string.custom);
        // Integer.MAX_VALUE widened to long gives 2147483647. Its intValue matches the
        // Integer.MAX_VALUE case in getIcon.
        customFeedTopLevelCategory.id = Integer.MAX_VALUE + 0L;
        return customFeedTopLevelCategory;
    }

    /**
     * The explicit name "ID" overrides the snake_case naming policy for this field.
     */
    @Expose
    @SerializedName("ID")
    Long id;
    @Expose
    String name;
    @Expose
    Integer count;
    @Expose
    String link;
    @Expose
    @Nullable
    Category parent;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    @Nullable
    public Icon getIcon() {
        // A category with no parent and no id, such as getAllTopLevelCategory, gets the tag icon.
        // A listed id replaces that default, and any other id yields null. Because the switch uses
        // intValue, an id above the int range wraps around before it is matched.
        Icon result =
                getParent() == null && getId() == null ? MaterialCommunityIcons.mdi_tag : null;
        if (getId() != null) {
            switch (getId().intValue()) {
                case 38:
                    result = MaterialCommunityIcons.mdi_gamepad_variant;
                    break;
                case 39:
                    result = MaterialCommunityIcons.mdi_filmstrip;
                    break;
                case 66:
                    result = MaterialCommunityIcons.mdi_map_marker;
                    break;
                case 51:
                    result = MaterialCommunityIcons.mdi_file_document_box;
                    break;
                case 53:
                    result = MaterialCommunityIcons.mdi_music_note;
                    break;
                case 45:
                    result = MaterialCommunityIcons.mdi_cellphone;
                    break;
                case Integer.MAX_VALUE:
                    result = MaterialCommunityIcons.mdi_tag_faces;
                    break;
            }
        }
        return result;
    }

    @Nullable
    public Category getParent() {
        return parent;
    }

    public boolean isTopLevel() {
        return getParent() == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;

        Category category = (Category) o;

        // Only ids are compared, so two categories with different names but the same id are equal,
        // and two categories with null ids are always equal.
        if (getId() == null) return category.getId() == null;
        if (!getId().equals(category.getId())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals. A null id hashes to 0, and an equal id gives an equal hash.
        return getId() != null ? getId().hashCode() : 0;
    }

    @Override
    public String toString() {
        // The parent is printed recursively. The output ends with Object's class-and-hash text,
        // because super.toString is appended after the closing brace.
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", link='" + link + '\'' +
                ", parent=" + parent +
                '}' + super.toString();
    }
}
