/*
 * Holds only public static string constants, with no methods or state. Most are declared in pairs:
 * a _BR_ name whose value starts with "_GET_" and an _INTENT_ partner whose value is lower case
 * and ends in "_model". The teacher study groups at the end break this pattern. All values are
 * different strings, so no two constants can stand in for each other.
 */
package com.melsatia.kotlin.util.br;

public class BrNameUtil {
    /**
     * Each declaration line here binds two constants; a new pair can follow the same two-name
     * form, keeping the _GET_ and _model value patterns.
     */
    public static final String   _BR_GPS_NAME = "_GET_GPS",
            _INTENT_GPS_NAME = "_gps_model";
    public static final String   _BR_WIFI_NAME = "_GET_WIFI",
            _INTENT_WIFI_NAME = "_wifi_model";
    public static final String   _BR_DEPARTMENT_NAME = "_GET_DEPARTMENT",
            _INTENT_DEPARTMENT_NAME = "_department_model";
    public static final String   _BR_METER_RANGE_NAME = "_GET_METER_RANGE",
            _INTENT_METER_RANGE_NAME = "_meter_range_model";
    public static final String   _BR_PLAN_ADD_TYPE_PERSON_NAME = "_GET_PLAN_ADD_TYPE_PERSON",
            _INTENT_PLAN_ADD_TYPE_PERSON_NAME = "_plan_add_type_person_model";
    public static final String   _BR_MAINTAIN_TYPE_NAME = "_GET_MAINTAIN_TYPE",
            _INTENT_MAINTAIN_TYPE_NAME = "_maintain_type_model";
    public static final String   _BR_JOIN_KINDER_TYPE_NAME = "_GET_JOIN_KINDER_TYPE",
            _INTENT_JOIN_KINDER_TYPE_NAME = "_join_kinder_type_model";
    public static final String   _BR_PURCHASE_TYPE_NAME = "_GET_PURCHASE_TYPE",
            _INTENT_PURCHASE_TYPE_NAME = "_purchase_type_model";
    public static final String   _BR_STORE_ADD_TYPE_PERSON_NAME = "_GET_STORE_ADD_TYPE_PERSON",
            _INTENT_STORE_ADD_TYPE_PERSON_NAME = "_store_add_type_person_model";
    public static final String   _BR_STORE_ADD_TYPE_AREA_NAME = "_GET_STORE_ADD_TYPE_AREA",
            _INTENT_STORE_ADD_TYPE_AREA_NAME = "_store_add_type_area_model";
    public static final String   _BR_WORK_TIME_TYPE_NAME = "_GET_WORK_TIME_TYPE",
            _INTENT_WORK_TIME_TYPE_NAME = "_work_time_type_model";
    /**
     * The value reads WORK_THING rather than WORK_TIME_THING, so the string cannot be rebuilt from
     * the field name; refer to the constant itself.
     */
    public static final String   _BR_WORK_TIME_THING_NAME = "_GET_WORK_THING_TYPE",
            _INTENT_WORK_TIME_THING_NAME = "_work_time_thing_model";

