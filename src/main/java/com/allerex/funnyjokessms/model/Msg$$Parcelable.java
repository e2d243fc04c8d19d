/*
 * Lets a Msg travel inside an Android Parcel by writing and reading its fields one at a time
 * through reflection by field name. write and read follow one fixed field order, so changing a
 * field in either requires the same change in the other. An IdentityCollection numbers each Msg,
 * so an object met again in the same pass goes out as its number alone and comes back as the same
 * instance.
 */
package com.allerex.funnyjokessms.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Msg$$Parcelable
      implements Parcelable, ParcelWrapper<Msg>
{

  /**
   * CREATOR is the static field Android looks up to rebuild the wrapper from a Parcel; each
   * rebuild starts with its own empty identity map.
   */
  public static final Parcelable.Creator<Msg$$Parcelable> CREATOR = new Parcelable.Creator<Msg$$Parcelable>()
  {
    @Override
    public Msg$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Msg$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Msg$$Parcelable[] newArray(int size)
    {
      return new Msg$$Parcelable[size];
    }
  };
  private Msg msg;

  public Msg$$Parcelable(Msg msg)
  {
    this.msg = msg;
  }

  /**
   * Reads one Msg from the parcel. The leading int is the identity number write assigned; a number
   * already in identityMap returns the object read earlier, otherwise a new Msg is built and
   * filled.
   */
  public static Msg read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    Msg msg;
    if (identityMap.containsKey(identity)) {
      // A number that is reserved but not yet filled means this Msg is referenced while it is
      // still being built, which cannot be resolved, so reading stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      msg = (Msg) identityMap.get(identity);
    } else {
      // The new Msg is registered under a freshly reserved slot before its fields are read, and
      // under the parcel's identity number once they are done.
      int id = identityMap.reserve();
      msg = new Msg();
      identityMap.put(id, msg);
      // Fields are read in exactly the order write sends them; each boolean arrives as an int
      // where only 1 means true.
      InjectionUtil.setField(Msg.class, msg, "date", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "favoriteDate", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "color", parcel.readInt());
      InjectionUtil.setField(Msg.class, msg, "isLike", parcel.readInt() == 1);
      InjectionUtil.setField(Msg.class, msg, "author", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "subCatId", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "language", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "likeCount", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "content", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "isUnlike", parcel.readInt() == 1);
      InjectionUtil.setField(Msg.class, msg, "catId", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "size", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "isPosted", parcel.readInt() == 1);
      InjectionUtil.setField(Msg.class, msg, "unlikeDate", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "likeDate", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "catName", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "unlikeCount", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "id", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "favoriteCount", parcel.readString());
      InjectionUtil.setField(Msg.class, msg, "isFavorite", parcel.readInt() == 1);
      identityMap.put(identity, msg);
    }
    return msg;
  }

  /**
   * Writes one Msg. getKey gives -1 for an object not yet written with this identityMap; such an
   * object gets a new number from put, which is written first, followed by all its fields in the
   * order read expects.
   */
  public static void write(Msg msg, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int identity = identityMap.getKey(msg);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(msg));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "date"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "favoriteDate"));
      // color goes as an int and each boolean as 1 or 0, mirroring the int reads in read.
      parcel.writeInt(InjectionUtil.getField(Integer.TYPE, Msg.class, msg, "color"));
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, Msg.class, msg, "isLike") ? 1 : 0);
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "author"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "subCatId"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "language"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "likeCount"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "content"));
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, Msg.class, msg, "isUnlike") ? 1 : 0);
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "catId"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "size"));
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, Msg.class, msg, "isPosted") ? 1 : 0);
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "unlikeDate"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "likeDate"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "catName"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "unlikeCount"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "id"));
      parcel.writeString(InjectionUtil.getField(String.class, Msg.class, msg, "favoriteCount"));
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, Msg.class, msg, "isFavorite") ? 1 : 0);
    }
  }

  /**
   * 0 marks that the parcel carries no file descriptors.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public Msg getParcel()
  {
    return msg;
  }

  /**
   * A new IdentityCollection for each call means identity numbers start fresh for every top-level
   * write, matching the fresh map CREATOR passes to read.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(msg, parcel, flags, new IdentityCollection());
  }

}
