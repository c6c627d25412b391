package com.bravalio.platform.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example game under Robolectric (see the README): -Dplatform=URL of the platform server,
 * -Dconfig=the channel config file, -Ditems="serverID:amount[:giftbagID] ...". Prints the library's log,
 * which holds each order's reply from the platform, and each toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String[] items = System.getProperty("items", "").trim().split("\\s+");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("platform", System.getProperty("platform"))
				.putExtra("config", new String(Files.readAllBytes(Paths.get(System.getProperty("config", "example/huawei-config.json"))), "UTF-8"))
				.putExtra("items", items[0].isEmpty() ? new String[0] : items);
		Robolectric.buildActivity(GameActivity.class, intent).setup();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int shown = 0;
		for (long end = System.currentTimeMillis() + 15000; shown < items.length && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(50);
			} else {
				looper.runOneTask();
			}
			if (ShadowToast.shownToastCount() > shown) {
				shown++;
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

}
