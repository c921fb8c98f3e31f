/*
 * Plain response holder with a result code and message plus two code-and-text pairs, each field
 * behind a getter and setter that do no conversion.
 */
package cn.dalvivel.xygo.entity;

public class AppShenHe {

    private int res_code;
    private String res_msg;
    /**
     * state pairs with descstate, and idbanben pairs with descbanben; the ints default to 0 and
     * the strings to null until set.
     */
    private int state;
    private int idbanben;
    private String descstate;
    private String descbanben;

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    public int getIdbanben() {
        return idbanben;
    }

    public void setIdbanben(int idbanben) {
        this.idbanben = idbanben;
    }

    public String getDescbanben() {
        return descbanben;
    }

    public void setDescbanben(String descbanben) {
        this.descbanben = descbanben;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescstate() {
        return descstate;
    }

    public void setDescstate(String descstate) {
        this.descstate = descstate;
    }

}
