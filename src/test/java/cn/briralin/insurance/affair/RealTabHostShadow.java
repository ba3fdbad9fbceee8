/*
 * Registers Robolectric shadows for TabHost and its nested TabSpec that implement no methods, so
 * tests run the framework's own tab code, including the TabWidget indicator views.
 */
package cn.briralin.insurance.affair;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and adds no indicator views to
 * the TabWidget, which MainActivity reads back. This shadow has no implementations, so the real
 * TabHost (and its TabSpec) runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
