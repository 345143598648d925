package com.renlalix.base_lib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.renlalix.base_lib";
  public static final String BUILD_TYPE = "prd";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 144;
  public static final String VERSION_NAME = "1.4.4";
  public static final int BRANDID = 618;
  public static final String DisplaySize = "750";
  public static final String HOSTPATH = "http://api.school.example/";
  public static final String IMAGEFORM = "zmws";
  public static final String IMAGEPATH = "/ImgPay";
  public static final String SCHOOLID = "50";
  public static final String TEACHERCODE = "100025";
  public static final String SOCKETHOST = "api.school.example";
  public static final String WXCODE = "YOUR_WECHAT_APP_ID";
  public static final String ShopNo = "123456";
  public static final int MALLID = 129;
  public static final String RESPATH = "http://img.media.example/cjyp";
  public static final String WITHDRAWPATH = "http://wallet.payments.example/withdraw/index?mallid=0&type=4";
  public static final String SP_NAME = "PEIQI";
}
