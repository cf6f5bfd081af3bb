package com.zenlato.common;

/**
 * 对话框文字: 在 showDialog(id) 之前写入, 由宿主的 onCreateDialog 读取.
 */
public final class MessageHolder {
	// 提示、确认、登录等对话框的文字
	public static String message;
	// 进度对话框的文字
	public static String progressMessage;
}
