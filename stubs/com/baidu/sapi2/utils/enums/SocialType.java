// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.utils.enums.SocialType): the social
// accounts one can sign in with, each with its numeric type.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    SINA_WEIBO(1),
    QQ_SSO(15),
    SINA_WEIBO_SSO(2),
    WEIXIN(42);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The social type with that number, or null.
     */
    public static SocialType getSocialType(int type) {
        for (SocialType socialType : values()) {
            if (socialType.type == type) {
                return socialType;
            }
        }
        return null;
    }
}
