/*
 * Adds three int fields (ali, wx and jd), two strings named for alipay, a uid, a client string and
 * a token to BaseBean's fields. Every accessor only reads or writes its own field.
 */
package cn.dalvivel.xygo.entity;

public class PayBean extends BaseBean {

    /**
     * ali, wx and jd default to 0 when not assigned.
     */
    private int ali;

    private String alipayOffline;
    private String alipaydetail;
    private String client;

    private int uid;
    private int wx;

    private int jd;

    /**
     * Stored as given, and the getter returns the same string unchecked.
     */
    private String token;
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    public int getJd() {
        return jd;
    }

    public void setJd(int jd) {
        this.jd = jd;
    }

    public int getAli() {
        return ali;
    }

    public void setAli(int ali) {
        this.ali = ali;
    }

    public String getAlipaydetail() {
        return alipaydetail;
    }

    public void setAlipaydetail(String alipaydetail) {
        this.alipaydetail = alipaydetail;
    }

    public String getAlipayOffline() {
        return alipayOffline;
    }

    public void setAlipayOffline(String alipayOffline) {
        this.alipayOffline = alipayOffline;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
