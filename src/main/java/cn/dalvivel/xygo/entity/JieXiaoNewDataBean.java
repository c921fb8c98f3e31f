/*
 * Subclass of BaseBean that adds no members of its own.
 */
package cn.dalvivel.xygo.entity;

public class JieXiaoNewDataBean extends BaseBean {
}
