/*
 * Splash-screen response: a show flag plus one nested bean with the image, the link, a description
 * and a flag.
 */
package com.tormefen.xmservice.domain.responsebean;

public class LoaddingScreen extends Message{
    public String screenShow; // 闪屏是否展示 0 展示，1不展示
    public LoadingScreenBean loadingScreen; //闪屏信息

    public class LoadingScreenBean {
        public String id; //闪屏ID
        public String imgUrl; //闪屏链接
        public String hrefUrl; //跳转链接
        public String screenDesc; //描述
        public String isFlag;
    }
}
