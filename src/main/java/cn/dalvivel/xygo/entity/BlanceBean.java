/*
 * Adds an integer account balance to the common reply fields.
 */
package cn.dalvivel.xygo.entity;

public class BlanceBean extends BaseBean {

    private int accountBalance;

    public int getAccountBalance() {
        return accountBalance;
    }
}
