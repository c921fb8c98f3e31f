/*
 * Maps a URL to a local cache file and serves that file back when it exists. getUrlFileDetails
 * sorts the URL into html, css, js or img and builds a flat file name from it. getSaveFullPath
 * turns that name into a full path, or returns "" when the URL is not cached.
 * getWebResourceResponse chains these two steps: it returns a response over an existing file, or
 * starts a DownThread when the file is missing. getContentType supplies the MIME type for the
 * response, and getPageDetails separately maps page URLs to a page id, two show flags and a title.
 */
package cn.dalvivel.xygo.utils;

import android.webkit.WebResourceResponse;

import cn.dalvivel.xygo.entity.FileDetails;
import cn.dalvivel.xygo.entity.PageDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 客户端
 * 资源工具
 */
public class Files {

    /**
     * 获取文件信息/判断资源是页面/图片/JS/CSS
     *
     * @param url
     * @return
     */
    public static FileDetails getUrlFileDetails(String url) {
        String urlfilehz = "";//资源后缀
        String urlfiletype = "";//资源类型  html/img/css/js
        String urlfilename = ""; //资源名称
        String fileurlneweval = "";

        // 1 判断页面 html
        if (url.contains(".html") || url.lastIndexOf("/m") == url.length() - 2) {
            if (url.contains("/m/goods/detail")) {
                // Keeps only the text before the first hyphen. Every goods detail URL such as
                // ".../m/goods/detail-12.html" becomes ".../m/goods/detail", so all of them share
                // one cache file name.
                fileurlneweval = url.split("-")[0];
            } else {
                fileurlneweval = url;
            }
            urlfilehz = "html";
            urlfiletype = "html";
        } else if (url.contains(".css")) {
            // 2 判断CSS css
            urlfiletype = "css";
            urlfilehz = "css";
            fileurlneweval = url;
        } else if (url.contains(".js")) {
            // 3 判断JS js
            urlfiletype = "js";
            urlfilehz = "js";
            fileurlneweval = url;
        } else if (url.contains(".jpg")) { // 4 判断图片 img
            // 4.1 png/jpg/jpeg/gif
            urlfiletype = "img";
            urlfilehz = "jpg";
            fileurlneweval = url;
        } else if (url.contains(".png")) {
            urlfiletype = "img";
            urlfilehz = "png";
            fileurlneweval = url;
        } else if (url.contains(".jpeg")) {
            urlfiletype = "img";
            urlfilehz = "jpeg";
            fileurlneweval = url;
        } else if (url.contains(".gif")) {
            urlfiletype = "img";
            urlfilehz = "gif";
            fileurlneweval = url;
        } else if (url.contains("qq.com/psb?")) {
            // This URL pattern carries no image extension, so it is classed as an image and given
            // the png suffix.
            urlfiletype = "img";
            urlfilehz = "png";
            fileurlneweval = url;
        } else {
            // some other,not intercept.
            urlfiletype = "";
            // Unmatched URLs keep an empty type and suffix, so getSaveFullPath yields "" and they
            // are never cached. A name ending in "." is still built for them.
            fileurlneweval = url;
        }
        // url 编码成文件名
        try {
            urlfilename = URLEncoder.encode(fileurlneweval, "UTF-8");
        } catch (Exception e) {
            urlfilename = url.replaceAll(":", "").replaceAll("/", "")
                    .replaceAll("\\?", "").replaceAll("\\*", "")
                    .replaceAll("\\\\", "").replaceAll("\"", "")
                    .replaceAll("<", "").replaceAll(">", "").replaceAll("|", "");
        }
        // A fixed marker and the suffix are appended, so the example above ends as
        // "http%3A%2F%2Fh%2Fa.css170718.css". Changing the marker makes files already saved under
        // the old names unreachable.
        urlfilename = urlfilename + "170718" + "." + urlfilehz;

        return new FileDetails(urlfilename, urlfiletype, urlfilehz);
    }


