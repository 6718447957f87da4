/*
 * Server reply wrapper. On success, content can go to a BaseVo subclass's decode, which decrypts
 * it and parses it.
 */
package com.qualatec.sdk.vo;

/**
 * 服务器返回：resultCode 为结果码("0000"成功)，content 成功时为加密的json，失败时为提示信息
 */
public class ReturnObject extends BaseVo {

    /**
     * Public, and also reachable through accessors, so Gson and callers can use either.
     */
    public String resultCode;
    public String content;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
