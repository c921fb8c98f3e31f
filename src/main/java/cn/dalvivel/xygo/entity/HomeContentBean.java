/*
 * Adds a goods array to BaseBean's fields. Each YgGoodsArrayBean entry keeps its data in private
 * fields behind getters and setters, except showEmpty, which is public. Entries flagged with
 * showEmpty can sit in the same list as real goods. Only getShowImages does more than read a
 * field: it resolves relative image paths against Constants.Url_Web_Host.
 */
package cn.dalvivel.xygo.entity;

import cn.dalvivel.xygo.Constants;

import java.util.List;

public class HomeContentBean extends BaseBean {

    /**
     * Null until set; the getter returns this same list instance, so changes made through it
     * affect the bean.
     */
    private List<YgGoodsArrayBean> yg_goods_array;

    public List<YgGoodsArrayBean> getYg_goods_array() {
        return yg_goods_array;
    }

    public void setYg_goods_array(List<YgGoodsArrayBean> yg_goods_array) {
        this.yg_goods_array = yg_goods_array;
    }

    /**
     * Static nested type that is distinct from GoodsListInfo.YgGoodsArrayBean despite the shared
     * name; the two cannot be used in place of each other in code.
     */
    public static class YgGoodsArrayBean {

        /**
         * Public, unlike the other fields, and false by default.
         */
        public boolean showEmpty = false; // 是否是空白填充项
        private int gosid;
        private int bid;
        private int cid;
        private int gid;
        private int lotterytype;
        private int maxBuy;
        /**
         * Declared long, while the other numeric fields are int.
         */
        private long periodCurrent;
        private int periodMax;
        private int priceArea;
        private int priceSell;
        private int priceTotal;
        private String showImages;
        private String title;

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
         * Returns values that contain http unchanged and puts Constants.Url_Web_Host in front of
         * any other value, storing the prefixed form in the field, so the read itself changes the
         * bean. For example, a stored /p/9.jpg becomes Url_Web_Host plus /p/9.jpg. A null field
         * throws NullPointerException.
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
