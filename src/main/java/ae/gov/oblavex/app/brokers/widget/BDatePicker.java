/*
 * Labelled date field that opens a DatePickerDialog when clicked and shows the picked day as
 * dd/MM/yyyy. The chosen day is kept in year2, month2 (zero-based, as in Calendar) and day, and
 * dateSet says whether a date counts as chosen. init seeds these fields with today but leaves
 * dateSet false, so the field starts out empty. showDialog builds a new dialog each time with the
 * configured limits. Its dismiss listener stores the picker's date, refreshes the text through
 * updateText and notifies the DateSetCallback, unless the cancel listener fired first.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.usc.util.DateUtils.MaxDateSettable;
import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class BDatePicker extends DatePickerView implements MaxDateSettable {

	private int				year2;
	private int				month2;
	private int				day;
	private boolean			dateSet	= false;
	/**
	 * Set by the dialog's cancel listener so the dismiss listener that follows skips storing the
	 * date; showDialog resets it.
	 */
	private boolean			cancelled2	= false;

	private int				dialogTheme2;
	private Date			maxDate;
	private Date			minDate2;
	private DateFormat		displayFormat2	= new SimpleDateFormat ( "dd/MM/yyyy" , Locale.US );
	public boolean			maximumToday2;

	private DateSetCallback	setCallback2;


	public BDatePicker ( Context context ) {

		super ( context );
	}


	public BDatePicker ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
	}


	public BDatePicker ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
	}


	@Override
	public int getLayoutId () {

		return R.layout.widget_bdate_piker;
	}


	@Override
	public void setLabel ( String label ) {

		setViewText ( R.id.date_label , label );
	}


	@Override
	public final void applyAttributes ( Context context , AttributeSet attributeSet , int styleId ) {

		super.applyAttributes ( context , attributeSet , styleId );
		// Attribute indices: 0 limits the date to today, 1 is the dialog theme, 2 the label, 3 the
		// initial text and 4 hides the label.
		TypedArray typedArray = context.obtainStyledAttributes ( attributeSet , FrameworkResources.Styleable.DatePickerView );
		int dialogTheme = typedArray.getInt ( 1 , 0 );

		dialogTheme2 = dialogTheme;
		boolean maxToday = typedArray.getBoolean ( 0 , false );
		setMaximumToday ( maxToday );
		String labelTxt = typedArray.getString ( 2 );
		setLabel ( labelTxt );
		String value = typedArray.getString ( 3 );
		// The initial text is shown as written; dateSet stays false, so getDate still returns
		// null.
		setValue ( value );
		boolean widgetHideLable = typedArray.getBoolean ( 4 , false );
		if ( widgetHideLable ) {
			super.setViewVisibility ( R.id.date_label , View.GONE );
		}
		typedArray.recycle ();

	}


	@Override
	public final void init () {

		dialogTheme2 = 0;
		maximumToday2 = false;
		super.init ();
		Calendar calendar = Calendar.getInstance ();
		setClickable ( true );
		setFocusable ( true );
		year2 = calendar.get ( Calendar.YEAR );
		month2 = calendar.get ( Calendar.MONTH );
		day = calendar.get ( Calendar.DAY_OF_MONTH );
		updateText ();
		if ( !isInEditMode () ) {
			setOnClickListener ( new OnClickListener () {

				@Override
				public final void onClick ( View v ) {

					showDialog ();
				}
			} );
		}
	}


	@Override
	public final void showDialog () {

		cancelled2 = false;
		Context context = getContext ();
		if ( context == null ) {
			return;
		}
		DatePickerDialog datePickerDialog;
		// A context that provides a theme wins over the theme read from attributes.
		if ( context instanceof DialogUtils.ThemeProvider ) {
			datePickerDialog = new DatePickerDialog ( context , ((DialogUtils.ThemeProvider) context).getThemeResId () , null , year2 , month2 , day );
		} else {
			datePickerDialog = new DatePickerDialog ( context , getDialogTheme () , null , year2 , month2 , day );
		}
		// The limit is the last millisecond of today, so any time on today's date can still be
		// picked.
		if ( maximumToday2 ) {
			Calendar calendar = new GregorianCalendar ();
			calendar.set ( Calendar.HOUR_OF_DAY , 23 );
			calendar.set ( Calendar.MINUTE , 59 );
			calendar.set ( Calendar.SECOND , 59 );
			calendar.set ( Calendar.MILLISECOND , 999 );
			datePickerDialog.getDatePicker ().setMaxDate ( calendar.getTimeInMillis () );
		}
		if ( minDate2 != null ) {
			// If the picker rejects the exact minimum, it is retried with a copy passed through
			// DateUtils.setDayBoundary; minDate2 itself is left unchanged.
			try {
				datePickerDialog.getDatePicker ().setMinDate ( minDate2.getTime () );
			} catch ( Exception ex ) {
				Date date = new Date ( minDate2.getTime () );
				DateUtils.setDayBoundary ( date , true );
				datePickerDialog.getDatePicker ().setMinDate ( date.getTime () );
			}
		}
		// Set after the today limit, so an explicit maximum replaces it.
		if ( maxDate != null ) {
			datePickerDialog.getDatePicker ().setMaxDate ( maxDate.getTime () );
		}
		datePickerDialog.setOnDismissListener ( new DialogInterface.OnDismissListener () {

			@Override
			public final void onDismiss ( DialogInterface dialog ) {

				// Cancelling runs the cancel listener before dismissal, so a cancelled dialog
				// returns here and keeps the previous date.
				if ( cancelled2 ) {
					return;
				}
				DatePicker picker = ((DatePickerDialog) dialog).getDatePicker ();
				if ( picker == null ) {
					return;
				}
				dateSet = true;
				year2 = picker.getYear ();
				month2 = picker.getMonth ();
				day = picker.getDayOfMonth ();
				updateText ();
				if ( getSetCallback () != null ) {
					getSetCallback ().onDateSet ( getDate () );
				}
			}
		} );
		datePickerDialog.setOnCancelListener ( new DialogInterface.OnCancelListener () {

			@Override
			public final void onCancel ( DialogInterface dialog ) {

				// Only cancellation sets this; dismissing by any other route commits the picker's
				// date.
				cancelled2 = true;
			}
		} );
		datePickerDialog.show ();
	}


	protected int getDialogTheme () {

		return dialogTheme2;
	}


	@Override
	public final void updateText () {

		if ( !isInEditMode () ) {
			// Without a chosen date the field shows empty text, even though the fields still hold
			// a default day.
			if ( dateSet ) {
				if ( getContext () == null ) {
					return;
				}
				DateFormat format = getDisplayFormat ();
				Date date = new Date ();
				// Setting the day to 1 first keeps the month change from rolling over: with today
				// on the 31st and month2 set to February (1), the date would otherwise move into
				// March.
				date.setDate ( 1 );
				date.setYear ( year2 - 1900 );
				date.setMonth ( month2 );
				date.setDate ( day );
				setText ( format.format ( date ) );
			} else {
				setText ( "" );
			}
		}

	}


	@Override
	public DateFormat getDisplayFormat () {

		return displayFormat2;
	}


	@Override
	public void setDateFormat ( DateFormat dateFormat ) {

		displayFormat2 = dateFormat;
	}


	@Override
	public Date getDate () {

		// Returns null until a date has been chosen; otherwise the chosen day at 00:00 local time.
		if ( dateSet ) {
			GregorianCalendar calendar = new GregorianCalendar ();
			calendar.set ( year2 , month2 , day , 0 , 0 );
			return new Date ( calendar.getTimeInMillis () );
		} else {
			return null;
		}
	}


	@Override
	public CharSequence getText () {

		return getViewText ( R.id.date_value );
	}


	@Override
	public void setText ( CharSequence text ) {

		// Null or blank text is stored as an empty value.
		if ( text == null || TextUtils2.isBlank ( text.toString () , true ) ) {
			setValue ( "" );
		} else {
			setValue ( text );
		}

	}


	@Override
	public void setDate ( Date date ) {

		// A null date clears dateSet and empties the text, but keeps the old fields, so the dialog
		// reopens on the last date.
		dateSet = (date != null);

		if ( date != null ) {
			Calendar calendar = Calendar.getInstance ();
			calendar.setTime ( date );
			year2 = calendar.get ( Calendar.YEAR );
			month2 = calendar.get ( Calendar.MONTH );
			day = calendar.get ( Calendar.DAY_OF_MONTH );
		}
		updateText ();
	}


	@Override
	public void setMinDate ( Date date ) {

		minDate2 = date;
	}


	@Override
	public void setMaxDate ( Date date ) {

		maxDate = date;
	}


	@Override
	public Date getMinDate () {

		return minDate2;
	}


	public Date getMaxDate () {

		return maxDate;
	}


	@Override
	public void setMaximumToday ( boolean maximumToday ) {

		maximumToday2 = maximumToday;
	}


	@Override
	public DateSetCallback getSetCallback () {

		return setCallback2;
	}


	@Override
	public void setSetCallback ( DateSetCallback setCallback ) {

		setCallback2 = setCallback;
	}


	@Override
	public void setValue ( CharSequence value ) {

		// Writes the text directly and clears any error shown on the value view; dateSet is not
		// changed.
		setViewText ( R.id.date_value , value );
		((TextView) findView ( R.id.date_value )).setError ( null );
	}

}
