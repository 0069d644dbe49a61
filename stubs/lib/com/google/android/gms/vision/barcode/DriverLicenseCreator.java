// Stand-in for play-services-vision (com.google.android.gms:play-services-vision): the app's bundled copy of the Parcelable.Creator of Barcode.DriverLicense, moved from its made-up package vision.barcode.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DriverLicenseCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Barcode.Address secondAddress = null;
    Barcode.Address firstAddress = null;
    String fifthText = null;
    String fourthText = null;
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
        firstText = SafeParcelReader.createString(parcel, header);
        break;
      case 3:
        secondText = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        thirdText = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        fourthText = SafeParcelReader.createString(parcel, header);
        break;
      case 6:
        fifthText = SafeParcelReader.createString(parcel, header);
        break;
      case 7:
        firstAddress = SafeParcelReader.createParcelable(parcel, header, Barcode.Address.CREATOR);
        break;
      case 8:
        secondAddress = SafeParcelReader.createParcelable(parcel, header, Barcode.Address.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Barcode.DriverLicense(firstText, secondText, thirdText, fourthText, fifthText, firstAddress, secondAddress);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Barcode.DriverLicense[size];
  }
}
