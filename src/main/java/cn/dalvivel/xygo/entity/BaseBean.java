/*
 * Holds the fields shared by server replies, a result code, a message and an order info string,
 * exposed only through getters.
 */
package cn.dalvivel.xygo.entity;

/**
 * 接口返回的公共字段
 */
public class BaseBean {

    private int res_code;
    private String res_msg;
    private String orderInfo;

    public int getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
