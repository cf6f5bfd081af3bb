/*
 * Callback that ResizeTabHost calls with the new and old sizes.
 */
package norvevia.exch.ui;

public abstract interface ResizeTabHost$OnResizeListener
{
	public abstract void OnResize(int w, int h, int oldw, int oldh);
}
