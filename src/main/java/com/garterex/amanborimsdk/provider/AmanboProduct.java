/*
 * Describes a product that, unlike the company and contact entities, has no packet base class, so
 * it declares its own fields and accessors. toContentValues maps each field to a column for save,
 * and getAmanboProduct reads the same columns back from a cursor row; both follow the Entity field
 * list. Prices are held as BigDecimal and stored as plain decimal text. minNum exists only in
 * memory and in Java serialization of the bean.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A supplier's product, cached in table AmanboProduct. The minimum order quantity has no column:
 * it is only known for products that came from the server.
 */
@Entity(table = AmanboProduct.TABLE_NAME, uriIdentity = 1003, fields = {
		"_id", "id", "categoryId", "categoryName", "brandId", "brandName", "goodsModel", "goodsName",
		"measureUnit", "goodsWeight", "description", "originalUrl", "coverUrl", "thumbUrl", "isSecondhand",
		"isReal", "isAloneSale", "isBest", "isHot", "isDiscount", "isPromote", "isInstalment", "isEnquiry",
		"minPrice", "fobMinPrice", "fobMaxPrice", "supplierUserId", "supplierUserName"})
public class AmanboProduct implements Serializable {

	// Kept fixed so Java serialization of stored instances stays compatible while the field set is
	// unchanged.
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "AmanboProduct";
	// Built from the provider authority plus TABLE_NAME. save inserts through this URI.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// Boxed numbers allow null throughout, and ContentValues stores those nulls as null columns.
	private Long id;
	private Long categoryId;
	private String categoryName;
	private Long brandId;
	private String brandName;
	private String goodsModel;
	private String goodsName;
	private String measureUnit;
	// Held as text, not as a number, so whatever format it has is stored and read back unchanged.
	private String goodsWeight;
	private String description;
	private String originalUrl;
	private String coverUrl;
	private String thumbUrl;
	// These flags are Integers with no range check here. They are stored and read back as integer
	// columns.
	private Integer isSecondhand;
	private Integer isReal;
	private Integer isAloneSale;
	private Integer isBest;
	private Integer isHot;
	private Integer isDiscount;
	private Integer isPromote;
	private Integer isInstalment;
	private Integer isEnquiry;
	// Money values are kept as BigDecimal so that no binary rounding happens in memory. They
	// become text only when written to ContentValues.
	private BigDecimal minPrice;
	private BigDecimal fobMinPrice;
	private BigDecimal fobMaxPrice;
	private Long supplierUserId;
	private String supplierUserName;
	// Not a transient field, so it is included when the bean is serialized by Java, even though
	// the table has no column for it.
	private Integer minNum;

