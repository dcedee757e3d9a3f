/*
 * Two callbacks for a dialog: confirm and cancel.
 */
package cn.pedant.SweetAlert.widget;

/**
 * 弹出框的按钮回调
 */
public interface Ok弹出返回 {
	public void On确定();

	public void On取消();
}
