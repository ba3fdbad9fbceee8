/*
 * A ListView that measures itself at full content height, so an enclosing ScrollView does all the
 * scrolling.
 */
package cn.briralin.insurance.affair.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部内容的高度显示，用在ScrollView里
 */
public class NoListview extends ListView {

	public NoListview(Context context) {
		super(context);
	}

	public NoListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top 2 bits, so shifting right by 2 keeps the size
		// inside the 30 size bits. AT_MOST with that size lets the list take the height of all its
		// rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
