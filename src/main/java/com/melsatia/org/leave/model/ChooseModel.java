/*
 * Carries two lists of ChooseItemModel, the leave-cause choices and the process choices, between
 * Android components by writing them to a Parcel and rebuilding them through CREATOR.
 */
package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择集合
 */

public class ChooseModel implements Parcelable {
    public List<ChooseItemModel> leaveCauseList = new ArrayList<>();
    public List<ChooseItemModel> processList = new ArrayList<>();

    public ChooseModel() {
    }

    /**
     * Reads leaveCauseList then processList, the same order writeToParcel writes them; the empty
     * lists from the field initializers are replaced, and a list written as null comes back null.
     */
    protected ChooseModel(Parcel in) {
        this.leaveCauseList = in.createTypedArrayList(ChooseItemModel.CREATOR);
        this.processList = in.createTypedArrayList(ChooseItemModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.leaveCauseList);
        dest.writeTypedList(this.processList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseModel> CREATOR = new Creator<ChooseModel>() {
        @Override
        public ChooseModel createFromParcel(Parcel source) {
            return new ChooseModel(source);
        }

        @Override
        public ChooseModel[] newArray(int size) {
            return new ChooseModel[size];
        }
    };
}
