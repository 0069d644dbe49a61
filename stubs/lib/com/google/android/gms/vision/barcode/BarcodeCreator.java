// Stand-in for play-services-vision (com.google.android.gms:play-services-vision): the app's bundled copy of the Parcelable.Creator of Barcode, moved from its made-up package vision.barcode.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 *
 * {@link android.os.Parcelable.Creator} for {@link com.google.android.gms.vision.barcode.Barcode}.
 */
public final class BarcodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Barcode.CalendarEvent calendarEvent = null;
        Barcode.ContactInfo contactInfo = null;
        Barcode.DriverLicense driverLicense = null;
        Barcode.GeoPoint geoPoint = null;
        Barcode.Sms sms = null;
        Barcode.CalendarDate calendarDate = null;
        Barcode.UrlBookmark urlBookmark = null;
        Barcode.Phone phone = null;
        Barcode.Email email = null;
        Point[] points = null;
        int valueFormat = 0;
        String displayValue = null;
        String value = null;
        int format = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    format = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    displayValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    valueFormat = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    points = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 7:
                    email = SafeParcelReader.createParcelable(parcel, header, Barcode.Email.CREATOR);
                    break;
                case 8:
                    phone = SafeParcelReader.createParcelable(parcel, header, Barcode.Phone.CREATOR);
                    break;
                case 9:
                    urlBookmark = SafeParcelReader.createParcelable(parcel, header, Barcode.UrlBookmark.CREATOR);
                    break;
                case 10:
                    calendarDate = SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarDate.CREATOR);
                    break;
                case 11:
                    sms = SafeParcelReader.createParcelable(parcel, header, Barcode.Sms.CREATOR);
                    break;
                case 12:
                    geoPoint = SafeParcelReader.createParcelable(parcel, header, Barcode.GeoPoint.CREATOR);
                    break;
                case 13:
                    driverLicense = SafeParcelReader.createParcelable(parcel, header, Barcode.DriverLicense.CREATOR);
                    break;
                case 14:
                    contactInfo = SafeParcelReader.createParcelable(parcel, header, Barcode.ContactInfo.CREATOR);
                    break;
                case 15:
                    calendarEvent = SafeParcelReader.createParcelable(parcel, header, Barcode.CalendarEvent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Barcode(format, value, displayValue, valueFormat, points, email, phone, urlBookmark, calendarDate, sms, geoPoint, driverLicense, contactInfo, calendarEvent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode[size];
    }
}
