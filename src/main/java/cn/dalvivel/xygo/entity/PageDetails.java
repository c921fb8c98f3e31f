/*
 * Groups a page number, two int flags for the top and bottom bars, and a title, all public and set
 * by the constructor.
 */
package cn.dalvivel.xygo.entity;

public class PageDetails {
	public int pageNum;
	public int showTopBar;
	public int showButtomBar;
	public String titleName;

	public PageDetails(int pageNum, int showTopBar, int showButtomBar, String titleName) {
		this.pageNum = pageNum;
		this.showTopBar = showTopBar;
		this.showButtomBar = showButtomBar;
		this.titleName = titleName;
	}
}
