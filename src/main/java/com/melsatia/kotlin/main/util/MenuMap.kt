/*
 * Keeps process-wide lookup tables in a companion object, so all callers share one copy without
 * creating a MenuMap. _menu_search_map pairs a comma-joined group of Chinese keywords with a
 * comma-joined group of names, so both sides need splitting before use. _error_map rewrites
 * variant or miswritten phrases into the wording the keywords use. The two mutable collections
 * start empty, and nothing in this class fills them.
 */
package com.melsatia.kotlin.main.util

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuLastListModel

/**
 *  desc:存放菜单name和接口名称对应映射map集合
 *
 */
class MenuMap {
    companion object {
        /**
         * Entries may be null, so readers must check each element.
         */
        val _menu_list = arrayListOf<HomeMenuLastListModel.ObjModel?>()

        /**
         * Values are nullable, so a get that returns null cannot tell a missing code apart from
         * one stored with null.
         */
        val _menu_code_map = HashMap<String, HomeMenuLastListModel.ObjModel?>()

        /**
         * Example: text matching 请假 yields the group askForLeave,icdAskForLeave, which is two
         * names after splitting. 写观察 and 评价检查 sit in different keys, yet both lead to evalInspect,
         * so a name is not unique to one key.
         */
        val _menu_search_map = mapOf<String,String>(
            "碎片记录,碎片" to "fragmentRecord",//碎片记录
            "研讨" to "discuss",//幼教研讨
            //园内公告
            "园内公告栏,园内公告,公告,公告栏" to "noticeBoard",

            "日程安排,日程" to "schedule",//日程安排
            "写观察" to "evalInspect",
            //班级观察案例
            "观察案例,观察" to "observationCase",
            //园情速递
            "园情速递,速递" to "gardenSituation",
            //来文处理
            "来文处理,来文" to "textProcessing",
            //请假申请
            "请假" to "askForLeave,icdAskForLeave",
            //我的代办
            "代办" to "backlog,my_work",
            //考勤打卡
            "考勤,打卡" to "checkWorkAt,checkWorkAtIcd",
            "绘画解读,绘画" to "paintingRead" ,
            "幼儿评估,评估" to "infantAssessment",
            "幼儿点名,点名" to "infantCallTheRoll",
            "成长互助,成长" to "GrowthHelp,growthHelp",
            //报表
            "报表" to "ReportForm,reportForm,report_form",
            //维修申请
            "维修" to "repairApply,simpleRepair",
            //加班申请
            "加班" to "overtimeApply",
            //采购申请
            "申购,采购" to "purchaseApply,simplePurchaseApply",
            //补卡申请
            "补卡,补打卡" to "supplementApply",
            //调班申请
            "调班" to "changeShiftApply",
            "入园申请" to "goInKindergarten",
            "区幼儿统计,幼儿统计" to "infantAttendance",
            "公开课,公开" to "publicClass",
            //调查问卷
            "调查问卷,调查,问卷" to "questionnaire",
            "入园情况" to "enterGarden",
            "离园情况，梨园" to "leaveGarden",
            //晨检
            "晨检,早晨检查,早晨" to "morningCheck",
            //仓库
            "仓储,仓库,库存" to "warehousing",
            //工资
            "工资" to "payroll",
            //课程库
            "课程库,课程" to "kcLibrary",
            //流程申请
            "流程申请" to "processApply",
            //疾病追踪
            "疾病追踪,疾病" to "diseaseTrack",
            "活动状态" to "pestRecordStatis",
            //健康登记
            "健康登记" to "health_regi",
            "消杀管理,消杀" to "disi_manage",
            "场地管理,我的场地,场地" to "my_site",
            "测温记录,测温" to "temperature_record",
            "防疫大屏,防疫" to "antiepidemic",
            "批阅" to "userReview",
            "教师学习" to "teacher_learning",
            "日常评价,观察记录" to "dailyEvaluation",
            "评价检查" to "evalInspect",
            "优秀案例,优秀" to "excellentCase",
            "排行榜" to "evalRanking",
            "场地查观" to "teachZoneBespeak",
            "班级查观" to "classBespeak",
            "幼园广场,幼儿园广场" to "yygc"
            )

        /**
         * Lookup is by exact whole key, and many keys share one target, such as the five variants
         * that become 华绽. Example: 不打卡 becomes 补打卡, which is a keyword of supplementApply. 幼儿园广场
         * becomes 幼园广场, and both forms are keywords for yygc, so the rewrite keeps that match.
         */
        val _error_map = mapOf<String,String>(
                "华站" to "华绽",
                "华占" to "华绽",
                "华泰" to "华绽",
                "华战" to "华绽",
                "华赞" to "华绽",
                "又一" to "幼E",
                "友谊智能" to "幼E智能",
                "U一" to "幼E",
                "茶官" to "查观",
                "茶关" to "查观",
                "察官" to "查观",
                "梨园情况" to "离园情况",
                "陈姐" to "晨检",
                "袁琴" to "园情",
                "爰情" to "园情",
                "圆琴" to "园情",
                "缘情" to "园情",
                "元清" to "园情",
                "莱文" to "来文",
                "防一大瓶" to "防疫大屏",
                "房一大瓶" to "防疫大屏",
                "潇洒" to "消杀",
                "萧杀" to "消杀",
                "不打卡" to "补打卡",
                "柚园" to "幼园",
                "幼儿园广场" to "幼园广场"
        )
    }
}
