package com.valsavel.android.core;

import android.os.Bundle;

import app.ui.BaseFragment;

/**
 * Base for fragments that want the back press. The host activity keeps the registered fragment and
 * asks it through handleBack.
 */
public abstract class BackHandlingFragment extends BaseFragment {

	private BackHandlerInterface backHandlerInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is checked as early as onCreate, so a wrong host fails immediately instead of
		// failing later in onStart.
		if (!(getActivity() instanceof BackHandlerInterface)) {
			throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
		} else {
			backHandlerInterface = (BackHandlerInterface) getActivity();
		}
	}

	@Override
	public void onStart() {

		// Registration happens on every start. The most recently started fragment therefore
		// becomes the selected one, for example after returning from the back stack.
		super.onStart();

		// Mark this fragment as the selected Fragment.
		backHandlerInterface.registerFragment(this);
	}

	/**
	 * Descendant fragments implement this behaviour in order to handle the back button.
	 */
	public abstract boolean handleBack();

	/**
	 * Specifies what a hosting activity must implement in order for
	 * BackHandlingFragment support to work properly
	 */
	public interface BackHandlerInterface {

		/**
		 * Registers the fragment supplied as the selected one.
		 */
		void registerFragment(BackHandlingFragment backHandlingFragment);
	}
}
