/*
 * Serializable holder for an agreement invoice list reply: a msg wrapper with a success flag, a
 * message and a list of invoice records. Each record keeps its ids, dates, money and status as
 * plain fields. It carries three attachment groups (invoice, remark and apply), and each appears
 * twice: once as a raw string and once as a list of attachment entries holding path, id, name,
 * type and url.
 */
package hzkj.hzkj_data_library.data.entity.sale.agreement;

import java.io.Serializable;
import java.util.ArrayList;

public class AgreementInvoiceListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {

        public boolean success;
        public String message;
        public ArrayList<ObjModel> obj;

        public static class ObjModel implements Serializable {

            public int id;
            public int org_id;
            public int contract_id;
            public String invoic_date;
            public String money;
            public String other;
            public String status;
            public String status_date;
            /**
             * The raw string and the parsed list below sit side by side, and nothing here keeps
             * the two in step.
             */
            public String invoice_attachs;
            public ArrayList<AttachsListModel> invoice_attachs_list;
            public String remark_attachs;
            public ArrayList<AttachsListModel> remark_attachs_list;
            public String apply_attachs;
            public ArrayList<AttachsListModel> apply_attachs_list;
            public int creator;
            public String create_name;
            public String create_date;
            public int checker;
            public String checker_name;
            public String transcriber;
            public String remark;
            public String head_pic;

            public static class AttachsListModel implements Serializable {

                public String file_path;
                public int id;
                public String name;
                public String file_type;
                public String file_url;
            }
        }
    }
}
