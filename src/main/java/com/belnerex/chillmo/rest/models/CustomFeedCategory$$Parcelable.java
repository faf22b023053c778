/*
 * Wraps a CustomFeedCategory so it can travel in an Android Parcel, writing its fields as a flat
 * sequence of ints, strings and longs and reading them back in the same order. writeToParcel and
 * the Parcel constructor form a pair: each nullable value is preceded by a marker int, -1 for null
 * and 1 for present, and the reader consumes exactly the values the writer produced. The parent
 * chain is stored by recursion through writeCategory and readCategory, nesting each parent's
 * record inside its child's. CREATOR is the hook Android uses to rebuild the wrapper.
 */
package com.belnerex.chillmo.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CustomFeedCategory$$Parcelable
    implements Parcelable, ParcelWrapper<CustomFeedCategory> {

  /**
   * The wrapped object; it may be null, which writeToParcel records as a lone -1 with nothing
   * after it.
   */
  private CustomFeedCategory customFeedCategory;

  public CustomFeedCategory$$Parcelable(CustomFeedCategory customFeedCategory) {
    this.customFeedCategory = customFeedCategory;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (customFeedCategory == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeCustomFeedCategory(customFeedCategory, parcel, flags);
    }
  }

  /**
   * Field order here is the wire format: readCustomFeedCategory must read isEnabled, parent, name,
   * count, link and id in this same sequence, or every later value is misread.
   */
  private void writeCustomFeedCategory(CustomFeedCategory customFeedCategory, Parcel parcel,
      int flags) {
    // The boolean goes out as 1 or 0, and the reader treats only 1 as true.
    parcel.writeInt(customFeedCategory.isEnabled ? 1 : 0);
    if (customFeedCategory.parent == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeCategory(customFeedCategory.parent, parcel, flags);
    }
    parcel.writeString(customFeedCategory.name);
    if (customFeedCategory.count == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(customFeedCategory.count);
    }
    parcel.writeString(customFeedCategory.link);
    if (customFeedCategory.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeLong(customFeedCategory.id);
    }
  }

  /**
   * A plain Category has no isEnabled, so its record starts with the parent marker; for a category
   * whose parent has no parent, the stream is 1, -1, the parent's name, count, link and id, then
   * this category's own four values, so the deepest ancestor's fields come first.
   */
  private void writeCategory(Category category, Parcel parcel, int flags) {
    if (category.parent == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeCategory(category.parent, parcel, flags);
    }
    parcel.writeString(category.name);
    if (category.count == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(category.count);
    }
    parcel.writeString(category.link);
    if (category.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeLong(category.id);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written into the parcel, so no special content flags are reported.
    return 0;
  }

  @Override
  public CustomFeedCategory getParcel() {
    return customFeedCategory;
  }

  /**
   * Android looks up this static field by name to recreate the wrapper from a Parcel.
   */
  public static final Parcelable.Creator<CustomFeedCategory$$Parcelable> CREATOR
      = new Creator();

  private static final class Creator
      implements Parcelable.Creator<CustomFeedCategory$$Parcelable> {
    @Override
    public CustomFeedCategory$$Parcelable createFromParcel(Parcel parcel) {
      return new CustomFeedCategory$$Parcelable(parcel);
    }

    @Override
    public CustomFeedCategory$$Parcelable[] newArray(int i) {
      return new CustomFeedCategory$$Parcelable[i];
    }
  }

  /**
   * Reads the leading marker written by writeToParcel; -1 yields a wrapper around null.
   */
  public CustomFeedCategory$$Parcelable(Parcel parcel) {
    CustomFeedCategory result;
    if (parcel.readInt() == -1) {
      result = null;
    } else {
      result = readCustomFeedCategory(parcel);
    }
    customFeedCategory = result;
  }

  private CustomFeedCategory readCustomFeedCategory(Parcel parcel) {
    CustomFeedCategory customFeedCategory = new CustomFeedCategory();
    customFeedCategory.isEnabled = parcel.readInt() == 1;
    Category parent;
    if (parcel.readInt() == -1) {
      parent = null;
    } else {
      parent = readCategory(parcel);
    }
    customFeedCategory.parent = parent;
    customFeedCategory.name = parcel.readString();
    Integer count;
    // The writer only emits -1 or 1 as markers, so testing < 0 here and == -1 above select the
    // same case.
    if (parcel.readInt() < 0) {
      count = null;
    } else {
      count = parcel.readInt();
    }
    customFeedCategory.count = count;
    customFeedCategory.link = parcel.readString();
    Long id;
    if (parcel.readInt() < 0) {
      id = null;
    } else {
      id = parcel.readLong();
    }
    customFeedCategory.id = id;
    return customFeedCategory;
  }

  private Category readCategory(Parcel parcel) {
    Category category = new Category();
    Category parent;
    if (parcel.readInt() == -1) {
      parent = null;
    } else {
      parent = readCategory(parcel);
    }
    category.parent = parent;
    category.name = parcel.readString();
    Integer count;
    if (parcel.readInt() < 0) {
      count = null;
    } else {
      count = parcel.readInt();
    }
    category.count = count;
    category.link = parcel.readString();
    Long id;
    if (parcel.readInt() < 0) {
      id = null;
    } else {
      id = parcel.readLong();
    }
    category.id = id;
    return category;
  }
}
