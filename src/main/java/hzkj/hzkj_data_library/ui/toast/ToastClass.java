/*
 * Static helpers around the Toasty library. Three init methods write the success and info colours
 * into Toasty's shared config. The remaining methods show error, success, info, warning or normal
 * toasts with a short or long duration. All three init methods write the same global config, so
 * the last one called decides the colours of later success and info toasts.
 */
package hzkj.hzkj_data_library.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastClass {
    /**
     * Error, warning and normal colours are left as the config already had them.
     */
    public static void _init_hz_toast(){
        Toasty.Config.getInstance()
                .setSuccessColor(Color.parseColor("#3ba57e"))
                .setInfoColor(Color.parseColor("#3ba57e"))
                .apply();
    }
    public static void _init_sale_toast(){
        Toasty.Config.getInstance()
                .setSuccessColor(Color.parseColor("#15a2d1"))
                .setInfoColor(Color.parseColor("#15a2d1"))
                .apply();
    }
    public static void _init_estimate_toast(){
        Toasty.Config.getInstance()
                .setSuccessColor(Color.parseColor("#428edf"))
                .setInfoColor(Color.parseColor("#428edf"))
                .apply();
    }
    public static void _toast_error(Context _context,String _toast){
        // Any exception from building or showing the toast is swallowed, so an error toast can
        // fail to appear without notice.
        try {
            Toasty.error(_context,_toast,Toast.LENGTH_SHORT,true).show();
        } catch (Exception e) {
        }
    }

    public static void _toast_error_long(Context _context,String _toast){
        try {
            Toasty.error(_context,_toast,Toast.LENGTH_LONG,true).show();
        } catch (Exception e) {
        }

    }
    /**
     * Unlike the two error methods, this and the following methods have no try block, so
     * exceptions reach the caller.
     */
    public static void _toast_success(Context _context,String _toast){
        Toasty.success(_context,_toast,Toast.LENGTH_SHORT,true).show();


    }
    public static void _toast_info(Context _context,String _toast){
        Toasty.info(_context,_toast,Toast.LENGTH_SHORT,true).show();
    }
    public static void _toast_long_info(Context _context,String _toast){
        Toasty.info(_context,_toast,Toast.LENGTH_LONG,true).show();
    }
    public static void _toast_warning(Context _context,String _toast){
        Toasty.warning(_context,_toast,Toast.LENGTH_SHORT,true).show();
    }
    public static void _toast_normal(Context _context,String _toast){
        Toasty.normal(_context,_toast,Toast.LENGTH_SHORT).show();
    }
}
