package com.zennerel.sdk;

public final class R {

  public static final class color {
    public static final int merge_black=0x7f050060;
    public static final int merge_gray=0x7f050061;
    public static final int merge_white=0x7f050062;
    public static final int theme_brown=0x7f05007a;
    public static final int theme_high_light=0x7f05007b;
    public static final int theme_light=0x7f05007c;
  }

  public static final class drawable {
    public static final int merge_bg_gradient_theme_30=0x7f0700d7;
    public static final int merge_bg_rc_solid_white_s1_gray_30=0x7f0700d8;
    public static final int merge_bg_solid_white_s1_gray_15=0x7f0700d9;
    public static final int merge_progress_bg_solid_white_theme_s1_gray_10=0x7f0700da;
  }


  public static final class id {
    public static final int merge_cancel_btn=0x7f08010f;
    public static final int merge_download_progress=0x7f080110;
    public static final int merge_exit_btn=0x7f080111;
    public static final int merge_install_btn=0x7f080112;
    public static final int merge_know_btn=0x7f080113;
    public static final int merge_logout_btn=0x7f080114;
    public static final int merge_message_tv=0x7f080115;
    public static final int merge_submit_btn=0x7f080116;
    public static final int merge_update_btn=0x7f080117;
  }


  public static final class layout {
    public static final int merge_activity_update=0x7f0b0054;
    public static final int merge_dialog_exit=0x7f0b0055;
    public static final int merge_dialog_logout=0x7f0b0056;
    public static final int merge_dialog_message=0x7f0b0057;
  }

}
