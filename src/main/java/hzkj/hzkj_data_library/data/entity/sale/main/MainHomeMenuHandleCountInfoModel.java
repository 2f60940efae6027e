/*
 * Answer model whose success flag and message both sit inside msg, unlike ResultModel, where
 * message is top-level.
 */
package hzkj.hzkj_data_library.data.entity.sale.main;

import java.io.Serializable;

public class MainHomeMenuHandleCountInfoModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
    }
}
