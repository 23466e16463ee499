/*
 * Posted to the UI thread after a reset push: closes the detail screen's loading dialog, shows a
 * ConsumablesResetDialog, then redraws the usage figures.
 */
package com.quadanex.cleanrobot.ui.home3.consumables;

import com.quadanex.cleanrobot.views.ConsumablesResetDialog;

class ConsumablesDetailRunnable implements Runnable {
	final ActivityConsumablesDetail detail;
	
	ConsumablesDetailRunnable(ActivityConsumablesDetail activity) {
		detail = activity;
	}
	
	@Override
	public void run() {
		detail.dismissLoadingDialog();
		new ConsumablesResetDialog(detail).show();
		detail.refreshUsageViews();
	}
}
