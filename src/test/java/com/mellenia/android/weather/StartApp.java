package com.mellenia.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellenia.android.stub.server.WeatherStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as a launcher would, against the stand-in weather server: the manifest's launcher
 * activity opens, the services it starts run and are handed to its connections, and every
 * activity the app starts is opened in turn. Each screen's visible texts are printed and its picture saved as target/start-N-Name.png.
 * Where the app waits for a pick from a list (the city choice), the first entry is picked, as a
 * user would. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = StartApp.GpsStatusLocationManager.class)
public class StartApp {

	/**
	 * A device keeps the GPS status calls for an app of target SDK 22; the host platform's
	 * location manager refuses them as for a newer target.
	 */
	@Implements(LocationManager.class)
	public static class GpsStatusLocationManager extends ShadowLocationManager {
		@Implementation
		@Override
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return true;
		}

		@Implementation
		@Override
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<ServiceConnection> connected = new HashSet<ServiceConnection>();
	private ServiceController<? extends Service> service;
	private IBinder binder;
	private int startId = 0;
	private int screen = 0;

	@Test
	public void start() throws Exception {
		WeatherStandInServer.start();
		// binding waits for the service to be started, as it does on a device (flags 0)
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			shadowOf(app).declareComponentUnbindable(new ComponentName(info.packageName, info.name));
		}
		// the device is on Wi-Fi
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// location is switched off
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(launch);
		for (int step = 0; step < 8 && activity != null; step++) {
			settle(activity);
			show(activity);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null && !activity.isFinishing() && pickFirst(activity)) {
				settle(activity);
				next = shadowOf(app).getNextStartedActivity();
			}
			if (activity.isFinishing()) {
				Activity caller = callerOf(activity);
				ShadowActivity finished = shadowOf(activity);
				if (caller != null) {
					System.out.println("--> result " + finished.getResultCode() + " to " + caller.getClass().getSimpleName());
					shadowOf(caller).receiveResult(activity.getIntent(), finished.getResultCode(), finished.getResultIntent());
					if (next == null) {
						settle(caller);
						next = shadowOf(app).getNextStartedActivity();
					}
				}
			}
			if (next == null) {
				break;
			}
			activity = launch(next);
		}
		System.out.flush();
	}

	private Activity launch(Intent intent) throws Exception {
		System.out.println("--> start " + intent.getComponent().getClassName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		followServices();
		return controller.get();
	}

	/** Runs the services the app started and hands their binder to the app's waiting connections. */
	private void followServices() throws Exception {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			String name = started.getComponent().getClassName();
			if (service == null) {
				System.out.println("--> service " + name);
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
				binder = service.get().onBind(started);
			}
			service.withIntent(started).startCommand(0, ++startId);
		}
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			if (binder != null && connected.add(connection)) {
				connection.onServiceConnected(new ComponentName(app, service.get().getClass()), binder);
			}
		}
	}

	/** The open activity that started this one for a result. */
	private Activity callerOf(Activity activity) {
		for (int i = open.size() - 1; i >= 0; i--) {
			Activity a = open.get(i).get();
			if (a != activity && !a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** Lets time pass (animations, posted work, the service's web requests) until the screen stays the same. */
	private void settle(Activity activity) throws Exception {
		String last = null;
		int same = 0;
		for (int i = 0; i < 60 && same < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			followServices();
			Thread.sleep(100);
			String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString()
					+ shadowOf(app).peekNextStartedActivity() + activity.isFinishing();
			same = now.equals(last) ? same + 1 : 0;
			last = now;
		}
	}

	/** Picks the first entry of the first list on the screen that has one. */
	private boolean pickFirst(Activity activity) {
		AdapterView<?> list = firstList(activity.getWindow().getDecorView());
		if (list == null) {
			return false;
		}
		View item = list.getChildAt(0);
		System.out.println("--> pick " + (item == null ? "" : texts(item, new StringBuilder()).toString().trim()));
		list.performItemClick(item, 0, list.getItemIdAtPosition(0));
		return true;
	}

	private static AdapterView<?> firstList(View view) {
		if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getCount() > 0) {
			return (AdapterView<?>) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AdapterView<?> found = firstList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
		return out;
	}

	private void show(Activity activity) throws Exception {
		screen++;
		String name = activity.getClass().getSimpleName();
		View root = activity.getWindow().getDecorView();
		System.out.println("==== screen " + screen + ": " + name);
		System.out.print(texts(root, new StringBuilder()));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target");
		dir.mkdirs();
		File file = new File(dir, "start-" + screen + "-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("(picture: " + file.getPath() + ")");
	}
}
