/*
 * Local cart record stored through LitePal's DataSupport, holding goods identifiers, a priceArea
 * and an editable count.
 */
package cn.dalvivel.xygo.entity;

import org.litepal.crud.DataSupport;

public class CartBean extends DataSupport {

    long gosid;

    long gid;
    long periodCurrent;

    /**
     * Sets the four identifying values; count stays 0 until setCount is called.
     */
    public CartBean(long gosid, long gid, long periodCurrent, long priceArea) {
        this.gosid = gosid;
        this.gid = gid;

        this.periodCurrent = periodCurrent;
        this.priceArea = priceArea;

    }

    /**
     * Declared below the constructor, but the order of fields in the source does not affect the
     * constructor assigning it.
     */
    long priceArea;

    int count; // 修改的数量

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGosid() {
        return gosid;
    }

    public void setGosid(long gosid) {
        this.gosid = gosid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getPeriodCurrent() {
        return periodCurrent;
    }

    public void setPeriodCurrent(long periodCurrent) {
        this.periodCurrent = periodCurrent;
    }

    public long getPriceArea() {
        return priceArea;
    }

    public void setPriceArea(long priceArea) {
        this.priceArea = priceArea;
    }
}