	// Maps every field except minNum to its column, and never sets _id.
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", this.id);
		contentValues.put("categoryId", this.categoryId);
		contentValues.put("categoryName", this.categoryName);
		contentValues.put("brandId", this.brandId);
		contentValues.put("brandName", this.brandName);
		contentValues.put("goodsModel", this.goodsModel);
		contentValues.put("goodsName", this.goodsName);
		contentValues.put("measureUnit", this.measureUnit);
		contentValues.put("goodsWeight", this.goodsWeight);
		contentValues.put("description", this.description);
		contentValues.put("originalUrl", this.originalUrl);
		contentValues.put("coverUrl", this.coverUrl);
		contentValues.put("thumbUrl", this.thumbUrl);
		contentValues.put("isSecondhand", this.isSecondhand);
		contentValues.put("isReal", this.isReal);
		contentValues.put("isAloneSale", this.isAloneSale);
		contentValues.put("isBest", this.isBest);
		contentValues.put("isHot", this.isHot);
		contentValues.put("isDiscount", this.isDiscount);
		contentValues.put("isPromote", this.isPromote);
		contentValues.put("isInstalment", this.isInstalment);
		contentValues.put("isEnquiry", this.isEnquiry);
		// toPlainString avoids exponent notation. A price of new BigDecimal("2.5E+3") is stored as
		// 2500, where toString would give 2.5E+3. The scale is kept, so 1.50 is stored as 1.50,
		// and a null price stays null.
		contentValues.put("minPrice", this.minPrice == null ? null : this.minPrice.toPlainString());
		contentValues.put("fobMinPrice", this.fobMinPrice == null ? null : this.fobMinPrice.toPlainString());
		contentValues.put("fobMaxPrice", this.fobMaxPrice == null ? null : this.fobMaxPrice.toPlainString());
		contentValues.put("supplierUserId", this.supplierUserId);
		contentValues.put("supplierUserName", this.supplierUserName);
		return contentValues;
	}

	/**
	 * Inserts the row; null when the insert fails (logged).
	 */
	public Uri save(Context context) {
		return ColumnReader.insert(context, CONTENT_URI, toContentValues(), TABLE_NAME);
	}

	// Builds a new bean from the cursor's current row by column name. _id is not copied, and
	// minNum stays null.
	public static AmanboProduct getAmanboProduct(Cursor cursor) {
		AmanboProduct item = new AmanboProduct();
		item.setId(ColumnReader.getLong(cursor, "id"));
		item.setCategoryId(ColumnReader.getLong(cursor, "categoryId"));
		item.setCategoryName(ColumnReader.getString(cursor, "categoryName"));
		item.setBrandId(ColumnReader.getLong(cursor, "brandId"));
		item.setBrandName(ColumnReader.getString(cursor, "brandName"));
		item.setGoodsModel(ColumnReader.getString(cursor, "goodsModel"));
		item.setGoodsName(ColumnReader.getString(cursor, "goodsName"));
		item.setMeasureUnit(ColumnReader.getString(cursor, "measureUnit"));
		item.setGoodsWeight(ColumnReader.getString(cursor, "goodsWeight"));
		item.setDescription(ColumnReader.getString(cursor, "description"));
		item.setOriginalUrl(ColumnReader.getString(cursor, "originalUrl"));
		item.setCoverUrl(ColumnReader.getString(cursor, "coverUrl"));
		item.setThumbUrl(ColumnReader.getString(cursor, "thumbUrl"));
		item.setIsSecondhand(ColumnReader.getInt(cursor, "isSecondhand"));
		item.setIsReal(ColumnReader.getInt(cursor, "isReal"));
		item.setIsAloneSale(ColumnReader.getInt(cursor, "isAloneSale"));
		item.setIsBest(ColumnReader.getInt(cursor, "isBest"));
		item.setIsHot(ColumnReader.getInt(cursor, "isHot"));
		item.setIsDiscount(ColumnReader.getInt(cursor, "isDiscount"));
		item.setIsPromote(ColumnReader.getInt(cursor, "isPromote"));
		item.setIsInstalment(ColumnReader.getInt(cursor, "isInstalment"));
		item.setIsEnquiry(ColumnReader.getInt(cursor, "isEnquiry"));
		// The three prices come back through ColumnReader.getDecimal from the plain text that
		// toContentValues wrote.
		item.setMinPrice(ColumnReader.getDecimal(cursor, "minPrice"));
		item.setFobMinPrice(ColumnReader.getDecimal(cursor, "fobMinPrice"));
		item.setFobMaxPrice(ColumnReader.getDecimal(cursor, "fobMaxPrice"));
		item.setSupplierUserId(ColumnReader.getLong(cursor, "supplierUserId"));
		item.setSupplierUserName(ColumnReader.getString(cursor, "supplierUserName"));
		return item;
	}

	/**
	 * All rows of the cursor, which is closed afterwards; empty for a null cursor.
	 */
	public static ArrayList<AmanboProduct> getAmanboProducts(Cursor cursor) {
		// Passes getAmanboProduct as the mapper applied to each row.
		return ColumnReader.readAll(cursor, AmanboProduct::getAmanboProduct);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(String goodsModel) {
		this.goodsModel = goodsModel;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getMeasureUnit() {
		return measureUnit;
	}

	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public Integer getIsSecondhand() {
		return isSecondhand;
	}

	public void setIsSecondhand(Integer isSecondhand) {
		this.isSecondhand = isSecondhand;
	}

	public Integer getIsReal() {
		return isReal;
	}

	public void setIsReal(Integer isReal) {
		this.isReal = isReal;
	}

	public Integer getIsAloneSale() {
		return isAloneSale;
	}

	public void setIsAloneSale(Integer isAloneSale) {
		this.isAloneSale = isAloneSale;
	}

	public Integer getIsBest() {
		return isBest;
	}

	public void setIsBest(Integer isBest) {
		this.isBest = isBest;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public Integer getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(Integer isDiscount) {
		this.isDiscount = isDiscount;
	}

	public Integer getIsPromote() {
		return isPromote;
	}

	public void setIsPromote(Integer isPromote) {
		this.isPromote = isPromote;
	}

	public Integer getIsInstalment() {
		return isInstalment;
	}

	public void setIsInstalment(Integer isInstalment) {
		this.isInstalment = isInstalment;
	}

	public Integer getIsEnquiry() {
		return isEnquiry;
	}

	public void setIsEnquiry(Integer isEnquiry) {
		this.isEnquiry = isEnquiry;
	}

	// Returns the stored BigDecimal. Because BigDecimal is immutable, callers cannot change this
	// product's price through the returned value.
	public BigDecimal getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(BigDecimal minPrice) {
		this.minPrice = minPrice;
	}

	public BigDecimal getFobMinPrice() {
		return fobMinPrice;
	}

	public void setFobMinPrice(BigDecimal fobMinPrice) {
		this.fobMinPrice = fobMinPrice;
	}

	public BigDecimal getFobMaxPrice() {
		return fobMaxPrice;
	}

	// No ordering against fobMinPrice is enforced here; neither setter compares the two prices.
	public void setFobMaxPrice(BigDecimal fobMaxPrice) {
		this.fobMaxPrice = fobMaxPrice;
	}

	public Long getSupplierUserId() {
		return supplierUserId;
	}

	public void setSupplierUserId(Long supplierUserId) {
		this.supplierUserId = supplierUserId;
	}

	public String getSupplierUserName() {
		return supplierUserName;
	}

	public void setSupplierUserName(String supplierUserName) {
		this.supplierUserName = supplierUserName;
	}

	// Null unless setMinNum was called on this instance, because neither getAmanboProduct nor
	// toContentValues touches the field.
	public Integer getMinNum() {
		return minNum;
	}

	public void setMinNum(Integer minNum) {
		this.minNum = minNum;
	}
}
