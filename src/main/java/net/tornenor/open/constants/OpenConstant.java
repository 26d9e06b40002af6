/*
 * Holds shared login settings: integer codes that tell the four sign-in options apart, plus app
 * identifiers, keys, an OAuth redirect address and a permission scope.
 */
package net.tornenor.open.constants;

public abstract interface OpenConstant
{
  /**
   * The four option codes take the distinct values 0 to 3, so one int can select a sign-in option.
   */
  public static final int FASTLOGIN = 3;
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
  public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
  /**
   * Permission names are joined by commas with no spaces.
   */
  public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
  public static final int SINA = 2;
  public static final int TENCENT = 1;
  public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
  public static final String WB_SECRET = "YOUR_WEIBO_SECRET";
  public static final int WECHAT = 0;
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
}