    public static final String   _BR_ANNOUNCEMENT_TYPE_NAME = "_GET_ANNOUNCEMENT_TYPE",
            _INTENT_ANNOUNCEMENT_TYPE_NAME = "_announcement_type_model";
    public static final String   _BR_READTAPE_TYPE_CONTACT_NAME = "_GET_READTAPE_TYPE_CONTACT",
            _INTENT_READTAPE_TYPE_CONTACT_NAME = "_readtape_type_contact_model";
    /**
     * These two advice names differ only by OFTEN, which keeps them apart both as fields and as
     * values.
     */
    public static final String   _BR_READTAPE_TYPE_OFTEN_ADVICE = "_GET_READTAPE_TYPE_OFTEN_ADVICE",
            _INTENT_READTAPE_TYPE_OFTEN_ADVICE = "_readtape_type_often_advice_model";
    public static final String   _BR_READTAPE_TYPE_ADVICE = "_GET_READTAPE_TYPE_ADVICE",
            _INTENT_READTAPE_TYPE_ADVICE = "_readtape_type_advice_model";
    public static final String   _BR_SCHEDULE_TYPE_CONTACT_NAME = "_GET_SCHEDULE_TYPE_CONTACT",
            _INTENT_SCHEDULE_TYPE_CONTACT_NAME = "_schedule_type_contact_model";
    /**
     * Unlike its neighbours, this value keeps the _NAME suffix of the field.
     */
    public static final String   _BR_CHAT_FACE_NAME = "_GET_CHAT_FACE_NAME",
            _INTENT_CHAT_FACE_NAME = "_chat_face_model";
    public static final String   _BR_GARDENSTAND_TERM_NAME = "_GET_GARDENSTAND_TERM",
            _INTENT_GARDENSTAND_TERM_NAME = "_gardenstand_term_model";
    public static final String   _BR_GARDENSTAND_TYPE_ANNOUNCEMENT_NAME = "_GET_GARDENSTAND_TYPE_ANNOUNCEMENT",
            _INTENT_GARDENSTAND_TYPE_ANNOUNCEMENT_NAME = "_gardenstand_type_announcement_model";
    public static final String   _BR_GARDENSTAND_TYPE_GROUP_NAME = "_GET_GARDENSTAND_TYPE_GROUP",
            _INTENT_GARDENSTAND_TYPE_GROUP_NAME = "_gardenstand_type_group_model";
    /**
     * ATTENCE is spelt the same way in both values as in the field names, so any match must use
     * that spelling.
     */
    public static final String   _BR_ATTENCE_STATISTICS_TYPE_NAME = "_GET_ATTENCE_STATISTICS_TYPE",
            _INTENT_ATTENCE_STATISTICS_TYPE_NAME = "_attence_statistics_type_model";

    /**
     * The four observe pairs follow the same scheme for child, class, area and week.
     */
    public static final String   _BR_OBSERVE_CHILD_NAME = "_GET_OBSERVE_CHILD",
            _INTENT_OBSERVE_CHILD_NAME = "_observe_child_model";
    public static final String   _BR_OBSERVE_CLASS_NAME = "_GET_OBSERVE_CLASS",
            _INTENT_OBSERVE_CLASS_NAME = "_observe_class_model";
    public static final String   _BR_OBSERVE_AREA_NAME = "_GET_OBSERVE_AREA",
            _INTENT_OBSERVE_AREA_NAME = "_observe_area_model";
    public static final String   _BR_OBSERVE_WEEK_NAME = "_GET_OBSERVE_WEEK",
            _INTENT_OBSERVE_WEEK_NAME = "_observe_week_model";

    /**
     * Four _BR_ names with no _INTENT_ partners. The pick value omits PICK and equals the shared
     * prefix of the other three values, so a check by prefix would match all four.
     */
    public static final String   _BR_TEACHER_STUDY_MATERIAL_LIB_PICK_NAME = "_GET_TEACHER_STUDY_MATERIAL_LIB",
            _BR_TEACHER_STUDY_MATERIAL_LIB_SELECT_TWO_NAME = "_GET_TEACHER_STUDY_MATERIAL_LIB_SELECT_TWO",
            _BR_TEACHER_STUDY_MATERIAL_LIB_SELECT_THREE_NAME = "_GET_TEACHER_STUDY_MATERIAL_LIB_SELECT_THREE",
            _BR_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT_NAME = "_GET_TEACHER_STUDY_MATERIAL_LIB_CONFIRM_SELECT";


    /**
     * Here each value equals its field name exactly.
     */
    public static final String  TeacherStudyClassSelectedModel= "TeacherStudyClassSelectedModel";
    public static final String  TeacherStudyGradeSelectedModel = "TeacherStudyGradeSelectedModel";

    /**
     * Each value is the field name without its trailing Name; for example, TeacherStudyGradeBRName
     * holds "TeacherStudyGradeBR".
     */
    public static final String  TeacherStudyGradeBRName = "TeacherStudyGradeBR";
    public static final String  TeacherStudyClassBRName = "TeacherStudyClassBR";
    public static final String  TeacherStudyCatagoryBRName = "TeacherStudyCatagoryBR";
    public static final String  TeacherStudyOneClassBRName = "TeacherStudyOneClassBR";
    public static final String  TeacherStudyTwoClassBRName = "TeacherStudyTwoClassBR";

}
