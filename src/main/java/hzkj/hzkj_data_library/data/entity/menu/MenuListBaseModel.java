/*
 * Holds a menu entry's _menu_id, _menu_name and _menu_remark as plain strings.
 */
package hzkj.hzkj_data_library.data.entity.menu;

import java.io.Serializable;

public class MenuListBaseModel implements Serializable {

    public String _menu_id;
    public String _menu_name;
    public String _menu_remark;
}
