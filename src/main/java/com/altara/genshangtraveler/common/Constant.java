package com.altara.genshangtraveler.common;

/**
 * 常量
 */
public class Constant {
    /** Set while a LoadingDialog shows, so only one shows at a time. Not final: LoadingDialog writes it. */
    public static boolean LOADING_DIALOG_ISSHOW = false;
}
