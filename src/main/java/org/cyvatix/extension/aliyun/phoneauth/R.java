package org.cyvatix.extension.aliyun.phoneauth;

public final class R {
  public static final class layout {
    public static final int hg6kw_aliyun_auth_other_view=0x7f0b0023;
  }
  public static final class id {
    public static final int container_other=0x7f080089;
    public static final int rv_account_sign_in=0x7f08014a;
    public static final int rv_phone_sign_in=0x7f08014b;
  }
}
