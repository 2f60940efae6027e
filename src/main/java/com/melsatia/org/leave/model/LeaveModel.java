/*
 * Holds one leave request with its approval state: ids, cause name, begin and end dates, status,
 * current approval node code, approver id and approval time, as public fields with plain getters
 * and setters. To cross component boundaries it is flattened into a Parcel by writeToParcel and
 * rebuilt by the protected constructor through CREATOR, and those two must stay in step field by
 * field.
 */
package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 请假实体类
 */

public class LeaveModel implements Parcelable {
    public int id;
    public int inst_id;
    public int curr_task_id;//审批id
    public String leave_cause_name;//请假原因的名字
    public String begin_date;//请假的开始时间
    public String end_date;//请假的结束时间
    public String leave_status;//请假的审批状态
    public String curr_tache_code;//审批节点代码编号
    public int a_checker;//审批人id
    public String a_check_date;//审批时间

    /**
     * Accessors do no checking or conversion and the fields are public too, so reading or writing
     * through either path has the same effect.
     */
    public String getCurr_tache_code() {
        return curr_tache_code;
    }

    public void setCurr_tache_code(String curr_tache_code) {
        this.curr_tache_code = curr_tache_code;
    }

    public int getCurr_task_id() {
        return curr_task_id;
    }

    public void setCurr_task_id(int curr_task_id) {
        this.curr_task_id = curr_task_id;
    }

    public int getA_checker() {
        return a_checker;
    }

    public void setA_checker(int a_checker) {
        this.a_checker = a_checker;
    }

    public String getA_check_date() {
        return a_check_date;
    }

    public void setA_check_date(String a_check_date) {
        this.a_check_date = a_check_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInst_id() {
        return inst_id;
    }

    public void setInst_id(int inst_id) {
        this.inst_id = inst_id;
    }

    public String getLeave_cause_name() {
        return leave_cause_name;
    }

    public void setLeave_cause_name(String leave_cause_name) {
        this.leave_cause_name = leave_cause_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public LeaveModel() {
    }

    /**
     * Writes ints and strings interleaved in a fixed order: id, inst_id, curr_task_id, five
     * strings, a_checker, then a_check_date. A new field must go at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.inst_id);
        dest.writeInt(this.curr_task_id);
        dest.writeString(this.leave_cause_name);
        dest.writeString(this.begin_date);
        dest.writeString(this.end_date);
        dest.writeString(this.leave_status);
        dest.writeString(this.curr_tache_code);
        dest.writeInt(this.a_checker);
        dest.writeString(this.a_check_date);
    }

    /**
     * Reads back in exactly the write order; a Parcel carries no field names, so swapping a
     * readInt with a readString, or moving a_checker, would shift every later value.
     */
    protected LeaveModel(Parcel in) {
        this.id = in.readInt();
        this.inst_id = in.readInt();
        this.curr_task_id = in.readInt();
        this.leave_cause_name = in.readString();
        this.begin_date = in.readString();
        this.end_date = in.readString();
        this.leave_status = in.readString();
        this.curr_tache_code = in.readString();
        this.a_checker = in.readInt();
        this.a_check_date = in.readString();
    }

    public static final Creator<LeaveModel> CREATOR = new Creator<LeaveModel>() {
        @Override
        public LeaveModel createFromParcel(Parcel source) {
            return new LeaveModel(source);
        }

        @Override
        public LeaveModel[] newArray(int size) {
            return new LeaveModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
