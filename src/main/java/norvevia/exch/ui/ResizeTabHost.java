/*
 * TabHost that passes each size change on to at most one listener. Layout and measuring go
 * unchanged to TabHost.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class ResizeTabHost extends TabHost {
  // 监听器，定义一个onResize方法，表示控件发生变化。
  private ResizeTabHost$OnResizeListener resizeListener;

  public ResizeTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // 布局修改时
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  // 测量控件大小时
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  // 大小发生变化时，x或y是新的大小。而oldx，oldy是原来的大小。第一次显示时oldx，oldy为0
  protected void onSizeChanged(int x, int y, int oldx, int oldy) {
    super.onSizeChanged(x, y, oldx, oldy);
    // 如果设置了监听器，onResize函数就可以对大小发生变化做出所需的操作。
    ResizeTabHost$OnResizeListener r = resizeListener;
    // No listener means size changes are only handled by TabHost.
    if (r != null) {
      r.OnResize(x, y, oldx, oldy);
    }
  }

  // 定义函数供外面调用，设置监听器。
  public void setOnResizeListener(ResizeTabHost$OnResizeListener r) {
    // Only one listener is kept: a new one replaces the old, and null removes it.
    resizeListener = r;
  }
}
