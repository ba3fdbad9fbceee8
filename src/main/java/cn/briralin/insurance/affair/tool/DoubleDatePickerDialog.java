/*
 * An alert dialog around one DatePicker. It starts at the given date and can hide the day column.
 * On OK it passes the picked year, month and day to the listener; Cancel only dismisses.
 */
package cn.briralin.insurance.affair.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import cn.briralin.insurance.affair.R;

/**
 * @description 年月选择对话框，isDayVisible为false时不显示日
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker datePickerStart;
	private final OnDateSetListener callBack;

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
	}

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		this.callBack = callBack;
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
		setView(view);
		datePickerStart = (DatePicker) view.findViewById(R.id.datePickerStart);
		// The month is zero-based, as DatePicker expects. A null change listener means picker
		// changes are not observed until OK is pressed.
		datePickerStart.init(year, monthOfYear, dayOfMonth, null);
		if (!isDayVisible) {
			// Looks up the platform's internal day spinner by its resource name. If the picker
			// style has no such view, the day column stays visible.
			View day = datePickerStart.findViewById(context.getResources().getIdentifier("day", "id", "android"));
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			// clearFocus commits any value still being typed into a spinner before the values are
			// read.
			datePickerStart.clearFocus();
			callBack.onDateSet(datePickerStart, datePickerStart.getYear(), datePickerStart.getMonth(),
					datePickerStart.getDayOfMonth());
		}
	}
}
