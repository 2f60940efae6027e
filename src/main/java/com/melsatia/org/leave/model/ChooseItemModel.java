package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One choice of a list in ChooseModel (a leave cause, a process). */
public class ChooseItemModel implements Parcelable {
    public int id;
    public String name;

    public ChooseItemModel() {
    }

    protected ChooseItemModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseItemModel> CREATOR = new Creator<ChooseItemModel>() {
        @Override
        public ChooseItemModel createFromParcel(Parcel source) {
            return new ChooseItemModel(source);
        }

        @Override
        public ChooseItemModel[] newArray(int size) {
            return new ChooseItemModel[size];
        }
    };
}
