/*
 * Adds the mobile number and password fields to the common reply fields.
 */
package cn.dalvivel.xygo.entity;

public class LoginBean extends BaseBean {

    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
