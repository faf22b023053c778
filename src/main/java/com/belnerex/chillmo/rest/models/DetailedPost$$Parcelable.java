/*
 * Wraps a DetailedPost for passing through an Android Parcel, flattening its fields in one fixed
 * order in writeDetailedPost and restoring them in the same order in readDetailedPost. Nullable
 * numbers use a marker int before the value, Dates go through Java serialization, and the
 * categories list is written as its size followed by one marked entry per element. Each Category
 * is written with its parent chain nested recursively, matching readCategory step for step. The
 * Parcel constructor, reached through CREATOR, undoes what writeToParcel did.
 */
package com.belnerex.chillmo.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

public class DetailedPost$$Parcelable
    implements Parcelable, ParcelWrapper<DetailedPost> {

  private DetailedPost detailedPost;

  public DetailedPost$$Parcelable(DetailedPost detailedPost) {
    this.detailedPost = detailedPost;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (detailedPost == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeDetailedPost(detailedPost, parcel, flags);
    }
  }

  /**
   * Sequence is content, url, date, featuredImage, modified, id, categories, title, commentCount;
   * readDetailedPost reads in this order, so adding or moving a field means changing both methods
   * together.
   */
  private void writeDetailedPost(DetailedPost detailedPost, Parcel parcel, int flags) {
    parcel.writeString(detailedPost.content);
    parcel.writeString(detailedPost.url);
    // writeSerializable records a null Date itself, so date and modified need no marker int.
    parcel.writeSerializable(detailedPost.date);
    parcel.writeString(detailedPost.featuredImage);
    parcel.writeSerializable(detailedPost.modified);
    if (detailedPost.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeLong(detailedPost.id);
    }
    if (detailedPost.categories == null) {
      parcel.writeInt(-1);
    } else {
      // For a list of two categories, one of them null, this writes 2, then 1 and the category
      // record, then -1.
      parcel.writeInt(detailedPost.categories.size());
      for (Category category : detailedPost.categories) {
        if (category == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          writeCategory(category, parcel, flags);
        }
      }
    }
    parcel.writeString(detailedPost.title);
    if (detailedPost.commentCount == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(detailedPost.commentCount);
    }
  }

  /**
   * Same layout as in the CustomFeedCategory wrapper: parent marker and parent record first, then
   * name, count, link and id.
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
    return 0;
  }

  @Override
  public DetailedPost getParcel() {
    return detailedPost;
  }

  public static final Parcelable.Creator<DetailedPost$$Parcelable> CREATOR
      = new Creator();

  private static final class Creator
      implements Parcelable.Creator<DetailedPost$$Parcelable> {
    @Override
    public DetailedPost$$Parcelable createFromParcel(Parcel parcel) {
      return new DetailedPost$$Parcelable(parcel);
    }

    @Override
    public DetailedPost$$Parcelable[] newArray(int i) {
      return new DetailedPost$$Parcelable[i];
    }
  }

  public DetailedPost$$Parcelable(Parcel parcel) {
    DetailedPost result;
    if (parcel.readInt() == -1) {
      result = null;
    } else {
      result = readDetailedPost(parcel);
    }
    detailedPost = result;
  }

  private DetailedPost readDetailedPost(Parcel parcel) {
    DetailedPost detailedPost = new DetailedPost();
    detailedPost.content = parcel.readString();
    detailedPost.url = parcel.readString();
    // The cast matches what writeSerializable stored; a null Date comes back as null.
    detailedPost.date = (Date) parcel.readSerializable();
    detailedPost.featuredImage = parcel.readString();
    detailedPost.modified = (Date) parcel.readSerializable();
    Long id;
    if (parcel.readInt() < 0) {
      id = null;
    } else {
      id = parcel.readLong();
    }
    detailedPost.id = id;
    // The size doubles as the null marker: a negative size means a null list
    int size = parcel.readInt();
    ArrayList<Category> categories;
    if (size < 0) {
      categories = null;
    } else {
      categories = new ArrayList<Category>();
      // Each element carries its own marker, so null entries survive and the restored list keeps
      // the same length and positions as the written one.
      for (int i = 0; i < size; i++) {
        Category category;
        if (parcel.readInt() == -1) {
          category = null;
        } else {
          category = readCategory(parcel);
        }
        categories.add(category);
      }
    }
    detailedPost.categories = categories;
    detailedPost.title = parcel.readString();
    Integer commentCount;
    // Markers are only -1 or 1, so a negative value is the null case.
    if (parcel.readInt() < 0) {
      commentCount = null;
    } else {
      commentCount = parcel.readInt();
    }
    detailedPost.commentCount = commentCount;
    return detailedPost;
  }

  /**
   * Recursion ends when a parent marker of -1 is read, mirroring where writeCategory stopped.
   */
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
