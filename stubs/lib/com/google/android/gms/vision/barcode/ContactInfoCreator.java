// Stand-in for play-services-vision (com.google.android.gms:play-services-vision): the app's bundled copy of the Parcelable.Creator of Barcode.ContactInfo, moved from its made-up package vision.barcode.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContactInfoCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Barcode.Extras[] extras = null;
    String[] texts = null;
    Barcode.Email[] emails = null;
    Barcode.Phone[] phones = null;
    String secondText = null;
    String firstText = null;
    Barcode.PersonName personName = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 2:
        personName = SafeParcelReader.createParcelable(parcel, header, Barcode.PersonName.CREATOR);
        break;
      case 3:
        firstText = SafeParcelReader.createString(parcel, header);
        break;
      case 4:
        secondText = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        phones = SafeParcelReader.createTypedArray(parcel, header, Barcode.Phone.CREATOR);
        break;
      case 6:
        emails = SafeParcelReader.createTypedArray(parcel, header, Barcode.Email.CREATOR);
        break;
      case 7:
        texts = SafeParcelReader.createStringArray(parcel, header);
        break;
      case 8:
        extras = SafeParcelReader.createTypedArray(parcel, header, Barcode.Extras.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Barcode.ContactInfo(personName, firstText, secondText, phones, emails, texts, extras);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new Barcode.ContactInfo[size];
  }
}
