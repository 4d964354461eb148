// Host side, not part of the app: the Application that Robolectric starts, on a phone with Google services.
package com.TordaRo.AEGEE_Leon;

import com.google.android.gsf.GoogleServicesStandIn;
import com.parse.ParseHostReset;

/**
 * Host side, not part of the app: the app's own Application as Robolectric starts it, on a
 * phone that has Google services. Named in robolectric.properties for the tests and the start
 * run.
 */
public class HostApplication extends GlobalApplication {

	@Override
	public void onCreate() {
		ParseHostReset.reset(this);
		GoogleServicesStandIn.install(this);
		super.onCreate();
	}
}
