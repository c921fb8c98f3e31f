/*
 * Adds publish_array, a list of PublishArrayBean entries, to BaseBean's fields. Each entry carries
 * goods identifiers, prices, a title and image, time strings, and two lists of WinerBean records
 * with per-user details. The getters for goods_img and headpic turn relative paths into full
 * addresses with Constants.Url_Web_Host and store the result back. WinerBean is a non-static inner
 * class, so every instance is tied to an enclosing HomeJieXiaoBean.
 */
package cn.dalvivel.xygo.entity;

import cn.dalvivel.xygo.Constants;

import java.util.List;

public class HomeJieXiaoBean extends BaseBean {
    /**
     * Public and also exposed through accessors; it stays null until set.
     */
    public List<PublishArrayBean> publish_array;

    public List<PublishArrayBean> getPublish_array() {
        return publish_array;
    }

    public void setPublish_array(List<PublishArrayBean> publish_array) {
        this.publish_array = publish_array;
    }

    /**
     * Inner, not static, so creating one with new requires an existing HomeJieXiaoBean, as in
     * outer.new WinerBean().
     */
    public class WinerBean {

        public long mid;
        public String username;
        public String headpic;
        public String userCodes;
        public String winCodes;
        public String userIPAddress;
        public String userIP;
        public int userYgCount;
        /**
         * Typed as Object, so it holds whatever value is assigned, and readers must check the
         * runtime type before using it.
         */
        public Object datetime_publish;

        public long getMid() {
            return mid;
        }

        public void setMid(long mid) {
            this.mid = mid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Keeps a headpic that contains http anywhere and puts Constants.Url_Web_Host in front of
         * any other value, saving the result in the field. For example, a stored /h/u.png reads as
         * Url_Web_Host plus /h/u.png. A null field throws NullPointerException.
         */
        public String getHeadpic() {

            if (headpic.contains("http")) {
                this.headpic = headpic;
            } else {
                this.headpic = Constants.Url_Web_Host + headpic;
            }

            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getUserCodes() {
            return userCodes;
        }

        public void setUserCodes(String userCodes) {
            this.userCodes = userCodes;
        }

        public String getWinCodes() {
            return winCodes;
        }

        public void setWinCodes(String winCodes) {
            this.winCodes = winCodes;
        }

        public String getUserIPAddress() {
            return userIPAddress;
        }

        public void setUserIPAddress(String userIPAddress) {
            this.userIPAddress = userIPAddress;
        }

        public String getUserIP() {
            return userIP;
        }

        public void setUserIP(String userIP) {
            this.userIP = userIP;
        }

        public int getUserYgCount() {
            return userYgCount;
        }

        public void setUserYgCount(int userYgCount) {
            this.userYgCount = userYgCount;
        }

        public Object getDatetime_publish() {
            return datetime_publish;
        }

        public void setDatetime_publish(Object datetime_publish) {
            this.datetime_publish = datetime_publish;
        }
    }

    /**
     * Static nested class, unlike WinerBean, so it can be created on its own, though its winner
     * lists still hold inner WinerBean objects.
     */
    public static class PublishArrayBean {
        public int id;
        public int gid;
        public int period;
        public int state;
        public int priceArea;
        public int priceTotal;
        public int lotteryType;
        public String goods_title;
        public String goods_img;
        /**
         * PublishTime and publishTime differ only in the case of the first letter; they are
         * separate values and nothing keeps them in step.
         */
        public String PublishTime;
        public String publishTime;
        public String now;
        /**
         * winner and winnerinfo are separate lists of the same type, each with its own getter and
         * setter.
         */
        public List<WinerBean> winner;
        public List<WinerBean> winnerinfo;

        public List<WinerBean> getWinnerinfo() {
            return winnerinfo;
        }

        public void setWinnerinfo(List<WinerBean> winnerinfo) {
            this.winnerinfo = winnerinfo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getPriceArea() {
            return priceArea;
        }

        public void setPriceArea(int priceArea) {
            this.priceArea = priceArea;
        }

        public int getPriceTotal() {
            return priceTotal;
        }

        public void setPriceTotal(int priceTotal) {
            this.priceTotal = priceTotal;
        }

        public int getLotteryType() {
            return lotteryType;
        }

        public void setLotteryType(int lotteryType) {
            this.lotteryType = lotteryType;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        /**
         * Same rule as headpic: a value without http gets the Constants.Url_Web_Host prefix, and
         * the result is written back into goods_img.
         */
        public String getGoods_img() {
            if (goods_img.contains("http")) {
                this.goods_img = goods_img;
            } else {
                this.goods_img = Constants.Url_Web_Host + goods_img;
            }
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        /**
         * Reads the capitalized PublishTime field.
         */
        public String getPublishTime() {
            return PublishTime;
        }

        /**
         * Reads the lowercase publishTime field, which has no setter and is set only by direct
         * assignment to the public field.
         */
        public String getpublishTime() {
            return publishTime;
        }

        /**
         * Writes PublishTime only and leaves the lowercase publishTime unchanged.
         */
        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public List<WinerBean> getWinner() {
            return winner;
        }

        public void setWinner(List<WinerBean> winner) {
            this.winner = winner;
        }
    }
}