    /**
     * savePath + savename 获取可用的保存路径
     *
     * @param url        url
     * @param savename   保存的文件名
     * @param type       资源类型
     * @param comm_path  html js css
     * @param savingPath imgs
     * @return
     */
    public static String getSaveFullPath(String url, String savename, String type, String comm_path, String savingPath) {
        // Returns "" when the resource is not to be cached, and the caller then neither serves nor
        // downloads it. Images go under savingPath and html, css and js under comm_path, joined
        // with a slash.
        String SavePath0 = "";
        String path0 = "/";
        String img_path0 = "/";
        if (type == "html") {
            // Only these listed pages, goods detail pages and URLs ending in "/m" get a path. Any
            // other html page keeps the empty path and is not cached.
            if (url.indexOf("/m/index.html") != -1 ||
                    url.indexOf("/m/goods/list.html") != -1 ||
                    url.indexOf("/m/results.html") != -1 ||
                    url.indexOf("/m/member/cartdetail.html") != -1 ||
                    url.indexOf("/m/member/center.html") != -1 ||
                    url.indexOf("/m/goods/detail") != -1 ||
                    url.indexOf("/mobile/index.html") != -1 ||
                    url.lastIndexOf("/m") == url.length() - 2) {
                SavePath0 = comm_path + path0 + savename;
            }
        } else if (type == "img") {
            SavePath0 = savingPath + img_path0 + savename;
        } else if (type == "css" || type == "js") {
            SavePath0 = comm_path + path0 + savename;
        }
        return SavePath0;
    }


