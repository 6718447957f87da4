/*
 * Stand-in for the share SDK's cn.sharesdk.wechat.favorite.WechatFavorite (its platform name).
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
