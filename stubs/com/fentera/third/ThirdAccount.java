// Stand-in for the vendor's third-party account data: a user signed in through a social platform (platform 3 QQ,
// 4 WeChat, 5 Weibo; gender 1 male, 2 female).
package com.fentera.third;

public class ThirdAccount {
    public int platform;
    public String userId;
    public String token;
    public String nickname;
    public String iconUrl;
    public int gender;
    public String province;
    public String city;
    public String unionId;
    public String accessToken;
    public String extToken;
}
