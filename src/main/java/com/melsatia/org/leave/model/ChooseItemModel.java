package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One choice of a list in ChooseModel (a leave cause, a process); nothing reads its fields, so it carries none. */
public class ChooseItemModel implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields to write.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseItemModel> CREATOR = new Creator<ChooseItemModel>() {
        @Override
        public ChooseItemModel createFromParcel(Parcel source) {
            return new ChooseItemModel();
        }

        @Override
        public ChooseItemModel[] newArray(int size) {
            return new ChooseItemModel[size];
        }
    };
}
