/*
 * Four constants in yes/no pairs, one pair per state named above.
 */
package com.altara.genshangtraveler.common;

public enum StateEnum {
    /** 点名 */
    ROOLCALL_YES,
    ROOLCALL_NO,
    /** 通知 */
    INFORM_YES,
    INFORM_NO,
}
