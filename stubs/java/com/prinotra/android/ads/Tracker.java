// Stand-in for the maker's com.prinotra.android.ads library: talks to the promo/version server over
// HTTP. The server's base URL is the system property yubicaro.server (default: this machine,
// http://127.0.0.1:8000/); under it, <appId>/version.txt, promo.txt and apps.txt hold
// tab-separated fields, one entry a line (see stubs/server).
package com.prinotra.android.ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Tracker {

	private static String appId;

	public static void init(String id) {
		appId = id;
	}

	/* Reports a launch; a failed report is only logged. */
	public static void logLaunch(int offlineCount, boolean firstLaunch) {
		try {
			DeviceInfo.open(url("launch?offline=" + offlineCount + "&first=" + firstLaunch)).getResponseCode();
		} catch (IOException e) {
			Logger.logException(e);
		}
	}

	/* version.txt: version, force flag, store url, message. Empty when this version is the latest. */
	public static List<String> checkVersion() throws IOException {
		String[] f = fetch("version.txt").get(0);
		if (f[0].equals(DeviceInfo.versionName))
			return new ArrayList<String>();
		return Arrays.asList(f[3], f[2], f[1]);
	}

	/* promo.txt: name, image url, package name, promo id. */
	public static List<String> checkPromoApp() throws IOException {
		String[] f = fetch("promo.txt").get(0);
		return Arrays.asList(f[0], url(f[1]), f[2], f[3]);
	}

	/* apps.txt: name, package name, version, badge, icon url, store url; each icon goes into dir. */
	public static List<AppInfo> getMoreApps(String dir) throws IOException {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (String[] f : fetch("apps.txt")) {
			AppInfo app = new AppInfo();
			app.name = f[0];
			app.packageName = f[1];
			app.version = f[2];
			app.badge = f[3];
			app.url = f[5];
			String iconUrl = url(f[4]);
			app.iconPath = dir + iconUrl.substring(iconUrl.lastIndexOf('/') + 1);
			DeviceInfo.downloadFile(new File(app.iconPath), iconUrl);
			apps.add(app);
		}
		return apps;
	}

	private static String url(String path) throws IOException {
		String base = System.getProperty("yubicaro.server", "http://127.0.0.1:8000/");
		return new URL(new URL(new URL(base), appId + "/"), path).toString();
	}

	private static List<String[]> fetch(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				DeviceInfo.open(url(name)).getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;)
				if (!line.isEmpty())
					rows.add(line.split("\t"));
		}
		return rows;
	}
}
