// Stand-in for play-services-vision (com.google.android.gms:play-services-vision): the app's bundled copy of the Parcelable.Creator of Barcode.Email, moved from its made-up package vision.barcode.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmailCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int type = 0;
    String thirdText = null;
    String secondText = null;
    String firstText = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 2:
        type = SafeParcelReader.readInt(parcel, header);
        break;
      case 3:
        firstText = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        secondText = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        thirdText = SafeParcelReader.createString(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Barcode.Email(type, firstText, secondText, thirdText);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Barcode.Email[size];
  }
}
