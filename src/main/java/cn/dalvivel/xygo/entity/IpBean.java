/*
 * Carries an IP address with its province and city on top of the common reply fields; all three
 * are set only through the constructor.
 */
package cn.dalvivel.xygo.entity;

public class IpBean extends BaseBean {

    private String IP;
    private String province;
    private String city;

    public IpBean(String IP, String province, String city) {
        this.IP = IP;
        this.province = province;
        this.city = city;
    }

    public String getIP() {
        return IP;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
