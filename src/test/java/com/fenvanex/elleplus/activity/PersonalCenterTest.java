/*
 * Exercises the personal centre against the local backend: loading an account, editing each field
 * through its editor, the camera and gallery photo flows, sign-out, and an account without a
 * phone. Every test opens the screen with only an openid and waits until Global.currentAccount
 * holds that member, so later reads start from fetched data. Editors are reached by clicking a row
 * and launching the intent it started. Dialog-style editors report back through answer(), which
 * replays their result on the centre. Changes are checked both on screen and in the backend's
 * record via member().
 */
package com.fenvanex.elleplus.activity;

import static com.fenvanex.elleplus.activity.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanex.elleplus.AppTest;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.db.ElleDbMgr;
import com.fenvanex.elleplus.model.AccountModel;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class PersonalCenterTest extends AppTest {

	private static final String MEMBER = "100001";

	/** The personal centre opened for an account, once its userinfo has landed. */
	static PersonalCenterActivity_ open(String openid) {
		AccountModel m = new AccountModel();
		m.setOpenId(openid);
		PersonalCenterActivity_ pc = Robolectric.buildActivity(PersonalCenterActivity_.class,
				new Intent().putExtra(PersonalCenterActivity.DATA, m)).setup().get();
		waitFor(() -> Global.currentAccount != null && openid.equals(Global.currentAccount.getOpenId()));
		return pc;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The member's record as the backend now holds it. */
	static JSONObject member(String openid) throws Exception {
		// Reads the Results object of the userinfo answer, the server's view of the member, apart
		// from anything the app holds.
		return JSON.parseObject(get("http://api.example/api/muser.ashx?m=userinfo&openid=" + openid)).getJSONObject("Results");
	}

	static AccountModel stored() {
		// The account row in the app's local database, null once signed out.
		return ElleDbMgr.getInstance().getInfo("account_table_name", AccountModel.class);
	}

	/** Clicks a row and returns the editor it opens, built from the intent it started. */
	static <T extends Activity> T edit(Activity pc, int row, Intent[] request) {
		pc.findViewById(row).performClick();
		request[0] = nextStarted();
		return launch(request[0]);
	}

	/** Hands the dialog's result back to the personal centre, as the system would. */
	static void answer(Activity pc, Intent request, Activity dialog) {
		// Replays whatever result code and intent the dialog recorded, so the dialog must have set
		// them before this call.
		shadowOf(pc).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void personalCentre() {
		PersonalCenterActivity_ pc = open(MEMBER);
		assertEquals("读者", text(pc, R.id.username_tv));
		assertEquals("男", text(pc, R.id.sex_tv));
		assertEquals("未设定", text(pc, R.id.birthday_tv));
		assertEquals("未设定", text(pc, R.id.address_tv));
		assertEquals("reader@mail.example", text(pc, R.id.email_tv));
		assertEquals("未设定", text(pc, R.id.interest_tv));
		// The fetched account is also written to the local store.
		assertEquals(MEMBER, stored().getOpenId());
		assertEquals("读者", stored().getNickName());
	}

	@Test
	public void sexAndBirthday() throws Exception {
		PersonalCenterActivity_ pc = open(MEMBER);
		Intent[] req = new Intent[1];
		DialogTopStyleActivity d = edit(pc, R.id.sex_layout, req);
		d.findViewById(R.id.woman).performClick();
		answer(pc, req[0], d);
		waitFor(() -> text(pc, R.id.sex_tv).equals("女"));
		// Woman is stored as Sex 0 on the server.
		assertEquals(0, member(MEMBER).getIntValue("Sex"));

		d = edit(pc, R.id.birthday_layout, req);
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(1990, 4, 20);
		d.findViewById(R.id.date_ok).performClick();
		answer(pc, req[0], d);
		waitFor(() -> text(pc, R.id.birthday_tv).equals("1990-05-20"));
		assertEquals("1990-05-20", member(MEMBER).getString("Birth"));
	}

	@Test
	public void nicknamePasswordAndAddress() throws Exception {
		PersonalCenterActivity_ pc = open(MEMBER);
		Intent[] req = new Intent[1];
		ModfiyActivity_ m = edit(pc, R.id.username_layout, req);
		// No result is replayed for this editor; the test only waits for the centre's text to
		// change.
		fill(m, R.id.puls, R.id.modfiy_et, "新昵称");
		waitFor(() -> text(pc, R.id.username_tv).equals("新昵称"));
		assertEquals("新昵称", member(MEMBER).getString("NickName"));

		ModfiyActivity_ p = edit(pc, R.id.modfiy_pwd_layout, req);
		// With both fields empty, the prompt toast appears and the editor stays open.
		fill(p, R.id.puls);
		assertEquals("请输入新密码", toast());
		fill(p, R.id.puls, R.id.modfiy_et, "pw2", R.id.modfiy_confirm_et, "pw2");
		waitFor(p::isFinishing);
		// The new password is checked with the member service against the account's phone.
		assertTrue(checkUser("13800138000", "pw2").contains(MEMBER));

		ModfiyAddressActivity_ a = edit(pc, R.id.address_layout, req);
		fill(a, R.id.puls, R.id.province_et, "广东", R.id.city_et, "广州", R.id.country_et, "天河", R.id.address_et, "体育西路1号");
		// The four fields are joined with commas in the order they were filled.
		waitFor(() -> text(pc, R.id.address_tv).equals("广东,广州,天河,体育西路1号"));
		assertEquals("广州", member(MEMBER).getString("City"));
		// each editor starts from the account as the last edit left it
		assertEquals("新昵称", text(pc, R.id.username_tv));
	}

	private static void pickInterests(Activity pc, int... boxes) {
		// A throwaway request array, since these callers never call answer.
		InterestActivity_ i = edit(pc, R.id.interest_layout, new Intent[1]);
		for (int id : boxes) {
			((CheckBox) i.findViewById(id)).setChecked(true);
		}
		i.findViewById(R.id.puls).performClick();
	}

	@Test
	public void interestsRemark() throws Exception {
		PersonalCenterActivity_ pc = open(MEMBER);
		// every box but the last adds a trailing comma
		pickInterests(pc, R.id.sz, R.id.ms);
		// Two boxes give both labels, each followed by a comma.
		waitFor(() -> text(pc, R.id.interest_tv).equals("时装,美食,"));
		assertEquals("时装,美食,", member(MEMBER).getString("Remark"));
		pickInterests(pc, R.id.sz, R.id.ms, R.id.yl);
		waitFor(() -> text(pc, R.id.interest_tv).equals("时装,美食,娱乐"));

		// a stored Remark checks the boxes whose labels it holds
		Global.currentAccount.setRemark("美容,娱乐");
		InterestActivity_ j = edit(pc, R.id.interest_layout, new Intent[1]);
		// In this order, a Remark holding the labels of mr and yl checks only the second and
		// seventh boxes, giving 0100001.
		int[] boxes = {R.id.sz, R.id.mr, R.id.ms, R.id.yd, R.id.lx, R.id.yued, R.id.yl};
		StringBuilder checked = new StringBuilder();
		for (int id : boxes) {
			checked.append(((CheckBox) j.findViewById(id)).isChecked() ? 1 : 0);
		}
		assertEquals("0100001", checked.toString());
	}

	@Test
	public void photo() throws Exception {
		PersonalCenterActivity_ pc = open(MEMBER);
		// A small solid bitmap is handed back as the data extra for both the camera and the crop
		// results, and is written as the gallery file.
		Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		Intent[] req = new Intent[1];
		DialogTopStyleActivity d = edit(pc, R.id.webImageView, req);
		d.findViewById(R.id.take_photo).performClick();
		// The dialog's choice has to be replayed before the centre starts the camera intent.
		answer(pc, req[0], d);
		Intent camera = nextStarted();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(pc).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bm));
		// The captured image is saved as a PNG named by the member's openid.
		assertTrue(new File(Common.SDCARD_IMG_SAVE + MEMBER + ".png").exists());
		// Photo on the server becomes an upload path once the upload lands.
		waitFor(() -> photoOf(MEMBER).startsWith("/upload/"));
		// Kept so the wait below can see the second upload replace it.
		String first = photoOf(MEMBER);

		// A real PNG in the DCIM directory gives the gallery screen an item at position 0.
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		d = edit(pc, R.id.webImageView, req);
		d.findViewById(R.id.choose_photo).performClick();
		answer(pc, req[0], d);
		Intent galleryRequest = nextStarted();
		ImageChoiceActivity_ gallery = launch(galleryRequest);
		GridView grid = gallery.findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		answer(pc, galleryRequest, gallery);
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request's data is the picked file's Uri, carried over from the gallery's
		// result.
		assertEquals(Uri.fromFile(picture), crop.getData());
		shadowOf(pc).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bm));
		waitFor(() -> !photoOf(MEMBER).equals(first));
	}

	/**
	 * Wraps the checked exception from member so the call can run inside a waitFor condition.
	 */
	private static String photoOf(String openid) {
		try {
			return member(openid).getString("Photo");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void signOutAndStoredAccount() throws Exception {
		open(MEMBER);
		get("http://api.example/api/muser.ashx?m=edit&openid=" + MEMBER + "&NickName=%E6%94%B9%E5%90%8D");
		// Opening again fetches userinfo a second time, now with the nickname changed on the
		// server.
		PersonalCenterActivity_ pc = open(MEMBER);
		// the second userinfo replaces the stored row of the same account
		waitFor(() -> "改名".equals(stored().getNickName()));
		pc.findViewById(R.id.destroy_tv).performClick();
		// Sign-out clears the stored row and the global account and finishes the screen.
		assertEquals("注销成功", toast());
		assertNull(stored());
		assertNull(Global.currentAccount);
		assertTrue(pc.isFinishing());
	}

	@Test
	public void unboundPhoneAndEvents() throws Exception {
		get("http://api.example/api/muser.ashx?m=reg&openid=sina-1&logintype=2&nickname=wb");
		// The account was registered with no phone, so the phone row shows the unbound text and
		// leads to login.
		PersonalCenterActivity_ pc = open("sina-1");
		assertEquals("未绑定", text(pc, R.id.mobile_tv));
		pc.findViewById(R.id.mobile_layout).performClick();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
		pc.findViewById(R.id.event).performClick();
		assertEquals(SectionActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}
}
