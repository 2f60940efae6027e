package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;
import java.util.ArrayList;

/** A list of garden schedule items, each in the shape of one item's details. */
public class ScheduleListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ScheduleInfoModel.MsgModel.ObjModel> obj = new ArrayList<>();
    }
}
