/*
 * Adds a list of goods items to BaseBean's fields. goods_list holds GoodsListBean records, each a
 * mutable set of ints and strings with plain accessors. The only accessor with logic is
 * getShowImages, which turns a relative image path into a full one using Constants.Url_Web_Host
 * and stores that result back into the item.
 */
package cn.dalvivel.xygo.entity;

import cn.dalvivel.xygo.Constants;

import java.util.List;

public class CarFragmentBean extends BaseBean {

    /**
     * Null until setGoods_list or a binder fills it; the getter returns this same list, so changes
     * made through it affect the bean.
     */
    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Static nested class, so items can be created without an enclosing CarFragmentBean instance.
     */
    public static class GoodsListBean {

        private int maxBuy;
        private int gosid;
        private String subTitle;
        private int isreal;
        private int priceSell;
        private int gid;
        private String showImages;
        private int mode;
        private int periodMax;
        private String title;
        private int periodCurrent;
        private int priceArea;
        private int cattype;
        private int priceTotal;
        /**
         * Defaults to 0 when never set; nothing in this class checks it against maxBuy.
         */
        private int count;



        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGosid() {
            return gosid;
        }

        public void setGosid(int gosid) {
            this.gosid = gosid;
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

        public int getPeriodCurrent() {
            return periodCurrent;
        }

        public void setPeriodCurrent(int periodCurrent) {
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
         * Values that contain http anywhere are returned as they are, and any other value gets
         * Constants.Url_Web_Host in front. For example, a stored /img/a.jpg comes back as
         * Url_Web_Host followed by /img/a.jpg. The field is overwritten with that result, so
         * reading it also changes the bean. A null field throws NullPointerException at the
         * contains call.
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getCattype() {
            return cattype;
        }

        public void setCattype(int cattype) {
            this.cattype = cattype;
        }

        public int getIsreal() {
            return isreal;
        }

        public void setIsreal(int isreal) {
            this.isreal = isreal;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
