/*
 * Immutable pair of a resource id and a display name, both fixed in the constructor.
 */
package cn.dalvivel.xygo.entity;

/**
 * 我的页面的功能入口：图标和名称
 */
public class Data {

    private int resourceId;
    private String name;

    public Data(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
