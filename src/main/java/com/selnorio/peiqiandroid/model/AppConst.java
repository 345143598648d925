/*
 * Holds fixed app-wide values: backend and media base addresses, a hint count, two identifiers,
 * and two sets of membership plans, each plan given as a label, a price and a validity text.
 */
package com.selnorio.peiqiandroid.model;

public class AppConst {
    public static final int HINT_TIMES = 5;
    /**
     * Ends with a slash, which Retrofit requires of a base URL, so relative paths from ConnectApi
     * such as login/pwdlogin.do resolve under it when it is used that way.
     */
    public static final String HOSTPATH = "http://api.goclub.example/";
    public static final String IMAGE_HOSTPATH = "http://video.goclub.example/problem_images/";
    public static final String VIDEO_HOSTPATH = "http://video.goclub.example/problem_video/";
    public static final String VIDEO_CLASSIFY_HOSTPATH = "http://video.goclub.example/class_video/";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";

    public static final String SCHOOL_ID = "50";
    public static final String TEACHER_CODE = "100025";

    // 课程的价格
    public static final String VIP_ONE_YEAR = "一年会员";
    /**
     * Prices are kept as strings, the same type as the totalAmount field of ConnectApi's
     * createorder calls, so they can be passed on without conversion.
     */
    public static final String VIP_ONE_YEAR_MONEY = "468";
    public static final String VIP_ONE_YEAR_BODY = "有效期12个月";
    public static final String VIP_HALF_YEAR = "半年会员";
    public static final String VIP_HALF_YEAR_MONEY = "248";
    public static final String VIP_HALF_YEAR_BODY = "有效期6个月";
    public static final String VIP_SEASON = "季度会员";
    public static final String VIP_SEASON_MONEY = "138";
    public static final String VIP_SEASON_BODY = "有效期3个月";

    public static final String VIP_ONE_YEAR_OURS = "一年会员非棋院版";
    public static final String VIP_ONE_YEAR_MONEY_OURS = "268";
    public static final String VIP_ONE_YEAR_BODY_OURS = "有效期6个月";
    public static final String VIP_HALF_YEAR_OURS = "半年会员非棋院版";
    public static final String VIP_HALF_YEAR_MONEY_OURS = "149";
    public static final String VIP_HALF_YEAR_BODY_OURS = "有效期3个月";
    public static final String VIP_MONTH_OURS = "月会员非棋院版";
    public static final String VIP_MONTH_MONEY_OURS = "29";
    public static final String VIP_MONTH_BODY_OURS = "有效期1个月";
}
