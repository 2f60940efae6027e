/*
 * Runs on the UI thread and asks the add, cloud and info leave-app pages to open the camera. Each
 * check is a separate if, so every page that is set gets the call, not only the first. The infant
 * evaluation page instead gets an all-images pick.
 */
package com.melsatia.org.util.jskit

internal class HzkjJSMethodLeaveAppAddGetCameraUi(private val parent: HzkjJSMethodLeaveAppAddGetCameraAsync): (HzkjJSMethod) -> Unit{
    override fun invoke(p1: HzkjJSMethod) {
        //  处理UI事件
        p1.let {

            if (parent.method._leave_apps_add_activity != null) {
                parent.method._leave_apps_add_activity?._get_camera()
            }

            if (parent.method._leave_cloud_activity != null) {
                parent.method._leave_cloud_activity?._get_camera()
            }

            if (parent.method._leave_apps_info_activity != null) {
                parent.method._leave_apps_info_activity?._get_camera()
            }

            //  幼儿评价页面改为选取全部图片
            if (parent.method._eval_infant_web_activity != null) {
                parent.method._eval_infant_web_activity?._pick_image_all()
            }
        }
    }
}
