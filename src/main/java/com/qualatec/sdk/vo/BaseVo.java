/*
 * Base for every request and reply type, turning the concrete subclass to JSON with Gson and
 * wrapping that JSON in Des encryption.
 */
package com.qualatec.sdk.vo;

import com.google.gson.Gson;
import com.qualatec.sdk.util.Des;

/**
 * 请求/返回数据的公共部分：json 转换，encode/decode 为加密后的json
 */
public abstract class BaseVo {

    public String toJson() {
        return new Gson().toJson(this);
    }

    public Object formJson(String json) {
        // Builds a new instance of the runtime subclass and leaves this object as it is. The
        // caller must cast the result.
        return new Gson().fromJson(json, getClass());
    }

    public String encode() {
        try {
            return Des.encrypt(toJson());
        } catch (Exception e) {
            e.printStackTrace();
            // An encryption failure returns null here, while decode passes its exception on.
            return null;
        }
    }

    public Object decode(String data) throws Exception {
        return formJson(Des.decrypt(data));
    }
}
