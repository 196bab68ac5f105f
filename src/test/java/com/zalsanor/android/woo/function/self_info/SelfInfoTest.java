/*
 * Exercises the profile screens against the stub backend's store: a read-only profile reached from
 * a crowd-fund applicant's avatar, the quick editor in its two activity variants, the full
 * personal-info screen with birthday, address and avatar, the hobby list, and the standalone
 * address picker. Most screens are started directly with a member id in the "mids" extra, while
 * openPersonalInfo reaches its screen through settings, as a user would. Avatar changes run
 * through pickPhoto, which answers the screen's SelectPhotoActivity request, and
 * assertAvatarServed, which checks the stored avatar URL and downloads it back for a byte
 * comparison. Edits are verified in the store's member record, not only on screen.
 */
package com.zalsanor.android.woo.function.self_info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundDetailActivity;
import com.zalsanor.android.woo.function.exchange.activity.RealNameSureActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoAddressActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity1;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoHobbyActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoMessageActivity;
import com.zalsanor.android.woo.function.setting.SettingTest;
import com.zalsanor.android.woo.function.shop.activity.SelectPhotoActivity;

import stubs.backend.Store;

/** A member's profile, quick edit, full personal info, food hobbies, the address picker. */
public class SelfInfoTest extends WooTestCase {

