/*
 * Parcelable with no fields: describeContents reports no special objects and writeToParcel writes
 * nothing, so a parcel gets no data from it.
 */
package com.jz.bpm.common.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelBox implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
