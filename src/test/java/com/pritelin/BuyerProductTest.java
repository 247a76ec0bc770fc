/*
 * Opens Activity_ProductDetail for one seeded goods item and checks what it loads from the stub
 * server: prices, shop details and a picture gallery. It then exercises the collect, share, detail
 * and buy buttons. Each button's outcome is read from the started intent or popup that Robolectric
 * records, and the detail and buy screens are built from those intents.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import com.pritelin.model.GoodsInfo;
import com.pritelin.sale.activity.Activity_GoodsDetial;
import com.pritelin.shopeasy.Activity_ProductDetail;
import com.pritelin.shopeasy.Activity_Sendorder;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerProductTest extends BuyerTestBase {

	@Test
	public void productShowsGoodsAndShopCollectsSharesShowsDetailsAndBuys() throws Exception {
		Map<String, String> shop = shop("Product Shop", 39.916, 116.404);
		Map<String, String> goods = goods(shop, "Silk Scarf", "29.9", "19.9");
		String code = goods.get("goodscode");
		// Three pictures are kept for the goods, two of type "01" and one of type "06". The
		// gallery below expects two, matching the two "01" entries.
		for (String type : new String[] {"01", "01", "06"}) {
			server.data.pictures.get(code).add(Data.record("type", type,
					"picurl", server.keep(code + "-" + server.data.next("P") + ".jpg", new byte[] {1})));
		}
		login("13800000401");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ProductDetail.class)
				.putExtra("goodscode", code);
		Activity_ProductDetail product = Robolectric.buildActivity(Activity_ProductDetail.class, intent).setup().get();
		View screen = product.getWindow().getDecorView();
		waitFor(() -> "Silk Scarf".equals(text(screen, R.id.product_title)));
		// Pins the exact format of the discounted price label, built from 19.9 against the old
		// price of 29.9.
		assertEquals("19.9￥(7折)", text(screen, R.id.newprice_productdeatil));
		assertEquals("29.9￥", text(screen, R.id.oldprice_productdeatil));
		assertEquals("Product Shop", text(screen, R.id.product_store_title));
		assertEquals("Product Shop Road 1", text(screen, R.id.product_store_adress));
		assertEquals(shop.get("shoptelephone"), text(screen, R.id.product_store_phone));
		assertEquals(2, ((Gallery) product.findViewById(R.id.head_gallery)).getAdapter().getCount());

		product.findViewById(R.id.btn_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.data.collects.contains(Data.record("phone", "13800000401", "collectcode", code,
				"collecttype", "02")));
		// The count is read from the map returned by goods. It reflects the server's update
		// because that map is the record the server changes.
		assertEquals("1", goods.get("collectcount"));

		product.findViewById(R.id.share_btn).performClick();
		// The share button opens a popup window. Its qzone entry starts a chooser that wraps an
		// intent carrying the share text.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.share_qzone).performClick();
		Intent chooser = shadowOf(product).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在易购buy购物，一起来看看吧！", send.getStringExtra(Intent.EXTRA_TEXT));

		product.findViewById(R.id.btn_detail).performClick();
		Intent next = shadowOf(product).getNextStartedActivity();
		Activity_GoodsDetial detail = Robolectric.buildActivity(Activity_GoodsDetial.class, next).setup().get();
		// The detail screen's web view loads the goodsdethtml value as its URL.
		assertEquals(goods.get("goodsdethtml"),
				shadowOf((WebView) detail.findViewById(R.id.wv_goods_detail)).getLastLoadedUrl());

		product.findViewById(R.id.btn_buy).performClick();
		next = shadowOf(product).getNextStartedActivity();
		assertEquals(Activity_Sendorder.class.getName(), next.getComponent().getClassName());
		// Buy hands the GoodsInfo to Activity_Sendorder as a serializable extra.
		assertEquals(code, ((GoodsInfo) next.getSerializableExtra("goodsinfo")).getGoodscode());
	}
}
