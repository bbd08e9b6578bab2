/*
 * Implements ButterKnife's ViewBinder for ServiceFragment by passing finder, target and source to
 * a new ServiceFragmentUnbinder, whose constructor performs every view lookup.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceFragment_ViewBinder implements ViewBinder<ServiceFragment>{
	
	@Override
	public Unbinder bind(Finder finder, ServiceFragment target, Object source) {
			return createUnbinder(finder, target, source);
		}

	public Unbinder createUnbinder(Finder finder, ServiceFragment target, Object source) {
		return new ServiceFragmentUnbinder<>(target, finder, source);
	}
	
}
