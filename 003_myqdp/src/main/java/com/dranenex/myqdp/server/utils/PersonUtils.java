/*
 * Sorts a person source number into one of three inclusive bands, 0–9, 10–19 and 20–29, each
 * tested by its own static check.
 */
package com.dranenex.myqdp.server.utils;

/**
 * 人员通用工具类
 *
 */
public final class PersonUtils {

    /**
     * 是否是系统用户（来源编号 0-9）
     *
     * @param personSourceId
     * @return
     */
    public static boolean isSystemPerson(int personSourceId) {
        // Both bounds are inclusive, so 0 and 9 return true while -1 and 10 return false.
        if (personSourceId >= 0 && personSourceId <= 9) {
            return true;
        }
        return false;
    }

    /**
     * 来源编号是否在 10-19 之间
     *
     * @param personSourceId
     * @return
     */
    public static boolean isDHECPerson(int personSourceId) {
        if (personSourceId >= 10 && personSourceId <= 19) {
            return true;
        }
        return false;
    }

    /**
     * 来源编号是否在 20-29 之间
     *
     * @param personSourceId
     * @return
     */
    public static boolean isSuplerPerson(int personSourceId) {
        // A number below 0 or above 29 matches none of the three checks.
        if (personSourceId >= 20 && personSourceId <= 29) {
            return true;
        }
        return false;
    }

}
