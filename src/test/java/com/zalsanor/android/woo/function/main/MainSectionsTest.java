/*
 * Checks the home, crowd fund and me sections of the main screen and the dots that mark new
 * content. flag reads the value that each dot's preferences file keeps under the file's name plus
 * _flag. Setting both flags to 1 before login shows both dots, and opening a section must hide its
 * dot and write 0 back. shown treats a view missing from the layout as not shown rather than
 * failing.
 */
package com.zalsanor.android.woo.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

/** The three sections of the main screen and their new-content dots (the near switch is tested in near/NearActivityTest). */
public class MainSectionsTest extends WooTestCase {

	private static String flag(String prefs) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE)
				.getString(prefs + "_flag", "");
	}

	private static boolean shown(MainFrameworkActivity main, int id) {
		View v = main.findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void sectionsSwitchAndClearTheirNewContentDots() {
		// commit writes synchronously, so both flags are stored before the main screen reads them.
		for (String prefs : new String[] {"crowd_new", "near_new"}) {
			RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
					.putString(prefs + "_flag", "1").commit();
		}
		MainFrameworkActivity main = loginToMain();
		View crowdDot = main.findViewById(R.id.tv_new_msg);
		View nearDot = main.findViewById(R.id.tv_new_near);
		assertEquals(View.VISIBLE, crowdDot.getVisibility());
		assertEquals(View.VISIBLE, nearDot.getVisibility());
		assertTrue(shown(main, R.id.gv_card));

		main.findViewById(R.id.btn_main_menu_crowd_fund).performClick();
		waitUntil(() -> shown(main, R.id.pull_refresh_list_crowd_fund));
		assertFalse(shown(main, R.id.gv_card));
		// Opening crowd fund clears only its own dot and flag; the near dot stays until the home
		// section is opened.
		assertEquals(View.GONE, crowdDot.getVisibility());
		assertEquals("0", flag("crowd_new"));
		assertEquals(View.VISIBLE, nearDot.getVisibility());
		assertTrue(main.findViewById(R.id.btn_main_menu_crowd_fund).isSelected());

		main.findViewById(R.id.btn_main_menu_home).performClick();
		waitUntil(() -> shown(main, R.id.gv_card));
		assertEquals(View.GONE, nearDot.getVisibility());
		assertEquals("0", flag("near_new"));

		main.findViewById(R.id.btn_main_menu_me).performClick();
		waitUntil(() -> shown(main, R.id.btn_me_my_near));
		assertFalse(shown(main, R.id.gv_card));
		// the position broadcast (nothing sends it in the present code) brings the crowd fund section
		main.sendBroadcast(new Intent("com.zalsanor.android.woo.position").putExtra("position", 1));
		waitUntil(() -> shown(main, R.id.pull_refresh_list_crowd_fund));
	}
}
