/*
 * Rebuilds a navigation drawer Menu from a list of top-level categories plus fixed custom and
 * miscellaneous entries, and maps a selected MenuItem back to its category. populate stores the
 * category list and encodes each category ID as a menu item ID. getTopLevelCategoryForMenuItem
 * decodes those IDs against the stored list, so it only resolves categories after populate has
 * run.
 */
package com.belnerex.chillmo.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.ui.icons.NonStatefulIconDrawable;
import com.belnerex.junkdrawer.ObjectHelpers;

import java.util.List;

/**
 * Responsible for populating the navigation drawer with categories and custom items
 */
public class DrawerAdapter {
    public static final int NAV_GROUP_ID_CATEGORIES = 0;

    public static final int NAV_GROUP_ID_MISC = 1;
    public static final int NAV_ITEM_ID_SHOUT_BOX = 100;
    public static final int NAV_ITEM_ID_HYPE2 = 101;

    /**
     * Menu item ID used for a category whose ID is null; getTopLevelCategoryForMenuItem maps it
     * back to a null ID.
     */
    private static final int ALL_TOP_LEVEL_CATEGORY_ITEM_ID = -1;
    /**
     * Menu item ID of the custom entry, checked before the category list so it always resolves to
     * the custom feed category.
     */
    public static final int CUSTOM_TOP_LEVEL_CATEGORY_ITEM_ID = Integer.MAX_VALUE;
    Menu menu;

    Context context;
    List<Category> topLevelCategories;

    public DrawerAdapter(Menu menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    /**
     * Populates the drawer with the specified top level categories, category groups, and custom items
     *
     * @param topLevelCategories List of top level categories from the API
     */
    public void populate(List<Category> topLevelCategories) {
        // Kept so getTopLevelCategoryForMenuItem can match selected items against the same list
        // the menu was built from.
        this.topLevelCategories = topLevelCategories;

        // Clearing first lets populate be called again without duplicating submenus or items.
        menu.clear();

        SubMenu categoriesSubMenu = menu.addSubMenu(NAV_GROUP_ID_CATEGORIES, NAV_GROUP_ID_CATEGORIES, Menu.NONE, context.getString(R.string.categories));
        // The custom item gets order Menu.NONE (0), so it sorts ahead of the categories, which use
        // orders starting at 1.
        MenuItem customCategoryItem = categoriesSubMenu.add(NAV_GROUP_ID_CATEGORIES, CUSTOM_TOP_LEVEL_CATEGORY_ITEM_ID, Menu.NONE, context.getString(R.string.custom));

        customCategoryItem.setIcon(getIconDrawable(MaterialCommunityIcons.mdi_tag_faces));

        if (topLevelCategories != null) {
            for (int i = 0; i < topLevelCategories.size(); i++) {
                Category topLevelCategory = topLevelCategories.get(i);

                // A null category ID becomes -1; a non-null one is narrowed to int to serve as the
                // item ID.
                int topLevelCategoryId = topLevelCategory.getId() != null
                        ? topLevelCategory.getId().intValue()
                        : ALL_TOP_LEVEL_CATEGORY_ITEM_ID;

                // Order i + 1 keeps categories in list order after the custom item, e.g. the third
                // category (i = 2) gets order 3.
                MenuItem categoryItem = categoriesSubMenu.add(NAV_GROUP_ID_CATEGORIES, topLevelCategoryId, i + 1, topLevelCategory.getName());

                Drawable icon = getIconDrawable(topLevelCategory.getIcon());

                // getIconDrawable returns null for a category without an icon, and such items are
                // left without one.
                if (icon != null) {
                    categoryItem.setIcon(icon);
                }
            }
        }

        SubMenu miscSubMenu = menu.addSubMenu(NAV_GROUP_ID_MISC, Menu.NONE, 1, context.getString(R.string.misc));

        MenuItem shoutBoxItem = miscSubMenu.add(NAV_GROUP_ID_MISC, NAV_ITEM_ID_SHOUT_BOX, 0, context.getString(R.string.shout_box));
        shoutBoxItem.setIcon(getIconDrawable(MaterialCommunityIcons.mdi_comment_account));

        // The hype2 entry has a null title and shows an inflated image layout as its action view
        // instead.
        RelativeLayout hype2Layout = new RelativeLayout(context);
        LayoutInflater.from(context).inflate(R.layout.menu_item_image, hype2Layout, true);
        ImageView menuImage = (ImageView) hype2Layout.findViewById(R.id.title_view);
        menuImage.setImageDrawable(context.getResources().getDrawable(R.drawable.hype2));

        MenuItem hype2Item = miscSubMenu.add(NAV_GROUP_ID_MISC, NAV_ITEM_ID_HYPE2, 1, null).setActionView(hype2Layout);
        hype2Item.setIcon(getIconDrawable(MaterialCommunityIcons.mdi_earth));
    }

    /**
     * Helper method to convert an icon into a Drawable for display
     */
    @Nullable
    protected Drawable getIconDrawable(@Nullable Icon icon) {
        return icon != null
                ? new NonStatefulIconDrawable(context, icon)
                    .actionBarSize()
                    .colorRes(R.color.colorPrimaryLight)
                : null;
    }

    /**
     * Returns a corresponding top level category based on the passed MenuItem's ID
     */
    @Nullable
    public Category getTopLevelCategoryForMenuItem(MenuItem menuItem) {
        if (menuItem != null) {
            if (menuItem.getItemId() == CUSTOM_TOP_LEVEL_CATEGORY_ITEM_ID) {
                return Category.getCustomFeedTopLevelCategory();
            }

            if (topLevelCategories != null) {
                // Reverses the encoding in populate: -1 becomes null so nullSafeEquals matches a
                // category with a null ID, and any other ID is widened to long, e.g. item 7
                // matches a category with ID 7L.
                Long topLevelCategoryIdForMenuItem = menuItem.getItemId() != ALL_TOP_LEVEL_CATEGORY_ITEM_ID
                        ? (long) menuItem.getItemId()
                        : null;

                // The first matching category wins; with no match, a null menuItem, or no stored
                // list, the method returns null.
                for (Category category : topLevelCategories) {
                    if (ObjectHelpers.nullSafeEquals(category.getId(), topLevelCategoryIdForMenuItem)) {
                        return category;
                    }
                }
            }
        }

        return null;
    }
}
