/*
 * Holds one native ad result: a code ("1" for success, "2" for failure), a title, a text field
 * that holds either the content or the error message, and an image address. NativeCallback
 * receives it as JSON text.
 */
package com.qualatec.twgame.bean;

/**
 * 原生广告数据
 */
public class NativeData {

    private String code;//1成功 2失败
    private String title;//标题
    private String conten;//内容或错误信息
    private String imgUrl;//图片地址

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConten() {
        return conten;
    }

    public void setConten(String conten) {
        this.conten = conten;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
