package lthj.exchangestock;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric shadows (registered in robolectric.properties) that let the trade module's embedded
 * activities run: Robolectric's own TabHost, TabSpec, TabActivity and ActivityGroup shadows only
 * record tabs, and the real LocalActivityManager cannot launch under it. This shadow launches each
 * embedded activity with an ActivityController (parent set, created and resumed, its window left
 * for the host view to add); the nested shadows give the real TabHost classes back.
 */
@Implements(LocalActivityManager.class)
public class EmbeddedActivities {

	@RealObject
	private LocalActivityManager manager;

	private Map<String, Activity> activities = new HashMap<String, Activity>();

	private String current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity activity = activities.get(id);
		if (activity == null) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			Activity parent = ReflectionHelpers.getField(manager, "mParent");
			((ShadowActivity) Shadow.extract(controller.get())).setParent(parent);
			controller.create().start().postCreate(null).resume();
			activity = controller.get();
			activities.put(id, activity);
		}
		current = id;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return activities.get(current);
	}

	@Implementation
	protected String getCurrentId() {
		return current;
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends com.ixnelix.stock.DialogShadow {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends com.ixnelix.stock.DialogShadow {
	}
}
