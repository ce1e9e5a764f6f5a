// Stand-in for Play services vision Barcode: a scanned code and its raw value.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode() {
    }

    private Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only format, rawValue and displayValue, while the Play services Barcode parcels all
     * of its fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(format);
        out.writeString(rawValue);
        out.writeString(displayValue);
    }
}
