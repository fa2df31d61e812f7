/*
 * Extends the AppCompat Toolbar so the title can be centered, controlled by a boolean resource
 * read in init. After construction and after each setTitle, alignTitle fetches the superclass's
 * private title TextView by reflection. It gives that view WRAP_CONTENT layout params with CENTER
 * gravity. Reflection failures are printed and leave the title as it was.
 */
package com.galdato.serenity4.app.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galdato.serenity4.R;

import java.lang.reflect.Field;

public class Toolbar extends androidx.appcompat.widget.Toolbar {

	boolean centerTitle;

	public Toolbar(Context context) {
		super(context);
		init();
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint("DiscouragedPrivateApi")
	protected void alignTitle() {
		if (centerTitle) {
			try {
				TextView title = getTitleTextView();//hack to access private variable
				// The field may hold null. Then nothing changes, and the next setTitle tries
				// again.
				if (title != null) {
					LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER;
					title.setLayoutParams(layoutParams);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected TextView getTitleTextView() {
		TextView textView = null;
		try {
			// Looked up on the AppCompat class rather than this subclass, because getDeclaredField
			// only sees fields declared by that exact class. If the field is missing, the
			// exception is caught and null is returned.
			Field field = androidx.appcompat.widget.Toolbar.class.getDeclaredField("mTitleTextView");
			field.setAccessible(true);
			textView = (TextView) field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textView;
	}

	protected void init() {
		// Read once at construction. A title the superclass set from the layout is aligned now.
		centerTitle = getResources().getBoolean(R.bool.center_toolbar_title);
		alignTitle();
	}

	@Override
	public void setTitle(CharSequence title) {
		// The superclass sets the title first, so the title view can exist before alignment.
		super.setTitle(title);
		alignTitle();
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		alignTitle();
	}

}
