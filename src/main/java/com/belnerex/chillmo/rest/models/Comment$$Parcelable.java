package com.belnerex.chillmo.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Comment$$Parcelable
    implements Parcelable, ParcelWrapper<Comment> {

  private Comment comment;

  public Comment$$Parcelable(Comment comment) {
    this.comment = comment;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (comment == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeComment(comment, parcel, flags);
    }
  }

  /**
   * The order must mirror readComment field for field.
   */
  private void writeComment(Comment comment, Parcel parcel, int flags) {
    if (comment.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeLong(comment.id);
    }
    parcel.writeString(comment.content);
    parcel.writeSerializable(comment.date);
    if (comment.author == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeString(comment.author.name);
      parcel.writeString(comment.author.avatar);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Comment getParcel() {
    return comment;
  }

  public static final Parcelable.Creator<Comment$$Parcelable> CREATOR
      = new Creator();

  private static final class Creator
      implements Parcelable.Creator<Comment$$Parcelable> {
    @Override
    public Comment$$Parcelable createFromParcel(Parcel parcel) {
      return new Comment$$Parcelable(parcel);
    }

    @Override
    public Comment$$Parcelable[] newArray(int i) {
      return new Comment$$Parcelable[i];
    }
  }

  public Comment$$Parcelable(Parcel parcel) {
    comment = parcel.readInt() == -1 ? null : readComment(parcel);
  }

  private Comment readComment(Parcel parcel) {
    Comment comment = new Comment();
    comment.id = parcel.readInt() < 0 ? null : parcel.readLong();
    comment.content = parcel.readString();
    comment.date = (Date) parcel.readSerializable();
    if (parcel.readInt() < 0) {
      comment.author = null;
    } else {
      Author author = new Author();
      author.name = parcel.readString();
      author.avatar = parcel.readString();
      comment.author = author;
    }
    return comment;
  }
}