    /**
     * 根据Url获取 页面导航
     *
     * @param url
     * @return
     */
    public static PageDetails getPageDetails(String url) {
        //页面id 导航显示 tab显示 页面title
        int pageId = -1;
        // pageId stays -1 and both flags stay 0 for any URL without ".html". This includes URLs
        // ending in "/m", which getUrlFileDetails still treats as pages. navShow and tabShow are
        // used as 0/1 flags.
        int navShow = 0;
        int tabShow = 0;
        String pageTitle = "";

        if (url.contains(".html")) {
            // Ids 0 to 4 all show the tab bar, and only ids 0, 2 and 3 show the nav bar.
            if (url.indexOf("/m/index.html") != -1) {
                pageTitle = "";
                pageId = 0;
                navShow = 1;
                tabShow = 1;
            } else if (url.indexOf("/m/goods/list.html") != -1) {
                pageTitle = "";
                pageId = 1;
                navShow = 0;
                tabShow = 1;
            } else if (url.indexOf("/m/results.html") != -1) {
                pageId = 2;
                pageTitle = "最新揭晓";
                tabShow = 1;
                navShow = 1;
            } else if (url.indexOf("/m/member/cartdetail.html") != -1) {
                pageId = 3;
                pageTitle = "购物车";
                tabShow = 1;
                navShow = 1;
            } else if (url.indexOf("/m/member/center.html") != -1) {
                pageId = 4;
                pageTitle = "";
                tabShow = 1;
                navShow = 0;
            }else {

                // Every other html page starts as id 5, with the nav bar shown and the tab bar
                // hidden. The branches below only set a title unless they override these values,
                // and unlisted pages keep an empty title.
                pageId = 5;
                navShow = 1;
                tabShow = 0;

                // member 个人中心页面详细
                if (url.indexOf("/m/member/") != -1) {
                    if (url.indexOf("/m/member/set.html") != -1) {
                        pageTitle = "设置帮助";
                    } else if (url.indexOf("/m/member/resetpwd") != -1) {
                        pageTitle = "修改密码";
                    } else if (url.indexOf("/m/member/info") != -1) {
                        pageTitle = "个人资料";
                    } else if (url.indexOf("/m/member/headpic.html") != -1) {
                        pageTitle = "会员头像";
                    } else if (url.indexOf("/m/member/nickname.html") != -1) {
                        pageTitle = "修改昵称";
                    } else if (url.indexOf("/m/member/resetphone") != -1) {
                        pageTitle = "修改手机";
                    } else if (url.indexOf("/m/member/resetNewPhone") != -1) {
                        pageTitle = "绑定新手机";
                    } else if (url.indexOf("/m/member/addresslist.html") != -1) {
                        pageTitle = "收货地址";
                    } else if (url.indexOf("/m/member/addressadd.html") != -1) {
                        pageTitle = "编辑地址";
                    } else if (url.indexOf("/m/member/banklist.html") != -1) {
                        pageTitle = "我的银行卡";
                    } else if (url.indexOf("/m/member/bankadd.html") != -1) {
                        pageTitle = "绑定银行卡";
                    } else if (url.indexOf("/m/member/recharge.html") != -1) {
                        // Recharge is the only member page with its own id, and it keeps the tab
                        // bar hidden.
                        pageId = 888;
                        pageTitle = "账户充值";
                        tabShow = 0;
                    } else if (url.indexOf("/m/member/recordsall.html") != -1) {
                        pageTitle = "夺宝记录";
                    } else if (url.indexOf("/m/member/orderDetailCodes") != -1) {
                        // orderDetailCodes is tested before orderDetail because the shorter path
                        // is a substring of the longer one. In the other order, orderDetail would
                        // take the codes page.
                        pageTitle = "夺宝号码";
                    } else if (url.indexOf("/m/member/orderDetail") != -1) {
                        pageTitle = "夺宝详情";
                    } else if (url.indexOf("/m/member/recordswin.html") != -1) {
                        pageTitle = "中奖记录";
                    } else if (url.indexOf("/m/member/invite.html") != -1) {
                        pageTitle = "邀请好友";
                    } else if (url.indexOf("/m/member/inviteresults.html") != -1) {
                        pageTitle = "我的邀请";
                    } else if (url.indexOf("/m/member/teacher.html") != -1) {
                        pageTitle = "我要拜师";
                    } else if (url.indexOf("/m/member/tudiresults.html") != -1) {
                        pageTitle = "我的徒弟";
                    } else if (url.indexOf("/m/member/diamond.html") != -1) {
                        pageTitle = "我的宝石";
                    } else if (url.indexOf("/m/member/stoneexred.html") != -1) {
                        pageTitle = "宝石兑换";
                    } else if (url.indexOf("/m/member/redpacket.html") != -1) {
                        pageTitle = "我的红包";
                    } else if (url.indexOf("/m/member/commission.html") != -1) {
                        pageTitle = "我的佣金";
                    } else if (url.indexOf("/m/member/lottery.html") != -1) {
                        pageTitle = "幸运大转盘";
                    } else if (url.indexOf("/m/member/rechargedetail.html") != -1) {
                        pageTitle = "充值记录";
                    } else if (url.indexOf("/m/member/showlist.html") != -1) {
                        pageTitle = "我的晒单";
                    } else if (url.indexOf("/m/member/showDetail") != -1) {
                        pageTitle = "晒单详情";
                    }

                } else if (url.indexOf("/m/goods/") != -1) {//goods

                    if (url.indexOf("/m/goods/detail") != -1) {
                        pageTitle = "商品详情";
                    } else if (url.indexOf("/m/goods/history") != -1) {
                        pageTitle = "往期揭晓";
                    } else if (url.indexOf("/m/goods/showlists") != -1) {
                        pageTitle = "最新晒单";
                    } else if (url.indexOf("/m/goods/resultDetail") != -1) {
                        pageTitle = "计算结果";
                    } else if (url.indexOf("/m/goods/newUser.html") != -1) {
                        // The new-user page keeps id 5 but hides both bars.
                        pageId = 5;
                        pageTitle = "新手专区";
                        navShow = 0;
                        tabShow = 0;
                    }

                } else if (url.indexOf("/m/user/") != -1) {//user

                    if (url.indexOf("/m/user/goods") != -1) {
                        pageTitle = "TA的夺宝";
                    } else if (url.indexOf("/m/user/win") != -1) {
                        pageTitle = "TA的中奖";
                    } else if (url.indexOf("/m/user/showLists") != -1) {
                        pageTitle = "TA的晒单";
                    } else if (url.indexOf("/m/user/showDetail") != -1) {
                        pageTitle = "晒单详情";
                    } else if (url.indexOf("/m/user/orderDetailCodes") != -1) {
                        // Tested before orderDetail for the same substring reason as in the member
                        // branch.
                        pageTitle = "夺宝号码";
                    } else if (url.indexOf("/m/user/orderDetail") != -1) {
                        pageTitle = "夺宝详情";
                    }

                } else if (url.indexOf("/m/login.html") != -1) {//login

                    // Login, register and the login prompt get ids 100, 101 and 1000 and keep the
                    // nav bar from the default above.
                    pageId = 100;
                    pageTitle = "登录";
                    tabShow = 0;

                } else if (url.indexOf("/m/reg.html") != -1) {//reg

                    pageId = 101;
                    pageTitle = "免费注册";
                    tabShow = 0;

                } else if (url.indexOf("/m/loginprompt.html") != -1) {//loginprompt

                    // 标题沿用原始url
                    pageId = 1000;
                    pageTitle = url;
                    tabShow = 0;

                } else if (url.indexOf("/m/notice.html") != -1) {//notice

                    pageTitle = "最新公告";

                } else if (url.indexOf("/m/problem.html") != -1) {//problem

                    pageTitle = "常见问题";

                } else if (url.indexOf("/m/aboutUs.html") != -1) {//aboutUs

                    pageTitle = "关于我们";

                } else if (url.indexOf("/m/newbie.html") != -1) {//newbie

                    pageTitle = "新手指南";

                } else if (url.indexOf("/m/pay/alipay.html") != -1) {//alipay

                    pageTitle = "支付宝线下充值";

                } else if (url.indexOf("/m/pay/alipayProcess.html") != -1) {//alipayProcess

                    pageTitle = "充值方法";

                } else if (url.indexOf("/m/pay/alipayFail.html") != -1) {//alipayFail

                    pageTitle = "充值失败反馈";

                } else if (url.indexOf("/m/download") != -1) {//download

                    // The download page reuses the invite-friends title.
                    pageTitle = "邀请好友";

                }

            }//if else

        }//if

        return new PageDetails(pageId, navShow, tabShow, pageTitle);
    }


