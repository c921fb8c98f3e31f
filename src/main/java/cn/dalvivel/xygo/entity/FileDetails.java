/*
 * Maps a resource URL to a cache file description made of a flat file name, a type group (html,
 * css, js or img) and an extension. The first matching substring test picks the type, and
 * goods-detail page URLs are trimmed. The result is then URL-encoded so it can serve as a single
 * file name.
 */
package cn.dalvivel.xygo.entity;

import java.net.URLEncoder;

public class FileDetails {
	public String urlfilename;
	public String urlfiletype;
	public String urlfilehz;

	public FileDetails(String urlfilename, String urlfiletype, String urlfilehz) {
		this.urlfilename = urlfilename;
		this.urlfiletype = urlfiletype;
		this.urlfilehz = urlfilehz;
	}

	public static FileDetails getUrlFileDetails(String url) {
		String filehz = "";
		String filetype = "";
		String resultUrl = "";
		// Tests run in order, so a URL that matches several takes the first. A URL whose last /m
		// sits in its final two characters counts as html.
		if (url.contains(".html")
				|| url.lastIndexOf("/m") == url.length() - 2) {
			filehz = "html";
			filetype = "html";
			if (url.contains("/m/goods/detail")) {
				// 去掉-后的内容 商品介绍头部信息
				resultUrl = url.split("-")[0];
			} else {
				resultUrl = url;
			}
		} else if (url.contains(".css")) {
			filehz = "css";
			filetype = "css";
			resultUrl = url;
		} else if (url.contains(".js")) {
			filehz = "js";
			filetype = "js";
			resultUrl = url;
		} else if (url.contains(".jpg")) {
			filehz = "jpg";
			filetype = "img";
			resultUrl = url;
		} else if (url.contains(".png")) {
			filehz = "png";
			filetype = "img";
			resultUrl = url;
		} else if (url.contains(".jpeg")) {
			filehz = "jpeg";
			filetype = "img";
			resultUrl = url;
		} else if (url.contains(".gif")) {
			filehz = "gif";
			filetype = "img";
			resultUrl = url;
		} else if (url.contains("qq.com/psb?")) {
			filehz = "png";
			filetype = "img";
			resultUrl = url;
		} else {
			filehz = "";
			filetype = "";
			resultUrl = url;
		}
		try {
            /*
             * 特殊字符处理如：Degree#symbol 中的 # 会出错
             */
			resultUrl = URLEncoder.encode(resultUrl, "UTF-8");
		} catch (Exception e) {
			// The fallback strips characters from the original url, not from the hyphen-trimmed
			// one.
			resultUrl = url.replaceAll(":", "").replaceAll("/", "")
					.replaceAll("\\?", "").replaceAll("\\*", "")
					.replaceAll("\\\\", "").replaceAll("\"", "")
					.replaceAll("<", "").replaceAll(">", "").replaceAll("|", "");
		}
		// When no type matched, the extension is empty and the name ends in a bare dot.
		String filename = resultUrl + "." + filehz;
		return new FileDetails(filename, filetype, filehz);
	}
}
