/*
 * Holds a member's red package list on top of the fields inherited from BaseBean, as a plain
 * mutable holder with no logic. Each RedPackageItemBean carries an id, instruction text, two int
 * money amounts, rname and redmode.
 */
package cn.dalvivel.xygo.entity;

import java.util.ArrayList;

public class RedPackageBean extends BaseBean {
    /**
     * Stays null until setMemberRedList is called. The setter stores the caller's list reference,
     * so later changes to that list show up here.
     */
    private ArrayList<RedPackageItemBean> memberRedList;

    public ArrayList<RedPackageItemBean> getMemberRedList() {
        return memberRedList;
    }

    public void setMemberRedList(ArrayList<RedPackageItemBean> memberRedList) {
        this.memberRedList = memberRedList;
    }

    public static class RedPackageItemBean{

        private int id;
        private String instruction;
        private int limitMoney;
        private int redMoney;
        private String rname;
        private String redmode;

        /**
         * Leaves id, limitMoney and redMoney at 0 and the three strings at null until setters fill
         * them.
         */
        public RedPackageItemBean() {
        }

        /**
         * Sets only id and rname. instruction and redmode stay null, and both money fields stay 0.
         */
        public RedPackageItemBean(int id, String rname) {
            this.id = id;
            this.rname = rname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public int getLimitMoney() {
            return limitMoney;
        }

        public void setLimitMoney(int limitMoney) {
            this.limitMoney = limitMoney;
        }

        public int getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(int redMoney) {
            this.redMoney = redMoney;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getRedmode() {
            return redmode;
        }

        public void setRedmode(String redmode) {
            this.redmode = redmode;
        }
    }
}
