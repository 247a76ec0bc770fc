/*
 * Robolectric tests of the seller's goods screens against the stub server. They cover adding goods
 * with kinds picked in Activity_GoodsType, the goods tab rows and their delete, uploading pictures
 * from camera and gallery, picking colours and sizes, and editing saved goods with their pictures.
 * sellerWithShop seeds a seller and a shop and sets the Constant statics as a seller login does,
 * so each screen opens without going through login. Failure cases swap one handler with server.on
 * and put back every goods handler with GoodsApi.register in a finally block, so later tests get
 * normal replies.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritelin.adapter.MerchandiseAdapter;
import com.pritelin.model.GoodsInfo;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sale.activity.Activity_AddMerchandise;
import com.pritelin.sale.activity.Activity_GoodsType;
import com.pritelin.sale.activity.Activity_UpdateMerchandise;
import com.pritelin.sale.activity.UploadPicActivity;
import com.pritelin.sale.activity.UploadPicActivity_Update;
import com.pritelin.shopeasy.MainActivity_Seller;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.stub.GoodsApi;
import com.pritelin.stub.StubServer;
import com.pritelin.sys.Constant;
import com.pritelin.util.TestReadFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoodsEditTest extends ServerTest {

	/**
	 * The seller's phone, used for the server record, as the shop's seller and as
	 * Constant.loginPhone.
	 */
	private static final String PHONE = "13900000050";
	/**
	 * Code of the shop that sellerWithShop creates, fresh for each test; goods() files its goods
	 * under it.
	 */
	private String shopcode;

	@Before
	public void sellerWithShop() {
		server.data.sellers.put(PHONE, Data.record("phone", PHONE, "nickname", "店主"));
		shopcode = server.data.next("S");
		server.data.shops.put(shopcode, Data.record("shopcode", shopcode, "seller", PHONE, "status", "Y",
				"shopname", "好店", "shoptelephone", PHONE, "shopaddress", "长安街1号", "shop_gps_addr", "长安街",
				"shop_gps_lat", "39.915", "shop_gps_longi", "116.404", "shopphoto", "", "shoplicense", ""));
		// "01" is the seller role, the one SellerTest uses for the seller choice.
		Constant.loginType = "01";
		Constant.loginPhone = PHONE;
		Constant.shopCode = shopcode;
		// The kind-choice statics outlive a screen, so each test starts them from the same values
		// and no kind picked in an earlier test shows up in a new form.
		Constant.currentType = null;
		Constant.typeArr = new String[] {"0", "", "", ""};
		Constant.currentchoose = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A goods of the shop, as the server keeps it after insertGoodsInfo. */
	private String goods(String name) {
		// Kind "0101" goes with goodskindnods naming 服装 and 上衣, which are the names the edit
		// screen must show for it.
		String code = server.data.next("G");
		server.data.goods.put(code, Data.record("goodscode", code, "shopcode", shopcode, "goodsname", name,
				"goodsnote", "纯棉", "goodskind", "0101", "goodskindnods", "01|服装,0101|上衣",
				"goodsuptime", "2026-12-01", "goodsendtime", "2027-01-31", "goodsprice", "99",
				"goodscheapprice", "", "goodsstatus", "01", "goodsicon", "", "goodscolor", "", "goodssize", "",
				"goodsdethtml", "", "collectcount", "0"));
		// The empty picture list is needed because pictures() and the upload screens read this
		// list, and pictures() fails on a missing one.
		server.data.pictures.put(code, new ArrayList<>());
		return code;
	}

	/** A small real JPEG picture. */
	private static File jpeg(File file) throws Exception {
		// A 40 by 30 bitmap filled red, written as JPEG at quality 90, so the screens get a real
		// picture they can decode.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The parent directory is created first because the camera's output path may point into a
		// directory that does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps a picture slot and takes a photo with the camera (button1) or picks one from the gallery. */
	private static void putPicture(Activity screen, int slot, boolean camera) throws Exception {
		ImageView image = screen.findViewById(slot);
		// Tapping the slot opens a popup whose button1 starts the camera and button2 the gallery.
		image.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(camera ? R.id.popview_button1 : R.id.popview_button2).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		// A camera writes to the file named by EXTRA_OUTPUT and returns no data. So for the camera
		// the JPEG goes to that path and the result intent is null, while the gallery result
		// carries the picked file's URI.
		if (camera) {
			jpeg(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
		} else {
			File picked = jpeg(File.createTempFile("gallery", ".jpg"));
			shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		// When done, the screen puts the saved copy's path in the slot's tag; that path must lie
		// under CACHE_SAVE_IMG_PATH and the file must not be empty.
		waitFor(() -> image.getTag() != null);
		assertTrue(image.getTag().toString().startsWith(Constant.CACHE_SAVE_IMG_PATH));
		assertTrue(new File(image.getTag().toString()).length() > 0);
	}

	/** Ticks the named items in the multi-choice dialog the field opens, then presses 确定. */
	private static void choose(Activity screen, int field, String... items) throws Exception {
		// Clearing the dialogs first lets the wait below see only the dialog this click opens.
		ShadowDialog.reset();
		screen.findViewById(field).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// Each name is compared with the rows' text, and every matching row is clicked, which
		// ticks it; a name with no row is passed over without error.
		for (String item : items) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (item.equals(list.getAdapter().getItem(i).toString())) {
					shadowOf(list).performItemClick(i);
				}
			}
		}
		// The dialog must be closed after 确定 before the caller reads the field.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
	}

	/** The goods names that the goods tab lists. */
	private static List<String> goodsTab(MainActivity_Seller main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_goods_list)).getRefreshableView();
		List<String> names = new ArrayList<>();
		// With no adapter yet, as before the first reply, the result is an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// The adapter builds each row afresh, so names can be read without the list having
			// been laid out.
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_goods_item_name);
			names.add(name.getText().toString());
		}
		return names;
	}

	/** Opens the goods tab and taps the edit button of the named goods. */
	private static Activity_UpdateMerchandise editFromGoodsTab(String name) throws Exception {
		MainActivity_Seller main = Robolectric.setupActivity(MainActivity_Seller.class);
		// The goods arrive from the server, so the tab is polled until the name is listed.
		waitFor(() -> goodsTab(main).contains(name));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_goods_list)).getRefreshableView();
		// Builds that goods' own row and taps its edit button, which must start the update screen.
		list.getAdapter().getView(goodsTab(main).indexOf(name), null, list).findViewById(R.id.tv_goods_item_edit).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_UpdateMerchandise.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_UpdateMerchandise.class, next).setup().get();
	}

	private static String text(Activity screen, int field) {
		return ((TextView) screen.findViewById(field)).getText().toString();
	}

	private static List<String> pictures(String goodscode, String type) {
		// Returns the picture URLs of one goods with the given type. In the upload test, type "01"
		// records come from tv_upload_big and type "06" from tv_upload_yangshi.
		List<String> urls = new ArrayList<>();
		for (Map<String, String> picture : server.data.pictures.get(goodscode)) {
			if (type.equals(picture.get("type"))) {
				urls.add(picture.get("picurl"));
			}
		}
		return urls;
	}

	/** Taps the kind field, waits for the kinds and picks the one named in Activity_GoodsType. */
	private void pickKind(ActivityController<? extends Activity> form, int field, String name) throws Exception {
		form.get().findViewById(field).performClick();
		// The chooser starts only after the kinds have been fetched, so its start is waited for.
		waitFor(() -> shadowOf(form.get()).peekNextStartedActivity() != null);
		Intent next = shadowOf(form.get()).getNextStartedActivity();
		assertEquals(Activity_GoodsType.class.getName(), next.getComponent().getClassName());
		// The form is paused while the chooser covers it and resumed afterwards, as on a real
		// return, before the caller checks the kind fields.
		form.pause();
		Activity_GoodsType types = Robolectric.buildActivity(Activity_GoodsType.class, next).setup().get();
		ListView list = types.findViewById(R.id.lv_goodstype_list);
		// Rows are matched through Constant.types at the same position, so this relies on the
		// chooser's list showing Constant.types in that order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(Constant.types.get(i).getGoodname())) {
				shadowOf(list).performItemClick(i);
			}
		}
		// Picking a kind must finish the chooser.
		assertTrue(types.isFinishing());
		form.resume();
	}

	private static void fill(Activity form, int field, String text) {
		((TextView) form.findViewById(field)).setText(text);
	}

	@Test
	public void addGoodsWithKindsSavesInShopAndOpensPictures() throws Exception {
		ActivityController<Activity_AddMerchandise> form = Robolectric.buildActivity(Activity_AddMerchandise.class).setup();
		Activity_AddMerchandise add = form.get();
		// These two picks give the kind code "0202" that is asserted after saving.
		pickKind(form, R.id.tv_bigType, "鞋靴");
		pickKind(form, R.id.tv_smallType, "皮鞋");
		assertEquals("鞋靴", text(add, R.id.tv_bigType));
		assertEquals("皮鞋", text(add, R.id.tv_smallType));
		fill(add, R.id.et_add_merchandise_introduction, "真皮");
		fill(add, R.id.tv_add_merchandise_start, "2026-12-01");
		fill(add, R.id.tv_add_merchandise_end, "2027-01-31");
		fill(add, R.id.et_add_merchandise_originalprice, "199");
		fill(add, R.id.et_add_merchandise_preferentialprice, "159");
		// With the discount option checked, the saved goods gets cheap price 159 and status "02".
		add.findViewById(R.id.rbtn_add_merchandise_preferential).performClick();
		int before = server.data.goods.size();
		// There is no name yet: the form shows 商品信息不完整, saves nothing and stays open.
		add.findViewById(R.id.tv_add_merchandise_submit).performClick();
		waitFor(() -> "商品信息不完整".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.data.goods.size());
		assertFalse(add.isFinishing());

		fill(add, R.id.et_add_merchandise_name, "牛皮鞋");
		add.findViewById(R.id.tv_add_merchandise_submit).performClick();

		// A complete form saves the goods, opens UploadPicActivity for its pictures and finishes;
		// Constant.goodsCode then holds the new goods' code.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertEquals(UploadPicActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> goods = server.data.goods.get(Constant.goodsCode);
		assertEquals(shopcode, goods.get("shopcode"));
		assertEquals("牛皮鞋", goods.get("goodsname"));
		assertEquals("0202", goods.get("goodskind"));
		assertEquals("2026-12-01", goods.get("goodsuptime"));
		assertEquals("2027-01-31", goods.get("goodsendtime"));
		assertEquals("159", goods.get("goodscheapprice"));
		assertEquals("02", goods.get("goodsstatus"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void failedKindListAndUnreadableSaveReplyLeaveTheFormUsable() throws Exception {
		ActivityController<Activity_AddMerchandise> form = Robolectric.buildActivity(Activity_AddMerchandise.class).setup();
		Activity_AddMerchandise add = form.get();
		// The kind query fails once, so the form shows the server's message and the big kind stays
		// empty.
		server.on("goodkinds/queryFl.do", call -> StubServer.fail("300", "查询失败"));
		try {
			add.findViewById(R.id.tv_bigType).performClick();
			waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
			// Pausing and resuming plays a return to the form with nothing picked.
			form.pause().resume();
		} finally {
			GoodsApi.register(server);
		}
		assertEquals("", text(add, R.id.tv_bigType));

		pickKind(form, R.id.tv_bigType, "鞋靴");
		fill(add, R.id.et_add_merchandise_name, "布鞋");
		fill(add, R.id.tv_add_merchandise_start, "2026-12-01");
		fill(add, R.id.tv_add_merchandise_end, "2027-01-31");
		fill(add, R.id.et_add_merchandise_originalprice, "59");
		// A handler returning null gives a reply that holds no JSON. The app shows this as a
		// connection failure and keeps the form open with its input.
		server.on("sellers/shop/goods/insertGoodsInfo.do", call -> null);
		try {
			add.findViewById(R.id.tv_add_merchandise_submit).performClick();
			waitFor(() -> "连接服务器失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			GoodsApi.register(server);
		}
		assertFalse(add.isFinishing());
	}

	@Test
	public void reusedGoodsRowsShowTheirOwnPriceAndIconAndAFailedDeleteEndsLoading() throws Exception {
		goods("衬衫");
		String cheap = goods("长裙");
		// Only 长裙 has a cheap price and an icon, and the icon is a real JPEG that the server
		// serves.
		server.data.goods.get(cheap).put("goodscheapprice", "79");
		server.data.goods.get(cheap).put("goodsicon",
				server.keep(cheap + "-icon.jpg", Files.readAllBytes(jpeg(File.createTempFile("icon", ".jpg")).toPath())));
		MainActivity_Seller main = Robolectric.setupActivity(MainActivity_Seller.class);
		waitFor(() -> goodsTab(main).size() == 2);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_goods_list)).getRefreshableView();
		int plainRow = goodsTab(main).indexOf("衬衫");
		int cheapRow = goodsTab(main).indexOf("长裙");
		// The view made for 衬衫 is reused for 长裙, as a scrolling list does. It must then show 长裙's
		// original price and its iv_goods_item view.
		View row = list.getAdapter().getView(plainRow, null, list);
		list.getAdapter().getView(cheapRow, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_goods_item_originalprice).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_goods_item).getVisibility());
		// reusedRowShowsPlaceholder checks the icon view in the other direction, with the 长裙 row
		// reused for 衬衫.
		reusedRowShowsPlaceholder(list, cheapRow, plainRow, R.id.iv_goods_item_icon);
		// A row built by a fresh adapter that holds only 长裙 must build without throwing.
		new MerchandiseAdapter(main, new ArrayList<>(List.of(server.data.goods.get(cheap)))).getView(0, null, list);

		// The delete request throws on the server. Confirming must still end with the failure
		// toast and the loading dialog closed.
		server.on("sellers/shop/goods/updateGoodsInfo.do", call -> {
			throw new IllegalStateException("down");
		});
		try {
			list.getOnItemLongClickListener().onItemLongClick(list, null, plainRow, 0);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> "连接服务器失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			GoodsApi.register(server);
		}
	}

	@Test
	public void picturesFromCameraAndGalleryUploadByGroup() throws Exception {
		// The picture screen reads the goods code from Constant.goodsCode, which is where the add
		// screen leaves it.
		Constant.goodsCode = goods("T恤");
		UploadPicActivity screen = Robolectric.setupActivity(UploadPicActivity.class);
		putPicture(screen, R.id.iv_add_merchandise_iamge1, true);
		// The add button reveals the second slot.
		screen.findViewById(R.id.tv_add_merchandise_addiamge).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_add_merchandise_iamge2).getVisibility());
		putPicture(screen, R.id.iv_add_merchandise_iamge2, false);
		// Uploads both big pictures as one group.
		screen.findViewById(R.id.tv_upload_big).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so the wait below sees the second upload's toast, not the first.
		ShadowToast.reset();
		putPicture(screen, R.id.iv_add_merchandise_yangshi1, false);
		screen.findViewById(R.id.tv_upload_yangshi).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		List<String> big = pictures(Constant.goodsCode, "01");
		assertEquals(2, big.size());
		assertEquals(1, pictures(Constant.goodsCode, "06").size());
		// The first big picture also becomes the goods icon.
		assertEquals(big.get(0), server.data.goods.get(Constant.goodsCode).get("goodsicon"));
	}

	@Test
	public void coloursAndSizesFinishTheGoodsShownInGoodsTab() throws Exception {
		Constant.goodsCode = goods("卫衣");
		UploadPicActivity screen = Robolectric.setupActivity(UploadPicActivity.class);
		// The ticked names end up comma-joined, both in the field and on the server.
		choose(screen, R.id.tv_setColor, "红色", "蓝色");
		choose(screen, R.id.tv_setSize, "M", "XL");
		assertEquals("红色,蓝色", text(screen, R.id.tv_colors));
		// Finishing saves colours and sizes, shows 保存成功 and closes the screen; afterwards the
		// goods tab lists the goods.
		screen.findViewById(R.id.tv_upload_finish).performClick();
		waitFor(screen::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("红色,蓝色", server.data.goods.get(Constant.goodsCode).get("goodscolor"));
		assertEquals("M,XL", server.data.goods.get(Constant.goodsCode).get("goodssize"));

		MainActivity_Seller main = Robolectric.setupActivity(MainActivity_Seller.class);
		waitFor(() -> goodsTab(main).contains("卫衣"));
	}

	@Test
	public void editGoodsShowsValuesSavesThemAndUpdatesPicturesColoursSizes() throws Exception {
		String code = goods("衬衫");
		Map<String, String> goods = server.data.goods.get(code);
		goods.put("goodscolor", "白色");
		goods.put("goodssize", "L");
		byte[] photo = Files.readAllBytes(jpeg(File.createTempFile("shirt", ".jpg")).toPath());
		// One "01" and one "06" picture, so the update screen has a picture to load into each
		// group.
		server.data.pictures.get(code).add(Data.record("type", "01", "picurl", server.keep(code + "-1.jpg", photo)));
		server.data.pictures.get(code).add(Data.record("type", "06", "picurl", server.keep(code + "-2.jpg", photo)));

		Activity_UpdateMerchandise edit = editFromGoodsTab("衬衫");
		assertEquals("衬衫", text(edit, R.id.et_add_merchandise_name));
		assertEquals("纯棉", text(edit, R.id.et_add_merchandise_introduction));
		// The kind names shown come from goodskindnods, not from the kind code.
		assertEquals("服装", text(edit, R.id.tv_bigType));
		assertEquals("上衣", text(edit, R.id.tv_smallType));
		assertEquals("2027-01-31", text(edit, R.id.tv_add_merchandise_end));
		assertEquals("99", text(edit, R.id.et_add_merchandise_originalprice));
		fill(edit, R.id.et_add_merchandise_name, "条纹衬衫");
		fill(edit, R.id.et_add_merchandise_preferentialprice, "79");
		// Saving starts the picture screen; the kind stays "0101" because no kind was picked.
		edit.findViewById(R.id.tv_add_merchandise_submit).performClick();
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals("条纹衬衫", goods.get("goodsname"));
		assertEquals("79", goods.get("goodscheapprice"));
		assertEquals("0101", goods.get("goodskind"));

		UploadPicActivity_Update screen = Robolectric.buildActivity(UploadPicActivity_Update.class,
				shadowOf(edit).getNextStartedActivity()).setup().get();
		// Both pictures are fetched from the server before they fill their slots.
		waitFor(() -> screen.findViewById(R.id.iv_add_merchandise_iamge1).getTag() != null
				&& screen.findViewById(R.id.iv_add_merchandise_yangshi1).getTag() != null);
		assertEquals("白色", text(screen, R.id.tv_colors));
		assertEquals("L", text(screen, R.id.tv_sizes));
		choose(screen, R.id.tv_setSize, "S", "M");
		// Only the sizes changed, so the colours keep 白色; finishing this screen also finishes the
		// edit screen.
		screen.findViewById(R.id.tv_upload_finish).performClick();
		waitFor(screen::isFinishing);
		assertEquals("S,M", goods.get("goodssize"));
		assertEquals("白色", goods.get("goodscolor"));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void kindPickedForOneGoodsDoesNotCarryToTheNextScreen() throws Exception {
		ActivityController<Activity_AddMerchandise> first = Robolectric.buildActivity(Activity_AddMerchandise.class).setup();
		pickKind(first, R.id.tv_bigType, "食品");
		pickKind(first, R.id.tv_smallType, "零食");

		// Editing other goods after that pick saves the new price and keeps the goods' own kind
		// 0101, not the kind picked on the add screen.
		String code = goods("外套");
		Activity_UpdateMerchandise edit = editFromGoodsTab("外套");
		fill(edit, R.id.et_add_merchandise_originalprice, "129");
		edit.findViewById(R.id.tv_add_merchandise_submit).performClick();
		waitFor(() -> shadowOf(edit).getNextStartedActivity() != null);
		assertEquals("129", server.data.goods.get(code).get("goodsprice"));
		assertEquals("0101", server.data.goods.get(code).get("goodskind"));

		// On an update screen with no extras, picking only the small kind shows 服装 as big kind,
		// not 食品.
		ActivityController<Activity_UpdateMerchandise> again = Robolectric.buildActivity(Activity_UpdateMerchandise.class,
				new Intent()).setup();
		pickKind(again, R.id.tv_smallType, "裤装");
		assertEquals("服装", text(again.get(), R.id.tv_bigType));
		assertEquals("裤装", text(again.get(), R.id.tv_smallType));

		Activity_AddMerchandise next = Robolectric.setupActivity(Activity_AddMerchandise.class);
		fill(next, R.id.et_add_merchandise_name, "薯片");
		fill(next, R.id.et_add_merchandise_originalprice, "8");
		int before = server.data.goods.size();
		next.findViewById(R.id.tv_add_merchandise_submit).performClick();
		// A new add screen starts with no kind. It refuses at once with 请添加商品分类, before any
		// request is sent, and no goods are added.
		assertEquals("请添加商品分类", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		assertEquals(before, server.data.goods.size());
	}

	@Test
	public void coloursChosenAgainAfterSizesKeepTheirOwnTicks() throws Exception {
		Constant.goodsCode = goods("围巾");
		// The update screen reads the goods from Constant.goodsInfo, here a Gson copy of the
		// server record.
		Constant.goodsInfo = new Gson().fromJson(new Gson().toJson(server.data.goods.get(Constant.goodsCode)), GoodsInfo.class);
		for (Class<? extends Activity> type : Arrays.asList(UploadPicActivity.class, UploadPicActivity_Update.class)) {
			Activity screen = Robolectric.setupActivity(type);
			choose(screen, R.id.tv_setColor, "红色");
			choose(screen, R.id.tv_setSize, "M");
			// Reopening the colour dialog after the size dialog keeps the earlier colour ticks.
			// Ticking 蓝色 then gives both colours, while the sizes stay M.
			choose(screen, R.id.tv_colors, "蓝色");
			assertEquals("红色,蓝色", text(screen, R.id.tv_colors));
			assertEquals("M", text(screen, R.id.tv_sizes));
		}
	}

	@Test
	public void picturesShownOnEditUploadAgainWithANewOne() throws Exception {
		Constant.goodsCode = goods("手套");
		Constant.goodsInfo = new Gson().fromJson(new Gson().toJson(server.data.goods.get(Constant.goodsCode)), GoodsInfo.class);
		byte[] photo = Files.readAllBytes(jpeg(File.createTempFile("glove", ".jpg")).toPath());
		server.data.pictures.get(Constant.goodsCode).add(Data.record("type", "01", "picurl", server.keep("glove.jpg", photo)));
		TestReadFile.deleteFile(Constant.CACHE_DEL_IMG_PATH); // as UploadPicActivity leaves it when it closes

		UploadPicActivity_Update screen = Robolectric.setupActivity(UploadPicActivity_Update.class);
		// The existing picture must first be loaded into slot 1.
		waitFor(() -> screen.findViewById(R.id.iv_add_merchandise_iamge1).getTag() != null);
		screen.findViewById(R.id.tv_add_merchandise_addiamge).performClick();
		putPicture(screen, R.id.iv_add_merchandise_iamge2, true);
		screen.findViewById(R.id.tv_upload_big).performClick();
		// Waits for any toast, so a failure toast fails the assert below instead of timing out.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Two type "01" pictures must be on the server afterwards.
		assertEquals(2, pictures(Constant.goodsCode, "01").size());
	}
}
