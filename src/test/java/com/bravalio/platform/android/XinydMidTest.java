/*
 * Checks that XinydMid.mid maps the login, pay and create-order names to their ids and gives 0 for
 * an unknown name or null. It also checks that "no mid get" is logged under tag XinydMid exactly
 * twice in all.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XinydMidTest {

	@Test
	public void givesTheCurrentVersionsIdAndZeroForUnknownNames() {
		assertEquals(0xff25, XinydMid.mid(XinydMid.CNCHANNEL_LOGIN));
		assertEquals(0xff1C, XinydMid.mid(XinydMid.CNCHANNEL_PAY));
		assertEquals(0xFF0E, XinydMid.mid(XinydMid.CREATE_ORDER));
		assertEquals(0, XinydMid.mid("no_such_request"));
		assertEquals(0, XinydMid.mid(null));
		assertEquals(2, ShadowLog.getLogsForTag("XinydMid").stream().filter(l -> l.msg.equals("no mid get")).count());
	}

}