	/**
	 * The tests pass 1001 for their own member's editable screens and 1002 for another member's
	 * read-only ones.
	 */
	private static Intent intent(Class<?> screen, String mids) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mids", mids);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Answers the avatar click's SelectPhotoActivity with a picture the test writes; returns its upload copy. */
	private static File pickPhoto(Activity screen, String name) throws IOException {
		// The avatar click must have asked SelectPhotoActivity for a result, and taking that
		// request removes it from the shadow's queue.
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SelectPhotoActivity.class.getName(), asked.intent.getComponent().getClassName());
		File photo = new File(screen.getCacheDir(), name);
		// Only a .png name gets real image content, a 60 by 40 RGB picture; for any other name the
		// test writes no file and passes the path anyway.
		if (name.endsWith(".png")) {
			ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		}
		// receiveResult hands the screen RESULT_OK with the path under "photo_path", as the photo
		// picker would.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putExtra("photo_path", photo.getPath()));
		// The returned path is where the screen is expected to put its copy, named with a lit_
		// prefix under the external storage's share images folder, and assertAvatarServed compares
		// the served bytes with this file.
		return new File(Environment.getExternalStorageDirectory(), "zalsanor/woo_share/images/lit_" + name);
	}

	/** The member's avatar now is the uploaded copy, and the server serves it back. */
	private void assertAvatarServed(String memberId, File uploaded) throws IOException {
		// The URL must start with the upload base followed by the member id and an underscore, so
		// an unchanged avatar or another member's avatar fails here.
		String avatar = Store.str(backend.store().member(memberId), "memberAvatar");
		assertTrue(avatar, avatar.startsWith("http://www.appserver.example:8080/Public/Upload/Avatar/" + memberId + "_"));
		// The avatar is fetched from the stub server, and its bytes must match the local copy
		// exactly.
		try (InputStream in = new URL(avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(uploaded.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void anotherMembersProfileIsShownReadOnly() {
		MainFrameworkActivity main = loginToMain();
		// a campaign's detail shows its applicants' avatars; touching one opens that member's profile
		CrowdFundDetailActivity campaign = start(new Intent(main, CrowdFundDetailActivity.class).putExtra("adId", "104"));
		View applicant = campaign.findViewById(R.id.iv_crowd_fund_apply_member_item0);
		// Applicant avatars appear only after the campaign detail loads, so the click waits for
		// the view to become visible.
		waitUntil(() -> applicant.getVisibility() == View.VISIBLE);
		applicant.performClick();
		SelfInfoDetailActivity view = follow();
		// The profile fills its fields after a request, so the test waits for the nickname to
		// appear.
		waitUntil(() -> "李娜".equals(text(view, R.id.et_self_info_detail_nickname)));
		assertEquals("爱美食，爱旅行", text(view, R.id.et_self_info_detail_signature));
		assertEquals("13800000002", text(view, R.id.tv_self_info_detail_telephone));
		assertTrue(((RadioButton) view.findViewById(R.id.rdobtn_self_info_detail_sex_female)).isChecked());
		// Read-only mode shows as a disabled nickname field, a hidden OK button and an avatar with
		// no click listener.
		assertFalse(view.findViewById(R.id.et_self_info_detail_nickname).isEnabled());
		assertEquals(View.GONE, view.findViewById(R.id.imgBtn_self_info_detail_title_ok).getVisibility());
		assertFalse(view.findViewById(R.id.imgBtn_self_info_detail_avatar).hasOnClickListeners());
	}

	@Test
	public void quickEditSavesNicknameSexSignatureAndAvatar() throws IOException {
		loginToMain();
		SelfInfoDetailActivity edit = start(intent(SelfInfoDetailActivity.class, "1001"));
		waitUntil(() -> "张伟".equals(text(edit, R.id.et_self_info_detail_nickname)));
		setText(edit, R.id.et_self_info_detail_nickname, "伟哥");
		setText(edit, R.id.et_self_info_detail_signature, "今天也要加油");
		edit.findViewById(R.id.rdobtn_self_info_detail_sex_secrecy).performClick();
		edit.findViewById(R.id.imgBtn_self_info_detail_title_ok).performClick();
		// Saving finishes the screen, so waiting on isFinishing makes sure the request is done
		// before the store is read.
		waitUntil(edit::isFinishing);
		assertEquals("修改成功", lastToast());
		JsonObject m = backend.store().member("1001");
		assertEquals("伟哥", Store.str(m, "nickName"));
		assertEquals("今天也要加油", Store.str(m, "signature"));
		// The secrecy choice is stored as "2".
		assertEquals("2", Store.str(m, "memberSex"));

		SelfInfoDetailActivity1 edit1 = start(intent(SelfInfoDetailActivity1.class, "1001"));
		// The second editor variant shows the nickname just saved, read back from the server.
		waitUntil(() -> "伟哥".equals(text(edit1, R.id.et_self_info_detail_nickname)));
		edit1.findViewById(R.id.imgBtn_self_info_detail_avatar).performClick();
		File uploaded = pickPhoto(edit1, "avatar.png");
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload is done; OK saves it
		// Uploading alone leaves the screen open; it closes only when OK is pressed afterwards.
		assertFalse(edit1.isFinishing());
		edit1.findViewById(R.id.imgBtn_self_info_detail_title_ok).performClick();
		waitUntil(edit1::isFinishing);
		assertAvatarServed("1001", uploaded);
	}

	@Test
	public void quickEditRefusesBlankNicknameAndNonPictures() throws IOException {
		loginToMain();
		SelfInfoDetailActivity edit = start(intent(SelfInfoDetailActivity.class, "1001"));
		waitUntil(() -> "张伟".equals(text(edit, R.id.et_self_info_detail_nickname)));
		edit.findViewById(R.id.imgBtn_self_info_detail_avatar).performClick();
		// notes.txt is not a picture, and the screen refuses it with the format toast.
		pickPhoto(edit, "notes.txt");
		assertEquals("上传文件格式错误，请重新选择图片", lastToast());

		// An empty nickname is caught before any save, so the screen stays open and the store
		// keeps the old name.
		setText(edit, R.id.et_self_info_detail_nickname, "");
		edit.findViewById(R.id.imgBtn_self_info_detail_title_ok).performClick();
		waitUntil(() -> "昵称不能为空".equals(lastToast()));
		assertFalse(edit.isFinishing());
		assertEquals("张伟", Store.str(backend.store().member("1001"), "nickName"));

		// loading the fields is no change: OK just closes
		SelfInfoDetailActivity again = start(intent(SelfInfoDetailActivity.class, "1001"));
		waitUntil(() -> "张伟".equals(text(again, R.id.et_self_info_detail_nickname)));
		again.findViewById(R.id.imgBtn_self_info_detail_title_ok).performClick();
		// No wait is needed, because with nothing changed OK finishes the screen at once without a
		// request.
		assertTrue(again.isFinishing());
	}

	/**
	 * Login, settings, then personal info; the wait on the nickname makes sure member data has
	 * arrived before the caller edits fields.
	 */
	private static SelfInfoMessageActivity openPersonalInfo(String account, String passwd, String nickName) {
		SettingTest.openSettings(account, passwd).findViewById(R.id.btn_user_info).performClick();
		SelfInfoMessageActivity info = follow();
		waitUntil(() -> nickName.equals(text(info, R.id.et_nickname)));
		return info;
	}

	/** A finger's tap on the view: down, then up. */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Both events share the down time t, and the up comes 80 ms later as a short press;
		// advance(100) then lets that time pass before the caller checks the result.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
		advance(100);
	}

	/**
	 * Count and first entry are returned as one string, e.g. "3 北京市" for three provinces starting
	 * with 北京市, so one assertion checks both.
	 */
	private static String firstProvince(SelfInfoMessageActivity info) {
		Spinner provinces = (Spinner) info.findViewById(R.id.sp_provinces);
		return provinces.getCount() + " " + provinces.getItemAtPosition(0);
	}

	private static void select(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i).toString())) {
				// Once the text matches, 100 ms are let pass so the selection takes effect before
				// the next spinner is read.
				spinner.setSelection(i);
				advance(100);
				return;
			}
		}
		// A name that isn't offered fails the test instead of silently leaving the selection
		// unchanged.
		throw new AssertionError(name + " is not offered");
	}

	@Test
	public void personalInfoIsEditedAndSaved() throws IOException {
		SelfInfoMessageActivity info = openPersonalInfo("13800000001", "123456", "张伟");
		assertEquals("1988-06-18", text(info, R.id.et_birthday));
		assertEquals("已认证", text(info, R.id.et_real_flag));
		assertTrue(((RadioButton) info.findViewById(R.id.rb_gender_boy)).isChecked());

		info.findViewById(R.id.et_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 2 means March and the field must read
		// 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1990-03-05".equals(text(info, R.id.et_birthday)));

		// Tapping the address field opens an in-screen province, city and area panel that starts
		// from the province list.
		tap(info.findViewById(R.id.et_address));
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_sign_red_salary).getVisibility());
		assertEquals("3 北京市", firstProvince(info));
		select((Spinner) info.findViewById(R.id.sp_provinces), "广东省");
		select((Spinner) info.findViewById(R.id.sp_city), "深圳市");
		select((Spinner) info.findViewById(R.id.sp_area), "南山区");
		// sureAddress is the panel's confirm handler, called directly with a null view; it joins
		// the three names into the field and hides the panel.
		info.sureAddress(null);
		assertEquals("广东省深圳市南山区", text(info, R.id.et_address));
		assertEquals(View.GONE, info.findViewById(R.id.layout_sign_red_salary).getVisibility());

		setText(info, R.id.et_nickname, "张大伟");
		info.findViewById(R.id.rb_gender_sec).performClick();
		info.findViewById(R.id.imgBtn_self_info_detail_title_ok).performClick();
		waitUntil(() -> "保存成功".equals(lastToast()));
		JsonObject m = backend.store().member("1001");
		assertEquals("张大伟", Store.str(m, "nickName"));
		assertEquals("2", Store.str(m, "memberSex"));
		assertEquals("1990-03-05", Store.str(m, "memberBirthday"));
		assertEquals("广东省深圳市南山区", Store.str(m, "address"));
		// The three region codes stored for the chosen names are joined with slashes so one
		// comparison covers all three.
		assertEquals("440000/440300/440305",
				Store.str(m, "provinces") + "/" + Store.str(m, "city") + "/" + Store.str(m, "area"));

		info.findViewById(R.id.imgBtn_self_info_detail_avatar).performClick();
		File uploaded = pickPhoto(info, "me.png");
		// The personal-info screen uploads right after the pick and confirms with a toast, with no
		// separate OK.
		waitUntil(() -> "头像上传成功".equals(lastToast()));
		assertAvatarServed("1001", uploaded);

		tap(info.findViewById(R.id.et_address)); // opened again after a choice: the provinces again
		assertEquals("3 北京市", firstProvince(info));
	}

	@Test
	public void anotherMembersPersonalInfoCannotBeChanged() {
		loginToMain();
		SelfInfoMessageActivity info = start(intent(SelfInfoMessageActivity.class, "1002"));
		waitUntil(() -> "李娜".equals(text(info, R.id.et_nickname)));
		assertEquals("未认证", text(info, R.id.et_real_flag));
		assertEquals(View.GONE, info.findViewById(R.id.imgBtn_self_info_detail_title_ok).getVisibility());
		// For another member the OK button is hidden and the avatar is not clickable at all.
		assertFalse(info.findViewById(R.id.imgBtn_self_info_detail_avatar).isClickable());
	}

	/** The user pulls the list down from its top and lets go. */
	private static void pullDown(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the top at y 5.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		// Moves in 40-pixel steps from y 25 to 1185, thirty moves each timestamped y milliseconds
		// after t, then lifts at y 1205 at t+1300.
		for (int y = 25; y <= 1205; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1205, 0));
	}

	/** Row i (0-based) as the list draws it. */
	private static ViewGroup row(ListView list, int i) {
		// The adapter counts header views first, so the 0-based data index is shifted by them;
		// passing null as convertView makes the adapter build a fresh row.
		return (ViewGroup) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void foodHobbiesAreReachedFromPersonalInfoAndSaved() {
		SelfInfoMessageActivity info = openPersonalInfo("13800000002", "654321", "李娜");
		tap(info.findViewById(R.id.et_real_flag));
		Intent realName = nextStarted();
		assertEquals(RealNameSureActivity.class.getName(), realName.getComponent().getClassName());
		assertEquals("0", realName.getStringExtra("realFlag"));
		// Tapping the real-name flag opens RealNameSureActivity with the flag as the string "0"
		// for this unverified member, and the null that follows shows that one tap started one
		// screen.
		assertNull(nextStarted()); // one tap, one screen

		tap(info.findViewById(R.id.et_love_goods));
		SelfInfoHobbyActivity hobby = follow();
		assertNull(nextStarted());
		PullToRefreshListView ptr = (PullToRefreshListView) hobby.findViewById(R.id.pull_refresh_list_hobby);
		ListView list = ptr.getRefreshableView();
		// The hobby list loads when pulled down.
		pullDown(ptr);
		// The count excludes header and footer views, so 8 is the number of hobby rows.
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 8);
		List<CheckBox> boxes = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// In each row the checkbox is the second child view.
			boxes.add((CheckBox) row(list, i).getChildAt(1));
		}
		assertEquals(Arrays.asList("川菜", "甜品"), Arrays.asList(visibleTexts(row(list, 0)).get(0),
				visibleTexts(row(list, 7)).get(0)));
		assertFalse(boxes.get(0).isChecked());
		assertTrue(boxes.get(1).isChecked() && boxes.get(7).isChecked());
		// Rows 1 and 7 start checked; clicking 1 unchecks it and clicking 3 checks it, leaving
		// rows 3 and 7 checked, which the store then holds as "8,4".
		boxes.get(1).performClick();
		boxes.get(3).performClick();
		// btnSaveMemberHobby is the save button's handler, called directly with a null view.
		hobby.btnSaveMemberHobby(null);
		waitUntil(() -> "保存成功".equals(lastToast()));
		assertEquals("8,4", Store.str(backend.store().find("memberHobbies", "memberId", "1002"), "hobby"));
	}

	@Test
	public void addressPickerListsTheProvinces() {
		// The picker needs no login and loads three provinces, with 北京市 first and 广东省 last.
		SelfInfoAddressActivity picker = start(SelfInfoAddressActivity.class);
		Spinner provinces = (Spinner) picker.findViewById(R.id.sp_provinces);
		waitUntil(() -> provinces.getCount() == 3);
		assertEquals("北京市", provinces.getItemAtPosition(0).toString());
		assertEquals("广东省", provinces.getItemAtPosition(2).toString());
	}
}
