/*
 * Server and page urls. When cs.sdk.server is set, the post helper replaces the scheme and host of
 * those it posts to and keeps their path.
 */
package com.cs.csgamesdk.util;

public class Constant {

    public static final String GAME_CONF = "https://api.sdk.example/game/conf";

    public static final String GAME_ONLINE = "https://api.sdk.example/user/online";

    public static final String PRIVACY = "https://api.sdk.example/game/privacy";

    public static final String SDK_RED_BAG_URL = "https://m.portal.example/redbag/";

    public static final String GIFT_URL = "https://m.portal.example/gift/";

    public static final String KEFU_URL = "https://m.portal.example/kefu/";

    public static final String AGREEMENT_URL = "https://m.portal.example/agreement/";
}
