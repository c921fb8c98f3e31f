/*
 * Adds a goods list to BaseBean's fields. yg_goods_array holds YgGoodsArrayBean entries whose
 * fields are public and are also wrapped by getters and setters, so code may use either. Each
 * entry carries a showEmpty flag alongside its data. getShowImages is the one accessor with logic:
 * it turns relative image paths into full ones using Constants.Url_Web_Host.
 */
package cn.dalvivel.xygo.entity;

import cn.dalvivel.xygo.Constants;

import java.util.List;

public class GoodsListInfo extends BaseBean {

    /**
     * Public, so callers can replace the list directly as well as through the setter; it stays
     * null until assigned.
     */
    public List<YgGoodsArrayBean> yg_goods_array;

    public List<YgGoodsArrayBean> getYg_goods_array() {
        return yg_goods_array;
    }

    public void setYg_goods_array(List<YgGoodsArrayBean> yg_goods_array) {
        this.yg_goods_array = yg_goods_array;
    }

    public static class YgGoodsArrayBean {

        /**
         * Defaults to false, so entries built from data count as real items unless a caller marks
         * them.
         */
        public boolean showEmpty = false; // 用来占位用
        public int gosid;
        public int bid;
        public int cid;
        public int lotterytype;
        public int gid;
        public String showImages;
        public String title;
        public int maxBuy;
        /**
         * The only long field here, so periodCurrent can hold values beyond the int range of the
         * other counters.
         */
        public long periodCurrent;
        public int periodMax;
        public int priceArea;
        public int priceSell;
        public int priceTotal;

        public boolean isShowEmpty() {
            return showEmpty;
        }

        public void setShowEmpty(boolean showEmpty) {
            this.showEmpty = showEmpty;
        }

        public int getGosid() {
            return gosid;
        }

        public void setGosid(int gosid) {
            this.gosid = gosid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getMaxBuy() {
            return maxBuy;
        }

        public void setMaxBuy(int maxBuy) {
            this.maxBuy = maxBuy;
        }

        public long getPeriodCurrent() {
            return periodCurrent;
        }

        public void setPeriodCurrent(long periodCurrent) {
            this.periodCurrent = periodCurrent;
        }

        public int getPeriodMax() {
            return periodMax;
        }

        public void setPeriodMax(int periodMax) {
            this.periodMax = periodMax;
        }

        public int getPriceArea() {
            return priceArea;
        }

        public void setPriceArea(int priceArea) {
            this.priceArea = priceArea;
        }

        public int getPriceSell() {
            return priceSell;
        }

        public void setPriceSell(int priceSell) {
            this.priceSell = priceSell;
        }

        public int getPriceTotal() {
            return priceTotal;
        }

        public void setPriceTotal(int priceTotal) {
            this.priceTotal = priceTotal;
        }

        /**
         * Keeps values that contain http anywhere and puts Constants.Url_Web_Host in front of
         * anything else, then writes the result back into the field. For example, a stored
         * /g/1.png is returned and kept as Url_Web_Host followed by /g/1.png. A null value throws
         * NullPointerException at the contains call.
         */
        public String getShowImages() {

            if (showImages.contains("http")) {
                this.showImages = showImages;
            } else {
                this.showImages = Constants.Url_Web_Host + showImages;
            }
            return showImages;
        }

        public void setShowImages(String showImages) {
            this.showImages = showImages;
        }

        public int getLotterytype() {
            return lotterytype;
        }

        public void setLotterytype(int lotterytype) {
            this.lotterytype = lotterytype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
