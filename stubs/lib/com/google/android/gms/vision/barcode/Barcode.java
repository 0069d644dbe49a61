// Stand-in for play-services-vision's Barcode (com.google.android.gms:play-services-vision): a barcode's format,
// raw and display values, corner points and parsed content. Written from the callers: the bundled Creator classes
// beside it give the constructors and the parcel field ids; the kinds without a bundled Creator keep plain texts.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Has no wifi or rawBytes fields, unlike the library's Barcode, so a WiFi code's settings and the
 * raw bytes are not kept.
 */
public class Barcode implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();

    public int format;
    public String rawValue;
    public String displayValue;
    public int valueFormat;
    public Point[] cornerPoints;
    public Email email;
    public Phone phone;
    public UrlBookmark url;
    public CalendarDate calendarDate;
    public Sms sms;
    public GeoPoint geoPoint;
    public DriverLicense driverLicense;
    public ContactInfo contactInfo;
    public CalendarEvent calendarEvent;

    public Barcode(int format, String rawValue, String displayValue, int valueFormat, Point[] cornerPoints,
                   Email email, Phone phone, UrlBookmark url, CalendarDate calendarDate, Sms sms, GeoPoint geoPoint,
                   DriverLicense driverLicense, ContactInfo contactInfo, CalendarEvent calendarEvent) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.valueFormat = valueFormat;
        this.cornerPoints = cornerPoints;
        this.email = email;
        this.phone = phone;
        this.url = url;
        this.calendarDate = calendarDate;
        this.sms = sms;
        this.geoPoint = geoPoint;
        this.driverLicense = driverLicense;
        this.contactInfo = contactInfo;
        this.calendarEvent = calendarEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, format);
        SafeParcelWriter.writeString(out, 3, rawValue, false);
        SafeParcelWriter.writeString(out, 4, displayValue, false);
        SafeParcelWriter.writeInt(out, 5, valueFormat);
        SafeParcelWriter.writeTypedArray(out, 6, cornerPoints, flags, false);
        SafeParcelWriter.writeParcelable(out, 7, email, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, phone, flags, false);
        SafeParcelWriter.writeParcelable(out, 9, url, flags, false);
        SafeParcelWriter.writeParcelable(out, 10, calendarDate, flags, false);
        SafeParcelWriter.writeParcelable(out, 11, sms, flags, false);
        SafeParcelWriter.writeParcelable(out, 12, geoPoint, flags, false);
        SafeParcelWriter.writeParcelable(out, 13, driverLicense, flags, false);
        SafeParcelWriter.writeParcelable(out, 14, contactInfo, flags, false);
        SafeParcelWriter.writeParcelable(out, 15, calendarEvent, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    /** Base of the content kinds: no file descriptors. */
    abstract static class Content implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class Email extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Email> CREATOR = new EmailCreator();
        public int type;
        public String address;
        public String subject;
        public String body;

        public Email(int type, String address, String subject, String body) {
            this.type = type;
            this.address = address;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeInt(out, 2, type);
            SafeParcelWriter.writeString(out, 3, address, false);
            SafeParcelWriter.writeString(out, 4, subject, false);
            SafeParcelWriter.writeString(out, 5, body, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class Phone extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Phone> CREATOR = new PhoneCreator();
        public int type;
        public String number;

        public Phone(int type, String number) {
            this.type = type;
            this.number = number;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeInt(out, 2, type);
            SafeParcelWriter.writeString(out, 3, number, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class UrlBookmark extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<UrlBookmark> CREATOR = new UrlBookmarkCreator();
        public String title;
        public String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeString(out, 2, title, false);
            SafeParcelWriter.writeString(out, 3, url, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class Sms extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Sms> CREATOR = new SmsCreator();
        public String message;
        public String phoneNumber;

        public Sms(String message, String phoneNumber) {
            this.message = message;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeString(out, 2, message, false);
            SafeParcelWriter.writeString(out, 3, phoneNumber, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class GeoPoint extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<GeoPoint> CREATOR = new GeoPointCreator();
        public double lat;
        public double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeDouble(out, 2, lat);
            SafeParcelWriter.writeDouble(out, 3, lng);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    /**
     * Keeps five unnamed texts and two addresses, where the library's DriverLicense has named
     * string fields such as firstName, licenseNumber and birthDate.
     */
    public static class DriverLicense extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<DriverLicense> CREATOR = new DriverLicenseCreator();
        public String firstText;
        public String secondText;
        public String thirdText;
        public String fourthText;
        public String fifthText;
        public Address firstAddress;
        public Address secondAddress;

        public DriverLicense(String firstText, String secondText, String thirdText, String fourthText,
                             String fifthText, Address firstAddress, Address secondAddress) {
            this.firstText = firstText;
            this.secondText = secondText;
            this.thirdText = thirdText;
            this.fourthText = fourthText;
            this.fifthText = fifthText;
            this.firstAddress = firstAddress;
            this.secondAddress = secondAddress;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeString(out, 2, firstText, false);
            SafeParcelWriter.writeString(out, 3, secondText, false);
            SafeParcelWriter.writeString(out, 4, thirdText, false);
            SafeParcelWriter.writeString(out, 5, fourthText, false);
            SafeParcelWriter.writeString(out, 6, fifthText, false);
            SafeParcelWriter.writeParcelable(out, 7, firstAddress, flags, false);
            SafeParcelWriter.writeParcelable(out, 8, secondAddress, flags, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class ContactInfo extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoCreator();
        public PersonName name;
        public String organization;
        public String title;
        public Phone[] phones;
        public Email[] emails;
        public String[] urls;
        /**
         * Has extras where the library's ContactInfo has an array of Address.
         */
        public Extras[] extras;

        public ContactInfo(PersonName name, String organization, String title, Phone[] phones, Email[] emails,
                           String[] urls, Extras[] extras) {
            this.name = name;
            this.organization = organization;
            this.title = title;
            this.phones = phones;
            this.emails = emails;
            this.urls = urls;
            this.extras = extras;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeParcelable(out, 2, name, flags, false);
            SafeParcelWriter.writeString(out, 3, organization, false);
            SafeParcelWriter.writeString(out, 4, title, false);
            SafeParcelWriter.writeTypedArray(out, 5, phones, flags, false);
            SafeParcelWriter.writeTypedArray(out, 6, emails, flags, false);
            SafeParcelWriter.writeStringArray(out, 7, urls, false);
            SafeParcelWriter.writeTypedArray(out, 8, extras, flags, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    public static class Extras extends Content {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Extras> CREATOR = new ExtrasCreator();
        public int type;
        public String[] texts;

        public Extras(int type, String[] texts) {
            this.type = type;
            this.texts = texts;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeInt(out, 2, type);
            SafeParcelWriter.writeStringArray(out, 3, texts, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }
    }

    /** The kinds below have no bundled Creator: each keeps its texts, parcelled as field 2. */
    abstract static class TextContent extends Content {
        public String[] texts;

        TextContent(String[] texts) {
            this.texts = texts;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            int start = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeStringArray(out, 2, texts, false);
            SafeParcelWriter.finishObjectHeader(out, start);
        }

        static String[] readTexts(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String[] texts = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) texts = SafeParcelReader.createStringArray(parcel, header);
                else SafeParcelReader.skipUnknownField(parcel, header);
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return texts;
        }
    }

    /**
     * Keeps only the lines; the library's Address also has a type, home, work or unknown.
     */
    public static class Address extends TextContent {
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            public Address createFromParcel(Parcel parcel) { return new Address(readTexts(parcel)); }
            public Address[] newArray(int size) { return new Address[size]; }
        };

        public Address(String[] addressLines) {
            super(addressLines);
        }
    }

    /**
     * Keeps the name as an array of parts, unlike the library, whose PersonName has named fields
     * such as first, middle, last and formattedName.
     */
    public static class PersonName extends TextContent {
        public static final Parcelable.Creator<PersonName> CREATOR = new Parcelable.Creator<PersonName>() {
            public PersonName createFromParcel(Parcel parcel) { return new PersonName(readTexts(parcel)); }
            public PersonName[] newArray(int size) { return new PersonName[size]; }
        };

        public PersonName(String[] nameParts) {
            super(nameParts);
        }
    }

    /**
     * Holds texts, while the library has no CalendarDate and no Barcode.calendarDate field; its
     * dates are CalendarDateTime objects with integer year, month, day, hours, minutes and
     * seconds.
     */
    public static class CalendarDate extends TextContent {
        public static final Parcelable.Creator<CalendarDate> CREATOR = new Parcelable.Creator<CalendarDate>() {
            public CalendarDate createFromParcel(Parcel parcel) { return new CalendarDate(readTexts(parcel)); }
            public CalendarDate[] newArray(int size) { return new CalendarDate[size]; }
        };

        public CalendarDate(String[] texts) {
            super(texts);
        }
    }

    /**
     * Holds only texts; the library's CalendarEvent has summary, description, location, organizer
     * and status strings and start and end times.
     */
    public static class CalendarEvent extends TextContent {
        public static final Parcelable.Creator<CalendarEvent> CREATOR = new Parcelable.Creator<CalendarEvent>() {
            public CalendarEvent createFromParcel(Parcel parcel) { return new CalendarEvent(readTexts(parcel)); }
            public CalendarEvent[] newArray(int size) { return new CalendarEvent[size]; }
        };

        public CalendarEvent(String[] texts) {
            super(texts);
        }
    }
}
