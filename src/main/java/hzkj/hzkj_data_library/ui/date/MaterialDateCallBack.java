package hzkj.hzkj_data_library.ui.date;

/**
 * The date a DateSelectUtil picker returns. Java, because the screens override _get_date_all
 * with String and with String? (DateSelectUtil.MaterialDateInterface extends this).
 */
public interface MaterialDateCallBack {

    void _get_date_all(String _date);
}
