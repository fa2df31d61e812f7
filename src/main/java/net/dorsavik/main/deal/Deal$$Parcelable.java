/*
 * Wraps a Deal as an Android Parcelable using Parceler's identity scheme. write first emits an
 * integer identity; an object already seen gets only that integer, otherwise a new identity is
 * recorded and the sixteen fields follow in a fixed order. read mirrors this: a known identity
 * returns the cached instance, and a new one creates a Deal and reads the fields in exactly the
 * same order.
 */
package net.dorsavik.main.deal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Deal$$Parcelable implements Parcelable, ParcelWrapper<net.dorsavik.main.deal.Deal> {

  /**
   * The wrapped deal, returned by getParcel and written by writeToParcel.
   */
  private net.dorsavik.main.deal.Deal deal$$0;

  public static final Parcelable.Creator<net.dorsavik.main.deal.Deal$$Parcelable> CREATOR = new Parcelable.Creator<net.dorsavik.main.deal.Deal$$Parcelable>() {
    @Override public net.dorsavik.main.deal.Deal$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparcel starts with an empty identity map, so identities tie objects
      // together only within one parcel.
      return new net.dorsavik.main.deal.Deal$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public net.dorsavik.main.deal.Deal$$Parcelable[] newArray(int size) {
      return new net.dorsavik.main.deal.Deal$$Parcelable[size];
    }
  };

  public Deal$$Parcelable(net.dorsavik.main.deal.Deal deal) {
    this.deal$$0 = deal;
  }

  public static net.dorsavik.main.deal.Deal read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A reserved but unfilled identity means the object is still being built further up the call
    // chain, so it cannot be returned yet.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (net.dorsavik.main.deal.Deal) identityMap.get(identity);
    }
    // Reserving a slot and storing the new Deal before its fields are read lets nested references
    // back to it resolve to this instance.
    int reservation = identityMap.reserve();
    net.dorsavik.main.deal.Deal deal = new net.dorsavik.main.deal.Deal();
    identityMap.put(reservation, deal);
    deal.imageCount = parcel.readInt();
    deal.imageId = parcel.readString();
    deal.orderId = parcel.readString();
    deal.webLink = parcel.readString();
    deal.description = parcel.readString();
    deal.providerLink = parcel.readString();
    deal.label = parcel.readString();
    deal.providerLink2 = parcel.readString();
    deal.provider = parcel.readString();
    deal.screenshotCount = parcel.readInt();
    deal.id = parcel.readString();
    deal.time = parcel.readString();
    deal.headline = parcel.readString();
    deal.providerLink4 = parcel.readString();
    deal.beta = parcel.readString();
    deal.providerLink3 = parcel.readString();
    // Also stores the deal under the identity read from the parcel, which later references in the
    // same parcel use.
    identityMap.put(identity, deal);
    return deal;
  }

  public static void write(net.dorsavik.main.deal.Deal deal, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(deal);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // The writes below must match the reads in read one for one; changing the order or a field on
    // one side only shifts every later value.
    parcel.writeInt(identityMap.put(deal));
    parcel.writeInt(deal.imageCount);
    parcel.writeString(deal.imageId);
    parcel.writeString(deal.orderId);
    parcel.writeString(deal.webLink);
    parcel.writeString(deal.description);
    parcel.writeString(deal.providerLink);
    parcel.writeString(deal.label);
    parcel.writeString(deal.providerLink2);
    parcel.writeString(deal.provider);
    parcel.writeInt(deal.screenshotCount);
    parcel.writeString(deal.id);
    parcel.writeString(deal.time);
    parcel.writeString(deal.headline);
    parcel.writeString(deal.providerLink4);
    parcel.writeString(deal.beta);
    parcel.writeString(deal.providerLink3);
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(deal$$0, parcel, flags, new IdentityCollection());
  }

  @Override public net.dorsavik.main.deal.Deal getParcel() {
    return deal$$0;
  }

  @Override public int describeContents() {
    return 0;
  }
}
