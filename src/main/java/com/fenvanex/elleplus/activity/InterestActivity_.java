package com.fenvanex.elleplus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixlelio.ellemen.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestActivity_ extends InterestActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This instance's notifier is made current so that init_ registers this listener on it.
		// The previous notifier is restored once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires onViewChanged, which binds the fields and then calls init, so
		// init always sees bound views.
		setContentView(R.layout.interest_activity);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Every setContentView variant notifies, so views are rebound and init runs again whenever
	 * content is replaced.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static InterestActivity_.IntentBuilder_ intent(Context context) {
		return new InterestActivity_.IntentBuilder_(context);
	}

	public static InterestActivity_.IntentBuilder_ intent(Fragment supportFragment) {
		return new InterestActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API 5 the platform does not call onBackPressed. A back key with repeat count 0 is
		// routed there by hand, once per press.
		if ((SdkVersionHelper.getSdkInt() < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById can return null for an id missing from the layout. Listeners below are
		// attached only to views that were found.
		ms = ((CheckBox) hasViews.findViewById(R.id.ms));
		sz = ((CheckBox) hasViews.findViewById(R.id.sz));
		lx = ((CheckBox) hasViews.findViewById(R.id.lx));
		mr = ((CheckBox) hasViews.findViewById(R.id.mr));
		back = ((TextView) hasViews.findViewById(R.id.back));
		title = ((TextView) hasViews.findViewById(R.id.title));
		yued = ((CheckBox) hasViews.findViewById(R.id.yued));
		puls = ((TextView) hasViews.findViewById(R.id.puls));
		yl = ((CheckBox) hasViews.findViewById(R.id.yl));
		yd = ((CheckBox) hasViews.findViewById(R.id.yd));

		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InterestActivity_.this.onBtnClick(v);
				}
			});
		}
		if (puls != null) {
			puls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InterestActivity_.this.onBtnClick(v);
				}
			});
		}
		if (sz != null) {
			sz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (mr != null) {
			mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (ms != null) {
			ms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (yd != null) {
			yd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (lx != null) {
			lx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (yued != null) {
			yued.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		if (yl != null) {
			yl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					InterestActivity_.this.onCheckChanged(compoundButton, b);
				}
			});
		}
		// Runs last, after all fields and listeners are set.
		init();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<InterestActivity_.IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, InterestActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment must already be attached, since its activity is used as the context.
			super(fragment.getActivity(), InterestActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Starting through the fragment delivers the result to the fragment instead of its
			// activity.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity = ((Activity) context);
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				} else {
					// A non-Activity context cannot receive a result, so requestCode is dropped
					// and a plain start is used.
					context.startActivity(intent);
				}
			}
		}

	}

}
