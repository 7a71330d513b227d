/*
 * Holds one recorded reading (device key, pin number, timestamp, numeric value and history type)
 * and moves it across Android parcels. writeToParcel and the private Parcel constructor must write
 * and read the same six fields in the same order. CREATOR calls that constructor when a parcel is
 * unpacked.
 */
package cz.caltafen.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cz.caltafen.persistence.SeaControlDatabase;

import java.util.Arrays;

public class HistoryValue implements Parcelable {
    public long id;
    public long deviceFk;
    public long pinNumber;
    public long timeStamp;
    public double value;
    public SeaControlDatabase.HistoryType type;

	public static final Parcelable.Creator<HistoryValue> CREATOR
    = new Parcelable.Creator<HistoryValue>() {
		@Override
		public HistoryValue createFromParcel(Parcel in) {
		    return new HistoryValue(in);
		}
		
		@Override
		public HistoryValue[] newArray(int size) {
		    return new HistoryValue[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.deviceFk);
		dest.writeLong(this.pinNumber);
		dest.writeLong(this.timeStamp);
		dest.writeDouble(this.value);
		// The type travels as its enum ordinal, so reordering HistoryType constants changes how
		// stored parcels read back. A null type throws NullPointerException here, so type must be
		// set before writing.
		dest.writeInt(this.type.ordinal());
	}

	private HistoryValue(Parcel in) {
		this.id = in.readLong();
		this.deviceFk = in.readLong();
		this.pinNumber = in.readLong();
		this.timeStamp = in.readLong();
		this.value = in.readDouble();
		// An ordinal outside the current enum range throws ArrayIndexOutOfBoundsException.
		this.type = SeaControlDatabase.HistoryType.values()[in.readInt()];
	}
	
	public HistoryValue() {}

	/**
	 * A bundle read back from a parcel holds a plain Parcelable[], which cannot be cast to
	 * HistoryValue[], so its values are copied into one. Null stays null.
	 */
	public static HistoryValue[] fromParcelables(Parcelable[] values) {
		return values == null ? null : Arrays.copyOf(values, values.length, HistoryValue[].class);
	}

}