    /**
     * 获取response
     */
    public WebResourceResponse getWebResourceResponse(String url, String comm_path, String savingPath) {
        // Stays null if opening the file fails, and the response is then built over a null stream.
        FileInputStream is = null;

        // Unlike the static helpers, this is an instance method because it calls threadDownLoad. A
        // null result means no local response is supplied: either the URL is not cached, or the
        // file is missing and a download thread has just been started.
        FileDetails fileDetails = getUrlFileDetails(url);
        String urlfilehz = fileDetails.urlfilehz;

        String savename = fileDetails.urlfilename;
        String type = fileDetails.urlfiletype;
        String filepath = getSaveFullPath(url, savename, type, comm_path, savingPath);

        // An empty path means the URL is never served from the cache or written to it.
        if (filepath != "") {
            File file = new File(filepath);
            if (file.exists()) {// 如果本地有 直接获取
                try {
                    is = new FileInputStream(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Every cached type, images included, is declared as utf-8.
                String encoding = "utf-8";
                String contentType = getContentType(type, urlfilehz);
                return new WebResourceResponse(contentType, encoding, is);

            } else {// 如果本地没有 下载到本地
                // The directory passed here matches where getSaveFullPath looks: savingPath for
                // images and comm_path otherwise. Only the bare file name is passed, so the same
                // name is found on the next request.
                threadDownLoad(url, savename, type == "img" ? savingPath : comm_path);
            }
        }

        return null;
    }

    /**
     * 开子线程异步下载本地
     *
     * @param url
     * @param savename
     * @param SavePath
     */
    public void threadDownLoad(String url, String savename, String SavePath) {
        // Each call starts a new thread. Repeated requests for a file that is still missing start
        // one thread each.
        new DownThread(url, savename, SavePath).start();
    }

    /**
     * Maps a type from getUrlFileDetails to a MIME type. hz matters only for images: png and gif
     * are matched, and every other suffix, jpg and jpeg included, gives image/jpeg. Any unknown
     * type returns "".
     */
    public static String getContentType(String filetype, String hz) {
        String contentType = "";
        if (filetype == "html") {
            contentType = "text/html";
        } else if (filetype == "css") {
            contentType = "text/css";
        } else if (filetype == "js") {
            contentType = "application/javascript";
        } else if (filetype == "img") {
            if (hz == "png") {
                contentType = "image/png";
            } else if (hz == "gif") {
                contentType = "image/gif";
            } else {//jpeg/jpg
                contentType = "image/jpeg";
            }
        }

        return contentType;
    }

}
