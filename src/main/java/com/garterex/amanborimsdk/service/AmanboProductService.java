/*
 * Fetches a supplier's product list from the IM server and mirrors it into the AmanboProduct
 * table. getAmanboProductsFromSerevr builds command 406 and sends it through ServiceUtils on the
 * connection service. It waits for the Command with the same packet id, parses the JSON array with
 * fromJson and its nullable getters, deletes the supplier's cached rows and saves the new ones.
 * getAllProductsByUserId reads that cache back.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;
import android.database.Cursor;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Products of suppliers: the local cache in table AmanboProduct and command 406 on the IM server
 * (string attribute 1 = supplier user id; a type 1 reply has string attribute 1 = JSON array of
 * products whose keys are the AmanboProduct field names, plus minNum).
 */
public class AmanboProductService {

	public static final int COMMAND_QUERY_PRODUCTS = 406;

	private static AmanboProductService productService;
	private Context context;

	private AmanboProductService(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Unlike the contact services, the first context passed is kept for the life of the process;
	 * later calls with another application context get the same instance.
	 */
	public static synchronized AmanboProductService newInstance(Context context) {
		if (productService == null) {
			productService = new AmanboProductService(context);
		}
		return productService;
	}

	/**
	 * The cached products of the supplier.
	 */
	public List<AmanboProduct> getAllProductsByUserId(Long supplierUserId) {
		// The cursor goes to AmanboProduct.getAmanboProducts, which builds the list; a null
		// supplier id is bound as the text "null".
		Cursor cursor = context.getContentResolver().query(AmanboProduct.CONTENT_URI, null, "supplierUserId = ?",
				new String[]{String.valueOf(supplierUserId)}, null);
		return AmanboProduct.getAmanboProducts(cursor);
	}

	/**
	 * Loads the supplier's products from the server (blocking; not on the UI thread) and replaces
	 * the cached ones.
	 */
	public List<AmanboProduct> getAmanboProductsFromSerevr(final Long supplierUserId) throws Exception {
		final Command request = new Command();
		request.setCommandType(0);
		request.setCommandId(COMMAND_QUERY_PRODUCTS);
		request.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
		request.setTo(new PeerId(""));
		request.setStringAttribute(1, String.valueOf(supplierUserId));

		Command reply = ServiceUtils.execute(context, new ServiceCallback<Command>() {
			@Override
			public Command execute(ConnectionService service) {
				ImConnection connection = service == null ? null : service.getConnection();
				// A missing service, a missing connection or a lost link each end in a
				// RuntimeException before anything is sent.
				if (connection == null || !service.isConnected()) {
					throw new RuntimeException("Not connected to the server");
				}
				try {
					// The filter accepts only a Command whose id equals the request's, so other
					// packets arriving on the connection are not taken as the reply.
					return (Command) connection.sendPacketAndWait(request, new PacketFilter() {
						@Override
						public boolean accept(Packet packet) {
							return packet instanceof Command && request.getId().equals(packet.getId());
						}
					});
				} catch (Exception e) {
					// Errors from the send are rethrown unchecked, keeping the original message
					// and cause.
					throw new RuntimeException(e.getMessage(), e);
				}
			}
		});
		// Any reply that is not type 1 fails with string attribute 1 as the message, so on failure
		// that attribute holds text rather than JSON.
		if (reply == null || reply.getCommandType() != 1) {
			throw new Exception(reply == null ? "No reply" : reply.getStringAttribute(1));
		}

		List<AmanboProduct> products = new ArrayList<AmanboProduct>();
		String json = reply.getStringAttribute(1);
		// A reply without attribute 1 gives an empty list, which still clears the supplier's cache
		// below; malformed JSON throws before anything is deleted.
		JSONArray array = json == null ? new JSONArray() : new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			AmanboProduct product = fromJson(array.getJSONObject(i));
			// A product whose JSON lacks supplierUserId gets the requested id, so
			// getAllProductsByUserId can find it again.
			if (product.getSupplierUserId() == null) {
				product.setSupplierUserId(supplierUserId);
			}
			products.add(product);
		}

		// Deleting first and then saving makes the cache match this reply rather than a merge with
		// earlier results; the delete runs only after the whole array has been parsed.
		context.getContentResolver().delete(AmanboProduct.CONTENT_URI, "supplierUserId = ?",
				new String[]{String.valueOf(supplierUserId)});
		for (AmanboProduct product : products) {
			product.save(context);
		}
		return products;
	}

	private static AmanboProduct fromJson(JSONObject o) {
		AmanboProduct p = new AmanboProduct();
		p.setId(getLong(o, "id"));
		p.setCategoryId(getLong(o, "categoryId"));
		p.setCategoryName(getString(o, "categoryName"));
		p.setBrandId(getLong(o, "brandId"));
		p.setBrandName(getString(o, "brandName"));
		p.setGoodsModel(getString(o, "goodsModel"));
		p.setGoodsName(getString(o, "goodsName"));
		p.setMeasureUnit(getString(o, "measureUnit"));
		p.setGoodsWeight(getString(o, "goodsWeight"));
		p.setDescription(getString(o, "description"));
		p.setOriginalUrl(getString(o, "originalUrl"));
		p.setCoverUrl(getString(o, "coverUrl"));
		p.setThumbUrl(getString(o, "thumbUrl"));
		p.setIsSecondhand(getInt(o, "isSecondhand"));
		p.setIsReal(getInt(o, "isReal"));
		p.setIsAloneSale(getInt(o, "isAloneSale"));
		p.setIsBest(getInt(o, "isBest"));
		p.setIsHot(getInt(o, "isHot"));
		p.setIsDiscount(getInt(o, "isDiscount"));
		p.setIsPromote(getInt(o, "isPromote"));
		p.setIsInstalment(getInt(o, "isInstalment"));
		p.setIsEnquiry(getInt(o, "isEnquiry"));
		p.setMinPrice(getDecimal(o, "minPrice"));
		p.setFobMinPrice(getDecimal(o, "fobMinPrice"));
		p.setFobMaxPrice(getDecimal(o, "fobMaxPrice"));
		p.setSupplierUserId(getLong(o, "supplierUserId"));
		p.setSupplierUserName(getString(o, "supplierUserName"));
		p.setMinNum(getInt(o, "minNum"));
		return p;
	}

	private static String getString(JSONObject o, String key) {
		// isNull is true both for a missing key and for JSON null, so both give null; optString
		// returns numbers and booleans as text, which the typed getters below parse.
		return o.isNull(key) ? null : o.optString(key);
	}

	private static Long getLong(JSONObject o, String key) {
		String value = getString(o, key);
		try {
			// A value such as "12.5" fails Long parsing and yields null, not a truncated 12.
			return value == null || value.length() == 0 ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Integer getInt(JSONObject o, String key) {
		Long value = getLong(o, key);
		// Narrowed by intValue without a range check; the flag fields such as isHot pass through
		// this.
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	private static BigDecimal getDecimal(JSONObject o, String key) {
		String value = getString(o, key);
		try {
			// Parsing from text keeps the digits as the server sent them; e.g. "19.90" keeps scale
			// 2.
			return value == null || value.length() == 0 ? null : new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
